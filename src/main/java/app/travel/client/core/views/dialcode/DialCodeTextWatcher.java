package app.travel.client.core.views.dialcode;

import aero.developer.itravel.foo.customviews.phonenumberwidget.PhoneNumberView;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the dial codes of the dialog's phone number view by the text typed in the dialog's
 * filter field.
 */
public class DialCodeTextWatcher implements TextWatcher {

    public final PhoneNumberView.CountryFilterDialog dialog;

    public DialCodeTextWatcher(PhoneNumberView.CountryFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PhoneNumberView.adapterOf(dialog.ownerView) != null) {
            PhoneNumberView.adapterOf(dialog.ownerView).getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
