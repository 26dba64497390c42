/*
 * Feeds a RecyclerView with the payment cards for one payment method, followed by a blank entry
 * that renders as an add-card row. The constructor and refreshCards both wrap the cards as
 * CreditCardInfo and append that blank entry. getItemViewType, onCreateViewHolder and
 * onBindViewHolder all treat the last position as the add row. Tapping a card's radio button
 * records selectedPosition and selectedCard, then rebinds every row so only the matching row stays
 * checked. When the airline filter applies, cards whose brand is not in allowedCodes are shown
 * disabled. The add row opens AddCreditCardFragment with the host as its listener.
 */
package app.flight;

import app.booking.tasks.DialogHelper;
import app.booking.payment2.PaymentFragment;
import app.payment.creditcard.ui.AddCreditCardFragment;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.RoundedLetterView;
import aero.developer.itravel.foo.objects.CreditCardInfo;
import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.TextViewCompat;

import app.itinerary.util.ItineraryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored payment cards, followed by a row for adding a new card.
 */
public class CreditCardAdapter extends RecyclerView.Adapter<CreditCardAdapter.CardViewHolder> {

    /**
     * Stored cards followed by one blank CreditCardInfo; the constructor and refreshCards keep
     * that blank as the last element, and it drives the add-card row.
     */
    public List<CreditCardInfo> cards;
    /**
     * Card chosen by the user, or the card just added; refreshCards sets it to null when no card
     * was added.
     */
    public CreditCardPaymentInfo selectedCard;
    /**
     * Passed to AddCreditCardFragment and to PaymentFragment.getCreditCardsByType, and picks the
     * add-row label: 6 and 7 have their own strings, and any other value gets the generic one.
     */
    public int paymentMethod;
    // Set while binding so that the checked-change listener ignores programmatic changes
    public boolean updatingSelection;

    /**
     * Row index of the checked card, or -1 when none is checked; compared with each card's
     * positionInList during binding.
     */
    public int selectedPosition = -1;
    public PaymentFragment host;
    /**
     * Brand codes checked per card when the filter applies; if this is null under the filter,
     * every card row is disabled.
     */
    public List<String> allowedCodes;


    /**
     * Holds views for either row type, but only the fields of its own type are set: the add row
     * has no checkBox, and a card row has no addPaymentLayout.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public AppCompatRadioButton checkBox;
        public LinearLayout addPaymentLayout;
        public TextView addPaymentText;
        public ImageView cardImage;
        public RoundedLetterView letterContainer;
        public RoundedLetterView paymentLetterContainer;

        /**
         * Opens the add-card dialog with useWithoutSaving set and the current payment method; the
         * host is set as the new fragment's listener.
         */
        public View.OnClickListener addCardClickListener = (view) -> {
            AddCreditCardFragment fragment = new AddCreditCardFragment();
            Bundle extras = new Bundle();
            extras.putBoolean("useWithoutSaving", true);
            extras.putSerializable("methods", paymentMethod);
            // Arguments may not be replaced once the fragment's state has been saved
            fragment.setArguments(extras);
            if (host != null) {
                fragment.listener = host;
            }
            DialogHelper.showFragment(host.getActivity(), fragment, true, true);
        };

