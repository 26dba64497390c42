/*
 * Screen where the user picks how to pay. It offers a list of saved cards filtered by the method
 * type from the arguments, a list of extra payment methods computed by PaymentHelper, and, when
 * enabled in config, a GST company list. The forward button reads the selections from the adapters
 * and either opens a BookingSummaryFragment with the chosen method or card, or, for a saved card,
 * starts an unlock through PaymentHelper. proceedWithCard opens the same summary with a card
 * normalized from a card and its password. The inflated root view is cached and reused when the
 * view is recreated, and checking a payment method clears the card selection through
 * clearSelection.
 */
package app.booking.payment2;

import app.AppFragment;
import app.BookingHelper;
import app.booking.flight.ssr.DividerItemDecoration;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.callbacks2.CallbackTagB;
import app.callbacks2.DismissCallback;
import app.flight.CompanyChoiceAdapter;
import app.flight.CreditCardAdapter;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fares.PriceBreakDown;
import aero.developer.itravel.foo.fragments.bookv2.ListOfPassengersActivity;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.AppGST;
import aero.developer.itravel.foo.objects.CreditCardInfo;
import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;
import aero.developer.itravel.foo.objects.ShopFlights;
import aero.developer.itravel.foo.objects.TravelerInfo;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.config.BillDeskPayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class PaymentFragment extends AppFragment implements CallbackTagB, ModifyFareListener, PaymentFlowListener,
        DismissCallback {

    public CompanyChoiceAdapter gstAdapter;
    public CreditCardAdapter creditCardAdapter;
    public PaymentMethodAdapter methodAdapter;
    public BillDeskPayment billDeskPayment;
    /**
     * Created anew on each successful forward press. proceedWithCard reuses the one from the
     * latest press.
     */
    public BookingSummaryFragment confirmFragment;
    /**
     * Read from the "methods" argument in onCreate and used as the card filter passed to
     * getCreditCardsByType and CreditCardAdapter.
     */
    public int methodType;
    public View rootView;
    /**
     * Set only by addSavedCard. While it is null, the forward button treats the chosen card as a
     * saved one that must be unlocked.
     */
    public CreditCardPaymentInfo selectedCard;
    public PaymentHelper paymentHelper;

    //Saved cards of the user, filtered by payment method (0 = all, 6 = credit cards, 7 = debit cards)
    public static List<CreditCardPaymentInfo> getCreditCardsByType(int paymentMethod) {
        // Starts as an empty list and is replaced by the profile's own card list when a traveler
        // with cards exists.
        List<CreditCardPaymentInfo> cards = new ArrayList<>();
        TravelerInfo info = UserProfile.getInstance().getTravelerInfo();
        if (info != null) {
            if (info.getCreditCards() != null) {
                cards = info.getCreditCards();

            }
        }

        if (cards != null && !cards.isEmpty()) {
            // Method 0 returns the profile list itself rather than a copy.
            if (paymentMethod == 0) {
                return cards;
            }

            // Any method other than 0, 6 or 7 matches no card here and yields an empty list. For
            // cards typed null, "debit_card" and "PREPAID", method 6 keeps the first, method 7 the
            // second, and neither keeps the third.
            List<CreditCardPaymentInfo> refinedList = new ArrayList<>();
            for (CreditCardPaymentInfo card : cards) {
                if (paymentMethod == 7) { //DebitCards
                    if (card.getType() != null) {
                        if (card.getType().equalsIgnoreCase("DEBIT_CARD")) {
                            refinedList.add(card);
                        }
                    }
                } else if (paymentMethod == 6) {
                    if (card.getType() == null) { //Credit card
                        refinedList.add(card);
                    }
                }
            }
            return refinedList;
        }
        // Reached when there are no cards. It returns either the fresh empty list or the profile's
        // own empty list.
        return cards;
    }

    public static List<AppGST> getAppGSTs() {
        return UserProfile.getInstance().getAppGSTs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning the cached root keeps the adapters and selections from the first creation;
        // onDestroyView detaches it so it can be attached again.
        if (rootView != null) {
            return rootView;
        }



        rootView = inflater.inflate(R.layout.bookingv2_select_payment, container, false);
        RecyclerView cardsList = rootView.findViewById(R.id.payment_methods_list);
        RecyclerView additionalMethodsList = rootView.findViewById(R.id.additional_payment_methods_list);
        TextView nameHintTextView = rootView.findViewById(R.id.nameHintTextView);
        TextView nameHintTextViewPart2 = rootView.findViewById(R.id.nameHintTextViewPart2);
        FloatingActionButton forwardButton = rootView.findViewById(R.id.btn_forward_payment);
        cardsList.addItemDecoration(new DividerItemDecoration(R.drawable.list_divider_secondary));
        additionalMethodsList.addItemDecoration(new DividerItemDecoration(R.drawable.list_divider_secondary));
        LinearLayout gstContainer = rootView.findViewById(R.id.gst_container);

        cardsList.setLayoutManager(new LinearLayoutManager(requireContext()));
        additionalMethodsList.setLayoutManager(new LinearLayoutManager(requireContext()));
        TextView headerText = rootView.findViewById(R.id.headerText);
        if(TravelUtils.isAirlineAI()){
            headerText.setVisibility(View.VISIBLE);
        }else{
            headerText.setVisibility(View.GONE);
        }

        // The helper is created before the adapters because the method list comes from it.
        paymentHelper = new PaymentHelper(this);
        methodAdapter = new PaymentMethodAdapter(paymentHelper.getAvailablePaymentTypes(), requireContext(), this);
        if (!paymentHelper.getAvailablePaymentTypes().isEmpty()) {
            additionalMethodsList.setAdapter(methodAdapter);
        }
        else { //No additional payment methods: hide the list
            additionalMethodsList.setVisibility(View.GONE);
        }

        ShopFlights shopFlights = AppController.shopFlights;
        List<String> validCards = new ArrayList<>();
        if (shopFlights != null) {
            // For BillDesk the valid card types come from the first credit card entry in the
            // configured bank map, and the two name hints are shown.
            if (shopFlights.isBillDesk()) {
                validCards = ((BillDeskPayment) AppConfig.getInstance().getBillDeskBanksMap().getCreditCard().get(0))
                        .getCardTypes();
                nameHintTextView.setVisibility(View.VISIBLE);
                nameHintTextViewPart2.setVisibility(View.VISIBLE);

            }
            else {
                validCards = shopFlights.getValidCreditCards();
            }
        }

        //A bank payment passed in the arguments determines the valid card types
        if (getArguments() != null) {
            // A bank payment in the arguments overrides the list chosen above. Otherwise
            // billDeskPayment stays null and is passed on as such to the summary screen.
            if (getArguments().getParcelable("bankPayment") != null) {
                billDeskPayment = getArguments().getParcelable("bankPayment");
                if (billDeskPayment != null) {
                    validCards = billDeskPayment.getCardTypes();
                }
            }
        }
        // methodType was set in onCreate, which runs before this method.
        List<CreditCardPaymentInfo> savedCards = getCreditCardsByType(methodType);
        creditCardAdapter = new CreditCardAdapter(savedCards, this, validCards, methodType);
        cardsList.setAdapter(creditCardAdapter);

        // The GST adapter is created even when the GST section is hidden, because the forward
        // button and resetPaymentSelection use it.
        gstAdapter = new CompanyChoiceAdapter(getAppGSTs(), this);
        if(AppConfig.getInstance().isEnableGstRefund()) {
            gstContainer.setVisibility(View.VISIBLE);
            RecyclerView gstList = rootView.findViewById(R.id.gst_list);
            gstList.addItemDecoration(new DividerItemDecoration());

            gstList.setLayoutManager(new LinearLayoutManager(requireContext()));
            gstList.setAdapter(gstAdapter);
        }else{
            gstContainer.setVisibility(View.GONE);
        }

        // The arrow drawable is picked by layout direction so the button points forward in both
        // directions.
        if (TravelUtils.isRightToLeft()) {
            forwardButton.setImageDrawable(DialogHelper.getDrawableById(R.drawable.ic_back_arrow_ltr));
        }
        else {
            forwardButton.setImageDrawable(DialogHelper.getDrawableById(R.drawable.ic_back_arrow_rtl));
        }

        forwardButton.setOnClickListener(view -> {

            if (paymentHelper == null) {
                paymentHelper = new PaymentHelper(this);
            }
            PaymentHelper helper = paymentHelper;
            // The card chosen in the card list is handed to the helper so that submitSelectedCard
            // can read it.
            CreditCardPaymentInfo chosenCard = creditCardAdapter.selectedCard;
            // selectedPosition holds a method id, with -1 meaning none is checked.
            boolean hasPaymentMethod = methodAdapter.selectedPosition > -1;
            helper.selectedCard = chosenCard;
            boolean result;
            //Neither a card nor another payment method was selected
            if (chosenCard == null && !hasPaymentMethod) {
                // helper.listener is this fragment, cast back to reach its strings and context for
                // the error dialog.
                Fragment host = (PaymentFragment) helper.listener;
                TravelUtils.createDialogBuilder(-1, host.getString(R.string.error__noPaymentMethodSelected), null,
                        host.getString(R.string.appUpdate_ok), host.requireContext(), null, null);
                result = false;
            } else {
                result = true;
            }

            if (result) {
                // The summary gets the same arguments as this screen, including any bankPayment.
                confirmFragment = new BookingSummaryFragment();
                confirmFragment.setArguments(this.getArguments());

                // A checked payment method takes priority over a chosen card.
                if (methodAdapter.selectedPosition > -1) {
                    // The session stores the method id, for example 1 for PayPal.
                    AppController.getBookingSession().getPaymentTypeInfo().setPaymentMethod(methodAdapter.selectedPosition);
                    confirmFragment.setPaymentDetails(methodAdapter.selectedPosition, billDeskPayment, null, gstAdapter.selectedCompany);
                    DialogHelper.showFragment(getActivity(), confirmFragment,true,true);
                }
                else {
                    // With no card from addSavedCard, the chosen saved card goes through the
                    // helper's unlock dialog instead of opening the summary directly.
                    if (selectedCard == null) { //Ask to unlock the selected saved card
                        paymentHelper.submitSelectedCard();
                    }
                    else {
                        // 6 is the card payment type, the same value proceedWithCard passes.
                        confirmFragment.setPaymentDetails(6, billDeskPayment, selectedCard, gstAdapter.selectedCompany);
                        DialogHelper.showFragment(getActivity(), confirmFragment,true,true);
                        AppController.getBookingSession().getPaymentTypeInfo().setCardType(selectedCard.getCardCode());
                    }
                }

            }
        });

        // The price breakdown is refreshed only when the view is freshly inflated, not when the
        // cached root is returned.
        PriceBreakDown priceBreakDownLayout = rootView.findViewById(R.id.priceBreakDownLayout);
        priceBreakDownLayout.updateBreakdown();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be set, or getArguments() is null here. A missing "methods" key gives 0,
        // which lists all saved cards.
        methodType = getArguments().getInt("methods");
        BookingHelper.trackScreen(getActivity(), R.string.BOOK_TERMSPAY);
    }

    /**
     * true clears the payment method selection and false clears the card selection.
     * PaymentMethodAdapter calls it with false when a method is toggled.
     */
    public void clearSelection(boolean restoreCredits) {
        if (restoreCredits) {
            methodAdapter.selectedPosition = -1;
            methodAdapter.notifyDataSetChanged();
        }
        else {
            creditCardAdapter.selectedPosition = -1;
            creditCardAdapter.setSelectedCard(null);
            creditCardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            // The cached root is removed from its old parent; otherwise returning it from
            // onCreateView would add a view that still has a parent, which Android rejects.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeAllViews();
        }
    }

    @Override
    public void onStop() {
        // In the passenger list activity, the header and toolbar content this screen used are
        // cleared before the title is reset.
        if (getActivity() instanceof ListOfPassengersActivity) {
            ((ListOfPassengersActivity) getActivity()).hideHeader();
            ((ListOfPassengersActivity) getActivity()).getToolbarContent().removeAllViews();
        }
        super.onStop();
        getActivity().setTitle(R.string.profilev2__mywallets_payments);
    }

    /**
     * Passing null to refreshCards reloads the cards without marking one as selected.
     */
    public void resetPaymentSelection() {
        creditCardAdapter.refreshCards(null);
        gstAdapter.refresh();
        methodAdapter.notifyDataSetChanged();
    }

    public void addSavedCard(CreditCardPaymentInfo newCardDetails, CreditCardPaymentInfo tempSavedCard) {
        // A fresh helper replaces the old one, so its selectedCard starts empty.
        paymentHelper = new PaymentHelper(this);

        // With a null password, the normalized copy takes its number from newCardDetails, so the
        // next forward press can go straight to the summary.
        selectedCard = paymentHelper.normalizeCard(newCardDetails, null);

        // The temporary card is wrapped and marked selected so that the list shows it as the
        // current choice.
        CreditCardInfo info = new CreditCardInfo(tempSavedCard);
        info.setSelected(true);
        creditCardAdapter.refreshCards(info);
    }

     /**
      * Needs confirmFragment from an earlier forward press. cardPassword is the card number (or the
      * "cardNumber,ccv" of older entries) read by normalizeCard.
      */
     public void proceedWithCard(CreditCardPaymentInfo mSavedCard, String cardPassword) {
        // The password string gives the number and, for two-part entries, the CCV of the
        // normalized copy.
        CreditCardPaymentInfo newCardDetails = paymentHelper.normalizeCard(mSavedCard, cardPassword);

        confirmFragment.setPaymentDetails(6, billDeskPayment, newCardDetails, gstAdapter.selectedCompany);
        DialogHelper.showFragment(getActivity(), confirmFragment,true,true);
    }

    @Override
    public void onDismiss() {
        // Keeps only the first card of the adapter's list and drops the selection; for example,
        // three cards become one.
        if (creditCardAdapter != null && !creditCardAdapter.cards.isEmpty()) {
            creditCardAdapter.selectedCard = null;
            creditCardAdapter.cards.subList(1, creditCardAdapter.cards.size()).clear();
            creditCardAdapter.notifyDataSetChanged();
        }
        // The method list is redrawn even when there is no card adapter.
        methodAdapter.notifyDataSetChanged();
    }
}
