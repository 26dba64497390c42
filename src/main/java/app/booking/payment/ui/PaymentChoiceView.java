/*
 * Row view for one BillDesk payment method. It inflates its own layout, and bindOption sets the
 * label, icon and badge colour for method codes 6 to 9. A tap calls the owning
 * BillDeskPaymentFragment's selectPaymentMethod with the bound code.
 */
package app.booking.payment.ui;

import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.RoundedLetterView;
import aero.developer.itravel.foo.objects.config.BillDeskPayment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class PaymentChoiceView extends LinearLayout implements View.OnClickListener {

    public TextView labelView;
    public ImageView logoImage;
    public RoundedLetterView letterView;
    public Context context;
    public BillDeskPaymentFragment fragment;
    public int methodType;


    /**
     * Takes its context from the fragment, so the fragment must be attached when the view is
     * built.
     */
    public PaymentChoiceView(BillDeskPaymentFragment fragment) {
        super(fragment.getContext());
        context = fragment.getContext();
        this.fragment = fragment;
        initComponents();
    }

    private void initComponents() {
        Context c = context;
        // Inflates with this view as root, so the lookups below find the children inside this row.
        inflate(getContext(), R.layout.payment_choice_item_bill_desk, this);
        context = c;
        logoImage = findViewById(R.id.drawable_card);
        labelView = findViewById(R.id.card_name);
        letterView = findViewById(R.id.image_container);
    }

    /**
     * Codes other than 6 to 9 keep the layout's default label and image, but the row still becomes
     * clickable and sends that code.
     */
    public void bindOption(int methodType, List<BillDeskPayment> options) {
        this.methodType = methodType;
        switch (methodType) {
            case 6:
                labelView.setText(getContext().getString(R.string.Credit_Card));
                logoImage.setImageResource(R.drawable.credit_card);
                letterView.setBackgroundColor(DialogHelper.getColorById(R.color.light_blue));
                break;
            case 7:
                labelView.setText(context.getString(R.string.Debit_Card));
                logoImage.setImageResource(R.drawable.credit_card_two);
                letterView.setBackgroundColor(DialogHelper.getColorById(R.color.toolbar_background));
                break;
            case 8:
                labelView.setText(context.getString(R.string.Net_Banking));
                logoImage.setImageResource(R.drawable.net_bank);
                letterView.setBackgroundColor(DialogHelper.getColorById(R.color.light_blue));
                break;
            case 9:
                labelView.setText(context.getString(R.string.Amex_EzeClick));
                logoImage.setImageResource(R.drawable.amex_logo_two);
                letterView.setBackgroundColor(DialogHelper.getColorById(R.color.toolbar_background));
                break;
        }
        // Attached after the switch, so every bound row responds to taps.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Sends the code stored by the latest bindOption call.
        fragment.selectPaymentMethod(methodType);
    }
}
