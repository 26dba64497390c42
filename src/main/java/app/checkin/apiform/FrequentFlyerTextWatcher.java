/*
 * Watches the frequent flyer number field as the user types. It strips spaces and then records in
 * the presenter whether the remaining text matches the selected program's regular expression.
 */
package app.checkin.apiform;

import aero.developer.itravel.foo.objects.AllowedFFProgram;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

public class FrequentFlyerTextWatcher implements TextWatcher
{
    public final ApiCheckinPresenter presenter;

    public FrequentFlyerTextWatcher(ApiCheckinPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        if (s != null)
        {
            String withoutSpaces = s.toString().replace(" ", "");
            if (!s.toString().equals(withoutSpaces))
            {
                // setText fires this watcher again, but the second pass finds no spaces, so it
                // does not loop.
                presenter.view.enrichNumberField.setText(withoutSpaces);
                // Moves the cursor to the end, because setText would otherwise reset its position.
                presenter.view.enrichNumberField.setSelection(withoutSpaces.length());
            }

            String curString = withoutSpaces;

            AllowedFFProgram selectedProgram = presenter.view.getSelectedFfProgram();
            if (selectedProgram != null)
            {
                String regExp = selectedProgram.getRegExp();
                // Pattern.matches needs the whole string to match: with "\d{9}", "12345678" gives
                // false and "123456789" true; with no program selected the flag keeps its last
                // value.
                presenter.ffqtvValid = Pattern.matches(regExp, curString);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2)
    {
        //not used
    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2)
    {
        //not used
    }
}
