/*
 * A custom LinearLayout that inflates the BillDesk layout into itself and fills its payment
 * container with one PaymentChoiceView row per available BillDesk option. Every constructor calls
 * initView, so paymentContainer is looked up before addPaymentOptions can add rows to it. The
 * fragment passed to addPaymentOptions is handed to each new row.
 */
package aero.developer.itravel.foo.fragments.bookv2.summarymvp.billdesk;

import app.booking.payment.ui.BillDeskPaymentFragment;
import app.booking.payment.ui.PaymentChoiceView;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.config.BillDeskBanksMap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BillDeskView extends LinearLayout {


    public LinearLayout paymentContainer;

    public BillDeskView(final Context context) {
        super(context);
        initView();
    }

    public BillDeskView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BillDeskView(final Context context, final AttributeSet attrs,
                       final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Inflation attaches the layout as children of this view, which is why findViewById can find
     * the container inside it.
     */
    public final void initView() {

        // Inflating layout
        LinearLayout.inflate(getContext(), R.layout.bookingv2_billdesk_view, this);
        // In the layout editor the lookup is skipped, so paymentContainer stays null there.
        if (!isInEditMode()) {

            paymentContainer = findViewById(R.id.payment_container);

        }
    }

    /**
     * Adds a payment choice row for each non-empty BillDesk option.
     */
    public void addPaymentOptions(BillDeskBanksMap billDeskBanksMap , BillDeskPaymentFragment billDeskPaymentFragment) {
        // Rows are appended in a fixed order, credit card, debit card, net banking and Amex
        // eZeClick, bound with the codes 6, 7, 8 and 9 in turn. Any null or empty option is
        // skipped, and a null map adds nothing. The container is never cleared, so a second call
        // adds duplicate rows.
        if (billDeskBanksMap != null) {
            // CC
            if (billDeskBanksMap.getCreditCard() != null && !billDeskBanksMap.getCreditCard().isEmpty()) {
                PaymentChoiceView creditCardChoiceRow = new PaymentChoiceView(billDeskPaymentFragment);
                creditCardChoiceRow.bindOption(6, billDeskBanksMap.getCreditCard());
                paymentContainer.addView(creditCardChoiceRow);
            }

            // DC
            if (billDeskBanksMap.getDebitCard() != null && !billDeskBanksMap.getDebitCard().isEmpty()) {
                PaymentChoiceView debitCardChoiceRow = new PaymentChoiceView(billDeskPaymentFragment);
                debitCardChoiceRow.bindOption(7, billDeskBanksMap.getDebitCard());
                paymentContainer.addView(debitCardChoiceRow);
            }

            // NB
            if (billDeskBanksMap.getNetBanking() != null && !billDeskBanksMap.getNetBanking().isEmpty()) {
                PaymentChoiceView netBankingChoiceRow = new PaymentChoiceView(billDeskPaymentFragment);
                netBankingChoiceRow.bindOption(8, billDeskBanksMap.getNetBanking());
                paymentContainer.addView(netBankingChoiceRow);
            }

            // Amex eZeClick
            if (billDeskBanksMap.getAmexEzeClick() != null && !billDeskBanksMap.getAmexEzeClick().isEmpty()) {
                PaymentChoiceView amExCardChoiceRow = new PaymentChoiceView(billDeskPaymentFragment);
                // The Amex option is bound like the others, with code 9 and its own bank data.
                amExCardChoiceRow.bindOption(9, billDeskBanksMap.getAmexEzeClick());
                paymentContainer.addView(amExCardChoiceRow);
            }
        }
    }


}
