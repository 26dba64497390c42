/*
 * Reacts to the frequent flyer program spinner. The selected position indexes AppConfig's allowed
 * programs. Each real selection clears the typed number, sets a hint built from the program title,
 * and picks a numeric or text keyboard from the program's regex.
 */
package app.checkin.form.passenger;

import aero.developer.itravel.foo.objects.AllowedFFProgram;
import aero.developer.itravel.foo.objects.AppConfig;

import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;

import app.itinerary.util.ItineraryUtils;

public class FrequentFlyerSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final PassengerForm owner;
    /**
     * A one-element array, so the creator and this listener share one mutable flag.
     */
    public final boolean[] ignoreNext;

    public FrequentFlyerSpinnerListener(PassengerForm owner, boolean[] ignoreNext) {
        this.owner = owner;
        this.ignoreNext = ignoreNext;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Skips exactly one selection event and resets the flag, so later selections are handled.
        if (ignoreNext[0]) {
            ignoreNext[0] = false;
            return;
        }
        final AppConfig instance = AppConfig.getInstance();
        // Spinner positions must follow the order of getAllowedFFPrograms.
        final AllowedFFProgram param = instance.getAllowedFFPrograms().get(i);
        final String validateExp = param.getRegExp();
        // The hint is the title before the first '#' plus '#', so "Club#Gold" gives "Club#". Changing the
        // program also clears the typed number.
        String hint = ItineraryUtils.appendTwoStrings(new StringBuilder(), param.getTitle().split("#")[0], "#");
        ((PassengerAdvancedInfoFragment) owner.view).enrichNumberField.setText("");
        if (hint.contains("#")) {
            ((PassengerAdvancedInfoFragment) owner.view).enrichNumberLayout.setHint(hint);
        } else {
            ((PassengerAdvancedInfoFragment) owner.view).enrichNumberLayout.setHint(ItineraryUtils.concatStrings(hint, "#"));
        }
        // A regex that starts with ^\d, such as ^\d{9}$, gets a numeric keyboard. Any other regex
        // gets a text keyboard.
        if (validateExp.startsWith("^\\d"))
            ((PassengerAdvancedInfoFragment) owner.view).enrichNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
        else
            ((PassengerAdvancedInfoFragment) owner.view).enrichNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