        public CardViewHolder(View view, int viewType) {
            super(view);
            if (viewType == 0) {
                view.setClickable(true);
                cardImage = (ImageView) view.findViewById(R.id.drawable_card);
                letterContainer = (RoundedLetterView) view.findViewById(R.id.image_container);
                addPaymentLayout = (LinearLayout) view.findViewById(R.id.add_new_payment);
                addPaymentText = (TextView) view.findViewById(R.id.add_payment_text);
                addPaymentLayout.setOnClickListener(addCardClickListener);
            } else if (viewType == 1) {
                checkBox = (AppCompatRadioButton) view.findViewById(R.id.check_card);
                cardImage = (ImageView) view.findViewById(R.id.drawable_card);
                LinearLayout container = (LinearLayout) view.findViewById(R.id.card_select_cont);
                paymentLetterContainer = (RoundedLetterView) view.findViewById(R.id.image_container_payment);
                view.setClickable(true);
                // The isChecked value is not consulted: any change outside binding selects the
                // card stored in the tag, rebinds all rows so the previous radio button unchecks,
                // then calls host.clearSelection(true).
                checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    if (!updatingSelection) {
                        selectedPosition = ((CreditCardInfo) compoundButton.getTag()).getPositionInList();
                        setSelectedCard((CreditCardInfo) compoundButton.getTag());
                        notifyDataSetChanged();
                        host.clearSelection(true);
                    }
                });
            }
        }
    }

    /**
     * The card list must be non-null; the blank entry appended here makes getItemCount one more
     * than the number of stored cards.
     */
    public CreditCardAdapter(List<CreditCardPaymentInfo> cards, PaymentFragment host, List<String> allowedCodes, int paymentMethod) {
        this.cards = toCardInfoList(cards);
        this.cards.add(new CreditCardInfo());
        this.host = host;
        this.allowedCodes = allowedCodes;
        this.paymentMethod = paymentMethod;
    }

    public final void setSelectedCard(CreditCardPaymentInfo info){
        this.selectedCard = info;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        CreditCardInfo card = cards.get(position);
        // Example with two stored cards: size is 3, so positions 0 and 1 bind card rows, and
        // position 2, the blank entry, reaches the add-row branch below.
        if (position < cards.size() - 1) {
            if (card != null) {
                holder.paymentLetterContainer.setBackgroundColor(TravelUtils.getAlternateRowColor(position));
                if(TravelUtils.isRightToLeft()){
                    ViewCompat.setLayoutDirection(holder.checkBox, View.LAYOUT_DIRECTION_RTL);
                }
                holder.checkBox.setText(card.getCardNumber());
                if(TravelUtils.isRightToLeft()){
                    holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.booking_checkable_custom_selector, 0, 0, 0);
                }else{
                    holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.booking_checkable_custom_selector, 0);
                }
                holder.cardImage.setImageResource(DialogHelper.getCardIconResId(card.getCardCode()));
                holder.checkBox.setButtonDrawable(android.R.color.transparent);
                TextViewCompat.setTextAppearance(holder.checkBox, R.style.text_xsmall_darkgry);
                holder.checkBox.setBackgroundColor(DialogHelper.getColorById(R.color.transparent));
                // The position stored on the card, together with the tag, lets the checked-change
                // listener recover which row was tapped.
                card.setPositionInList(position);
                holder.checkBox.setTag(card);

                // setChecked fires the listener; the flag stops that from counting as a user
                // selection, which would call notifyDataSetChanged from inside binding.
                updatingSelection = true;
                holder.checkBox.setChecked(card.getPositionInList() == selectedPosition);
                updatingSelection = false;

                boolean matchesAirline = true;
                // The brand check runs only for non-QV airlines, and then only outside multi-city
                // or in multi-city with Indian currency; otherwise matchesAirline stays true and
                // the row is enabled.
                if (!TravelUtils.isAirlineQV() && (!AppController.getBookingSession().isMultiCityFlow() || TravelUtils.isMultiCityIndianCurrency())) {
                    matchesAirline = false;
                    String cardCode = card.getCardCode();
                    if (allowedCodes != null && cardCode != null) {
                        // Maps the card's brand name, ignoring case, to the code expected in
                        // allowedCodes. For example, a card coded Visa is enabled only if
                        // allowedCodes contains VI. Brands not listed here stay disabled.
                        if (cardCode.equalsIgnoreCase("Visa") && allowedCodes.contains("VI")) {
                            matchesAirline = true;
                        } else if (cardCode.equalsIgnoreCase("MasterCard") && allowedCodes.contains("CA")) {
                            matchesAirline = true;
                        } else if (cardCode.equalsIgnoreCase("AmEx") && allowedCodes.contains("AX")) {
                            matchesAirline = true;
                        } else if (cardCode.equalsIgnoreCase("Maestro") && allowedCodes.contains("ME")) {
                            matchesAirline = true;
                        } else if (cardCode.equalsIgnoreCase("RuPay") && allowedCodes.contains("RU")) {
                            matchesAirline = true;
                        } else if (cardCode.equalsIgnoreCase("CJ") && allowedCodes.contains("CJ")) {
                            matchesAirline = true;
                        }
                    }
                }
                if (matchesAirline) {
                    holder.checkBox.setEnabled(true);
                } else {
                    holder.checkBox.setTextColor(ContextCompat.getColor(AppController.getInstance().getApplicationContext(), R.color.text_lightgrey));
                    holder.checkBox.setEnabled(false);
                }
            }
        } else if (position < cards.size() && position > cards.size() - 2) {
            holder.letterContainer.setBackgroundColor(TravelUtils.getAlternateRowColor(position));
            switch (paymentMethod) {
                case 6:
                    holder.addPaymentText.setText(R.string.booking__new_credit_card);
                    break;

                case 7:
                    holder.addPaymentText.setText(R.string.new_debit_card);
                    break;

                default:
                    holder.addPaymentText.setText(R.string.profilev2__add_payment_card_text);
                    break;

            }
        }
    }

    /**
     * Wraps each payment info one to one and keeps the order; the input list must be non-null
     * because its size is read first.
     */
    public static List<CreditCardInfo> toCardInfoList(List<CreditCardPaymentInfo> cards) {
        List<CreditCardInfo> list = new ArrayList<>(cards.size());
        for (CreditCardPaymentInfo card : cards) {
            list.add(new CreditCardInfo(card));
        }
        return list;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Reloads the cards for the current payment method. A newly added card goes after the stored
     * ones and becomes selectedCard, with selectedPosition set to its row. Without one,
     * selectedPosition resets to -1. The blank entry is re-appended last.
     */
    public void refreshCards(CreditCardInfo lastAddedCard) {
        cards = toCardInfoList(PaymentFragment.getCreditCardsByType(paymentMethod));
        if (lastAddedCard != null) {
            // Example: two stored cards plus the added one occupy indices 0 to 2, so
            // selectedPosition becomes 2 and the blank lands at 3.
            cards.add(new CreditCardInfo(lastAddedCard, true));
            selectedPosition = cards.size() - 1;
        } else {
            selectedPosition = -1;
        }
        cards.add(new CreditCardInfo());
        // Also sets selectedCard to null when nothing was added, matching the -1 position.
        selectedCard = lastAddedCard;
        notifyDataSetChanged();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // viewType comes from getItemViewType; any value other than 0 or 1 leaves view null.
        if (viewType == 0) {
            view = ItineraryUtils.inflateLayout(parent, R.layout.payment_add_new_card, parent, false);

        } else if (viewType == 1) {
            view = ItineraryUtils.inflateLayout(parent, R.layout.payment_choice_item, parent, false);
        }

        return new CardViewHolder(view, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, the blank entry, gets type 0; every stored card gets type 1.
        if (position + 1 == cards.size()) {
            return 0;
        } else {
            return 1;
        }

    }
}
