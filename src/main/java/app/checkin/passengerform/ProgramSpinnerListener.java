/*
 * Reacts to a frequent flyer program chosen in the spinner. It sets the number field's hint from
 * the program title and switches the field to numeric input when the program's pattern starts with
 * a digit class. It then asks the presenter to refresh the form state for the last selected tab.
 */
package app.checkin.passengerform;

import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;

public class ProgramSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final PassengerFormPresenter form;

    public ProgramSpinnerListener(PassengerFormPresenter form) {
        this.form = form;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        final String regex = form.allowedPrograms.get(i).getRegExp();
        // Only the title text before the first '#' is kept, and a '#' is appended. So 'ABC#x'
        // gives the hint 'ABC#', and a title without '#' such as 'ABC' also becomes 'ABC#'.
        String hint = form.allowedPrograms.get(i).getTitle().split("#")[0];
        hint = hint + "#";
        if (hint.contains("#")) {
            form.fragment.enrichNomLayout.setHint(hint);
        } else {
            form.fragment.enrichNomLayout.setHint(hint + "#");
        }
        // Check if frequent flyer number
        // shall be numeric only
        if (regex.startsWith("^\\d")) {
            // The test is a literal prefix check on the pattern text, so a pattern such as
            // '^[0-9]' still gets text input.
            form.fragment.enrichNomField.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            form.fragment.enrichNomField.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        form.refreshFormState(form.fragment.lastTabPosition);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
