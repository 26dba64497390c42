/*
 * Top-level BillDesk payment screen. onCreateView loads the configured banks map, passes it with
 * this fragment to BillDeskView.addPaymentOptions, and refreshes the price breakdown. A tap on a
 * method calls selectPaymentMethod, which saves a new PaymentTypeInfo in the booking session and
 * routes by code. Credit card goes straight to PaymentFragment with the first credit-card entry.
 * Debit card opens BankListFragment, and net banking does too, but only after the user agrees in a
 * dialog. Amex EzeClick goes directly to BookingSummaryFragment with the first Amex entry.
 */
package app.booking.payment.ui;

import app.AppFragment;
import app.booking.tasks.DialogHelper;
import app.booking.payment2.BookingSummaryFragment;
import app.booking.payment2.PaymentFragment;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fares.PriceBreakDown;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.bookv2.ListOfPassengersActivity;
import aero.developer.itravel.foo.fragments.bookv2.summarymvp.billdesk.BillDeskView;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.booking.PaymentTypeInfo;
import aero.developer.itravel.foo.objects.config.BillDeskBanksMap;
import aero.developer.itravel.foo.objects.config.BillDeskPayment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;


public class BillDeskPaymentFragment extends AppFragment {


    /**
     * Set in onCreateView; selectPaymentMethod reads it, so it only works once the view has been
     * created.
     */
    public BillDeskBanksMap banksMap;

    public BillDeskPaymentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.bookingv2_select_billdesk, container, false);

        banksMap = AppConfig.getInstance().getBillDeskBanksMap();

        BillDeskView billDeskView = mView.findViewById(R.id.payment_methods);
        billDeskView.addPaymentOptions(banksMap, this);

        ((PriceBreakDown) mView.findViewById(R.id.priceBreakDownLayout)).updateBreakdown();

        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Expects non-null arguments. getArguments returns this fragment's own bundle, so keys written
     * below also change this fragment's arguments, and that same bundle goes to the next screen.
     */
    public void selectPaymentMethod(int methodType) {
        Fragment mFragment = null;
        BookingSummaryFragment payFragment = null;
        // A fresh object replaces the session's payment info on each call. For codes 7 and 8 it
        // holds only the method; BankListFragment.selectBank adds the bank later.
        PaymentTypeInfo paymentTypeInfo = new PaymentTypeInfo();
        paymentTypeInfo.setPaymentMethod(methodType);
        BookingSession bookingSession = AppController.getBookingSession();
        switch (methodType) {
            case 6: // credit card
                mFragment = new PaymentFragment();
                Bundle b = getArguments();
                // Credit card skips the bank list and uses only the first configured entry, so
                // that list must not be empty.
                b.putParcelable("bankPayment", banksMap.getCreditCard().get(0));
                b.putInt("methods", methodType);
                paymentTypeInfo.setBillDeskPayment(banksMap.getCreditCard().get(0));
                mFragment.setArguments(b);
                break;
            case 7: // debit card
                mFragment = new BankListFragment();
                Bundle b1 = getArguments();
                // Stored as a boxed Integer; BankListFragment reads it back with getInt.
                b1.putSerializable("methods", methodType);
                mFragment.setArguments(b1);
                break;
            case 8: // net banking, opened only after the user agrees
                // Leaves both fragment variables null, so nothing opens after the switch. The bank
                // list opens only from the agree button, while the session already holds method 8.
                ContextThemeWrapper warpping = new ContextThemeWrapper(getContext(), R.style.AppTheme2);
                AlertDialog.Builder builder = new AlertDialog.Builder(warpping);
                builder.setTitle(getString(R.string.Net_Banking));
                builder.setMessage(getResources().getString(R.string.booking_billdesk_netbanking));
                builder.setPositiveButton(getString(R.string.booking__dialog_agree), (dialog, which) -> {
                    Fragment fragment = new BankListFragment();
                    Bundle b2 = getArguments();
                    b2.putInt("methods", methodType);
                    fragment.setArguments(b2);
                    DialogHelper.showFragment(getActivity(), fragment, true, true);
                    dialog.dismiss();

                });
                builder.setNegativeButton(getString(R.string.dialog__cancel), (dialog, which) -> {
                    dialog.dismiss();
                });
                // Not cancelable, so the user must tap agree or cancel; cancel just closes the
                // dialog.
                builder.setCancelable(false);
                builder.show();
                break;
            case 9: // Amex EzeClick
                payFragment = new BookingSummaryFragment();
                // Like credit card, Amex uses the first configured entry and skips the bank list.
                BillDeskPayment payment = banksMap.getAmexEzeClick().get(0);
                payFragment.paymentMethod = methodType;
                payFragment.creditCardInfo = null;
                payFragment.billDeskPayment = payment;
                payFragment.appGst = null;
                Bundle billDesk = getArguments();
                payFragment.setArguments(billDesk);
                paymentTypeInfo.setBillDeskPayment(banksMap.getAmexEzeClick().get(0));
                break;
        }
        // Runs for every code, including codes outside 6 to 9, for which no screen opens.
        bookingSession.setPaymentTypeInfo(paymentTypeInfo);
        AppController.getInstance().setBookingSession(bookingSession);
        // Only case 9 sets payFragment; cases 6 and 7 set mFragment.
        if (payFragment != null)
            DialogHelper.showFragment(getActivity(), payFragment, true, true);
        else if (mFragment != null)
            DialogHelper.showFragment(getActivity(), mFragment, true, true);
    }

    @Override
    public void onResume() {
        // In the modify-booking flow inside ListOfPassengersActivity, resets the toolbar and
        // clears its custom content before the title is set.
        if (BookFlightActivity.isModifyBookingFlow() && getActivity() instanceof ListOfPassengersActivity) {
            ((ListOfPassengersActivity) getActivity()).resetToolbar();
            ((ListOfPassengersActivity) getActivity()).getToolbarContent().removeAllViews();
        }
        super.onResume();
        getActivity().setTitle(R.string.profilev2__mywallets_payments);
    }

}
