/*
 * Shows the banks for one BillDesk payment method, sorted by name, and forwards the bank the user
 * picks to the next payment screen. onCreate reads the "methods" argument and takes the matching
 * list from the configured banks map. onCreateView sorts that list and gives it to
 * BankOptionsAdapter with this fragment as the callback. A tap on a row comes back through
 * selectBank, which stores the bank in the booking session and opens PaymentFragment or
 * BookingSummaryFragment, chosen by the bank's api value.
 */
package app.booking.payment.ui;

import app.AppFragment;
import app.booking.flight.ssr.DividerItemDecoration;
import app.booking.tasks.DialogHelper;
import app.booking.payment2.BookingSummaryFragment;
import app.booking.payment2.PaymentFragment;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.config.BillDeskBanksMap;
import aero.developer.itravel.foo.objects.config.BillDeskPayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BankListFragment extends AppFragment {

    /**
     * Starts as an empty list, so the adapter still gets a list when there are no arguments or the
     * method code matches no case.
     */
    public List<BillDeskPayment> banks;
    /**
     * The method code (6 to 9) from the "methods" argument. It is handed to the adapter and comes
     * back unchanged in selectBank.
     */
    public int paymentMethod;

    public BankListFragment() {
        banks = new ArrayList<>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.select_payment_option, null, false);
        RecyclerView recyclerView = mView.findViewById(R.id.options_item);

        recyclerView.addItemDecoration(new DividerItemDecoration());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A null or empty list is not sorted. Otherwise rows show in bank-name order, so "Axis"
        // comes before "Canara" whatever their configured order.
        if (banks != null && !banks.isEmpty()) {
            Collections.sort(banks, (bank1, bank2) -> bank1.getBankName().compareTo(bank2.getBankName()));
        }
        recyclerView.setAdapter(new BankOptionsAdapter(banks, this, paymentMethod));
        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BillDeskBanksMap banksMap = AppConfig.getInstance().getBillDeskBanksMap();
        // Any exception here is swallowed, and banks keeps whatever it held at that moment.
        try {
            if (getArguments() != null) {
                paymentMethod = getArguments().getInt("methods");
                // Codes other than 6 to 9 leave banks as the empty list from the constructor.
                switch (paymentMethod) {
                    case 6: // credit card
                        banks = banksMap.getCreditCard();
                        break;
                    case 7: // debit card
                        banks = banksMap.getDebitCard();
                        break;
                    case 8: // net banking
                        banks = banksMap.getNetBanking();
                        break;
                    case 9: // Amex EzeClick
                        banks = banksMap.getAmexEzeClick();
                        break;
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.Select_Option);
    }

    /**
     * Stores the bank in the session before opening the next screen, so that screen can read it.
     * An api of "direct" (any case) leads to PaymentFragment. Any other value goes straight to the
     * booking summary, with the bank and method set as fields.
     */
    public void selectBank(int paymentMethod, BillDeskPayment payment) {
        AppController.getBookingSession().getPaymentTypeInfo().setBillDeskPayment(payment);
        Fragment mFragment = null;
        if (payment.getApi().equalsIgnoreCase("direct")) {
            mFragment = new PaymentFragment();
            // Copies the arguments, so adding "methods" and "bankPayment" leaves this fragment's
            // own bundle unchanged.
            Bundle b = new Bundle(getArguments());
            b.putInt("methods", paymentMethod);
            b.putParcelable("bankPayment", payment);
            mFragment.setArguments(b);
            DialogHelper.showFragment(getActivity(), mFragment, true, true);

        } else {
            BookingSummaryFragment payFragment = new BookingSummaryFragment();
            // Here the summary screen gets this fragment's own argument bundle, not a copy.
            Bundle billDesk = getArguments();
            payFragment.setArguments(billDesk);
            payFragment.paymentMethod = paymentMethod;
            payFragment.creditCardInfo = null;
            payFragment.billDeskPayment = payment;
            payFragment.appGst = null;
            DialogHelper.showFragment(getActivity(), payFragment, true, true);

        }
    }
}
