/*
 * Watches the frequent flyer number field. After each edit it strips spaces, and if anything was
 * removed it writes the stripped text back with the cursor at its end. It then records in the
 * presenter's regexMatched whether the stripped number fully matches the selected program's
 * regular expression. Any exception during this, such as an invalid pattern, leaves regexMatched
 * false.
 */
package app.checkin.passengerform;

import aero.developer.itravel.foo.objects.AllowedFFProgram;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

public class FrequentFlyerTextWatcher implements TextWatcher {
    public final PassengerFormPresenter form;

    public FrequentFlyerTextWatcher(PassengerFormPresenter form) {
        this.form = form;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null) {
            try {
                final String sanitizedValue = editable.toString().replace(" ", "");
                if (!editable.toString().equals(sanitizedValue)) {
                    // If setEnrichNom changes the field text, this watcher runs again. On that
                    // pass the text has no spaces, so this branch is skipped and the rewriting
                    // does not repeat.
                    form.fragment.setEnrichNom(sanitizedValue);
                    form.fragment.enrichNomField.setSelection(sanitizedValue.length());
                }
                // Pattern.matches must match the whole string, and here it tests the text after
                // the spaces were removed.
                final String ffNum = sanitizedValue;
                int selectedProgram = form.programIndex;
                // When the program list is null or programIndex is out of range, regexMatched
                // keeps whatever value it had before.
                if (form.allowedPrograms != null && selectedProgram < form.allowedPrograms.size()) {
                    AllowedFFProgram selectedProgramObject = form.allowedPrograms.get(form.fragment.enrichTypeSpinner.getSelectedItemPosition());
                    if (selectedProgramObject != null) {
                        final String regex = selectedProgramObject.getRegExp();
                        form.regexMatched = Pattern.matches(regex, ffNum);
                    }
                }
            } catch (Exception e) {
                form.regexMatched = false;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }
}
