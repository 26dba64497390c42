/*
 * Strips spaces from the frequent flyer number as the user types, and records on the shared
 * PassengerForm whether the cleaned number matches the selected program's regular expression. The
 * result is stored in form.ffValid for other code to read. The form's view must be a
 * PassengerAdvancedInfoFragment.
 */
package app.checkin.form.passenger;

import aero.developer.itravel.foo.objects.AllowedFFProgram;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

/**
 * Text watcher for frequent flyer to prevent whitespaces and validate frequent flyer.
 */
public class FrequentFlyerTextWatcher implements TextWatcher {

    public final PassengerForm form;

    /**
     * Constructor.
     *
     * @param form The passenger form instance.
     */
    public FrequentFlyerTextWatcher(final PassengerForm form) {
        this.form = form;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
                                  final int count, final int after) {

    }


    @Override
    public void onTextChanged(final CharSequence s, final int start,
                              final int before, final int count) {

    }


    @Override
    public void afterTextChanged(final Editable text) {
        if (text == null) {
            return;
        }
        try {
            // When spaces were removed, the field is rewritten and the cursor moved to the end. If
            // this watcher is attached to that same field, setText runs it again, but the second
            // pass finds no spaces and stops there.
            String withoutWhiteSpaces = text.toString().replace(" ", "");
            if (!text.toString().equals(withoutWhiteSpaces)) {
                ((PassengerAdvancedInfoFragment) this.form.view).enrichNumberField.setText(withoutWhiteSpaces);
                ((PassengerAdvancedInfoFragment) this.form.view).enrichNumberField.setSelection(withoutWhiteSpaces.length());
            }
            String ffNumber = withoutWhiteSpaces;
            AllowedFFProgram program = ((PassengerAdvancedInfoFragment) this.form.view).getSelectedFfProgram();
            // Without a selected program the previous validity is kept.
            if (program != null) {
                String pattern = program.getRegExp();
                // Pattern.matches needs the whole number to match, so the pattern "\\d{9}" accepts
                // "123456789" but not "12345678X".
                this.form.ffValid = Pattern.matches(pattern, ffNumber);
            }
        } catch (Exception ex) {
            // Any failure marks the number invalid, such as a null or malformed pattern or a view
            // of another type.
            this.form.ffValid = false;
        }
    }
}
