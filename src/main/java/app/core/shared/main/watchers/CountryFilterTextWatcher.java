/*
 * Narrows the country list of a filter dialog as the user types: each text change passes the whole
 * current text to the filter of the adapter held by the dialog's widget.
 */
package app.core.shared.main.watchers;

import aero.developer.itravel.foo.customviews.CountryWidget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the country list of the dialog's widget by the text typed in the dialog's filter field.
 */
public class CountryFilterTextWatcher implements TextWatcher {

    public final CountryWidget.CountryFilterDialog dialog;

    public CountryFilterTextWatcher(CountryWidget.CountryFilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The adapter is looked up through the widget on every change, so while the widget has no
        // adapter the typed text is ignored.
        if (CountryWidget.getWidgetAdapter(dialog.widget) != null) {
            CountryWidget.getWidgetAdapter(dialog.widget).getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
