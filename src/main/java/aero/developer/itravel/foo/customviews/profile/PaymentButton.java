/*
 * A profile menu button with the payments label and a credit-card icon, drawn as small white text
 * on the payment background colour. Each constructor passes the flifo_main_button layout to
 * MainButton and then calls init, which sets the label, icon, text size, colours and click
 * listener.
 */
package aero.developer.itravel.foo.customviews.profile;

import app.ui.mainbutton.MainButton;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;

import android.content.Context;
import android.util.AttributeSet;

public class PaymentButton extends MainButton {

    public PaymentButton(Context context) {

        super(context, R.layout.flifo_main_button );
        init();
    }

    /**
     * Declared final because every constructor calls it. It runs after the MainButton constructor
     * has returned, so its setters act on the button MainButton built.
     */
    public final void init() {

        setbuttonString(getContext().getString(R.string.profilev2___payments));
        setButtonResource(R.drawable.ic_credit_card_36dp);
        setButtonTextSize(getContext().getResources().getDimension(R.dimen.font_size_XXsmall));
        setbuttonColor(DialogHelper.getColorById(R.color.payment_btn_bg));
        setbuttonStringColor(DialogHelper.getColorById(R.color.text_white));

        this.setOnClickListener(v -> {
            // ToDo payment
        });

    }

    public PaymentButton(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.flifo_main_button);
        init();
    }

    public PaymentButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, R.layout.flifo_main_button);
        init();
    }
}
