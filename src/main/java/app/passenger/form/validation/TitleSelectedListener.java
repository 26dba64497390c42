/*
 * Spinner listener that keeps the passenger form's gender radios in step with the chosen title and
 * marks the title as set. It maps translated titles to male or female and resets the placeholder
 * entry to the passenger's stored gender. It then applies any pending nationality and refreshes
 * the save button.
 */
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
        // Only positions after the first turn on title checking, and choosing position 0 leaves
        // the flag unchanged.
        if (i != 0)
            form.titleCheckEnabled = true;

        String subTitles[] = form.titles;
        // form.titles must follow the spinner's order, because position i indexes it directly.
        String nval = subTitles[i];

        // Each raw title is translated and compared case-insensitively with a localized title. Mr
        // and Master check male, while Ms, Mrs and Miss check female.
        if (TravelUtils.translateKey(nval).equalsIgnoreCase(form.getString(R.string.Title_Mr_)))
            form.maleRadio.setChecked(true);
        else if (TravelUtils.translateKey(nval).equalsIgnoreCase(form.getString(R.string.Title_Ms_)))
            form.femaleRadio.setChecked(true);
        else if (TravelUtils.translateKey(nval).equalsIgnoreCase(form.getString(R.string.Title_Mrs_)))
            form.femaleRadio.setChecked(true);
        else if (TravelUtils.translateKey(nval).equalsIgnoreCase(form.getString(R.string.Title_Master)))
            form.maleRadio.setChecked(true);
        else if (TravelUtils.translateKey(nval).equalsIgnoreCase(form.getString(R.string.Title_Miss_)))
            form.femaleRadio.setChecked(true);
        else if (TravelUtils.translateKey(nval).equalsIgnoreCase(form.getString(R.string.profilev2__input_title)))
        {
            // The placeholder entry is reselected at position 0, and the gender radios follow the
            // stored passenger. With no passenger, the radios stay as they are.
            form.getTitleSpinner().setSelection(0);

            if (form.passenger != null) {
                if (form.passenger.isMale())
                    form.maleRadio.setChecked(true);
                else
                    form.femaleRadio.setChecked(true);
            }
        }

        // A pending nationality is applied only when not restoring from special services, in both callbacks.
        if (form.pendingNationality != null && !form.restoringState) {
            form.nationalityWidget.setSelectedCountry(form.pendingNationality);
        }

        // Auto-select is cleared and the title is marked set before updateSaveButton runs, so the
        // button sees the new state.
        form.titleAutoSelect = false;
        form.titleSet = true;
        form.updateSaveButton();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Applies the same nationality and flag updates as onItemSelected but leaves the save
        // button alone.
        if (form.pendingNationality != null && !form.restoringState) {
            form.nationalityWidget.setSelectedCountry(form.pendingNationality);
        }
        form.titleAutoSelect = false;
        form.titleSet = true;
    }
}
