package app.passenger.form.validation;

import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;

import android.view.View;
import android.widget.AdapterView;

public class TitleSelectedListener implements AdapterView.OnItemSelectedListener {

    public final PassengerProfileFragment form;

    public TitleSelectedListener(final PassengerProfileFragment form) {
        this.form = form;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 never marks the title as selected.
        if (i != 0)
            PassengerProfileFragment.setTitleSelected(form, true);

        String subTitles[] = PassengerProfileFragment.getTitles(form);
        String nval = subTitles[i];

        // The translated title is compared with localized titles, ignoring case. Mr and Master
        // check male, while Ms, Mrs and Miss check female. Any other title leaves the radios
        // unchanged.
        if (TravelUtils.translateKey(nval).equalsIgnoreCase(form.getLocalizedString(R.string.Title_Mr_)))
            PassengerProfileFragment.getMaleRadio(form).setChecked(true);
        else if (TravelUtils.translateKey(nval).equalsIgnoreCase(form.getLocalizedString(R.string.Title_Ms_)))
            PassengerProfileFragment.getFemaleRadio(form).setChecked(true);
        else if (TravelUtils.translateKey(nval).equalsIgnoreCase(form.getLocalizedString(R.string.Title_Mrs_)))
            PassengerProfileFragment.getFemaleRadio(form).setChecked(true);
        else if (TravelUtils.translateKey(nval).equalsIgnoreCase(form.getLocalizedString(R.string.Title_Master)))
            PassengerProfileFragment.getMaleRadio(form).setChecked(true);
        else if (TravelUtils.translateKey(nval).equalsIgnoreCase(form.getLocalizedString(R.string.Title_Miss_)))
            PassengerProfileFragment.getFemaleRadio(form).setChecked(true);
        else if (TravelUtils.translateKey(nval).equalsIgnoreCase(form.getLocalizedString(R.string.profilev2__input_title)))
        {
            // The prompt entry resets the spinner to 0 and, when a passenger exists, restores its
            // gender.
            PassengerProfileFragment.getTitleSpinner(form).setSelection(0);

            if (PassengerProfileFragment.getPassenger(form) != null) {
                if (PassengerProfileFragment.getPassenger(form).isMale())
                    PassengerProfileFragment.getMaleRadio(form).setChecked(true);
                else
                    PassengerProfileFragment.getFemaleRadio(form).setChecked(true);
            }
        }

        // A pending nationality is applied only while the country is unlocked, in both callbacks.
        if (PassengerProfileFragment.hasPendingCountry(form) && !PassengerProfileFragment.isCountryLocked(form)) {
            form.setNationalityCode(PassengerProfileFragment.getPendingCountryCode(form));
        }

        // Always reset after a selection; the form is then told of the change.
        PassengerProfileFragment.setTitleUpdating(form, false);
        PassengerProfileFragment.setTitleInitialized(form, true);
        PassengerProfileFragment.notifyFormChanged(form);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        if (PassengerProfileFragment.hasPendingCountry(form) && !PassengerProfileFragment.isCountryLocked(form)) {
            form.setNationalityCode(PassengerProfileFragment.getPendingCountryCode(form));
        }
        // Same flags as onItemSelected, but no change notification.
        PassengerProfileFragment.setTitleUpdating(form, false);
        PassengerProfileFragment.setTitleInitialized(form, true);
    }
}
