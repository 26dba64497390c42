/*
 * Checks the company name after every change to the name field and shows or clears the name
 * layout's error at once, without waiting for a save. Text counts as valid only when it is
 * non-empty and passes TravelUtils.isValidAddress. It reaches the layout through
 * CompanyFragment.getNameLayout, so it needs the fragment's view to be built.
 */
package app.profile.company;

import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Rechecks the company name on every edit. This watcher is attached only to the name field; the
 * fragment's own watcher there sets the dirty flag.
 */
public class CompanyNameWatcher implements TextWatcher {
    /**
     * Fragment whose name layout shows the error and whose resources supply the message.
     */
    public final CompanyFragment fragment;

    public CompanyNameWatcher(CompanyFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        String companyName = s.toString();

        // An empty name gets the invalid-name message here, while saveCompany first shows the
        // required-field message for it.
        if ((companyName.length() > 0) && TravelUtils.isValidAddress(companyName)) {
            CompanyFragment.getNameLayout(fragment).setError(null);
            CompanyFragment.getNameLayout(fragment).setErrorEnabled(false);
            CompanyFragment.getNameLayout(fragment).refreshDrawableState();

        } else {
            CompanyFragment.getNameLayout(fragment).setErrorEnabled(true);
            CompanyFragment.getNameLayout(fragment).setError(fragment.getString(R.string.error__company_name_invalid));
            CompanyFragment.getNameLayout(fragment).refreshDrawableState();
        }
    }
}
