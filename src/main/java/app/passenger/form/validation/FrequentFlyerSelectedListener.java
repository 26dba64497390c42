/*
 * Selection listener that turns the chosen frequent flyer program into the hint on the form's
 * number field.
 */
package app.passenger.form.validation;

import android.view.View;
import android.widget.AdapterView;

public class FrequentFlyerSelectedListener implements AdapterView.OnItemSelectedListener {

    public final PassengerProfileFragment form;

    public FrequentFlyerSelectedListener(final PassengerProfileFragment form) {
        this.form = form;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Spinner position i must index ffPrograms in the same order. A title such as "Gold#123"
        // gives the hint "Gold#", and a title without '#' keeps its whole text with '#' appended.
        String rawHint = form.ffPrograms.get(i).getTitle().split("#")[0];
        form.frequentFlyerNumberEditText.setHint(rawHint + "#");
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) { }
}
