/*
 * Raises the NumberWidget's count by one on click when the widget's button listener allows another
 * passenger or infant. Otherwise it shows a passenger-count message dialog, holding the builder in
 * numberWidget.dialogBuilder so that repeated refused taps build no further dialog while one is
 * held.
 */
package app.home.widgets;

import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.NumberWidget;

import android.view.View;

public class IncrementClickListener implements View.OnClickListener {

    public final NumberWidget numberWidget;

    public IncrementClickListener(NumberWidget numberWidget) {
        this.numberWidget = numberWidget;
    }

    @Override
    public void onClick(View view) {
        // Increments only when a listener exists and allows another passenger or infant. The
        // result is clamped to maximum.
        if (NumberWidget.numberButtonClickListenerOf(numberWidget) != null
                && (NumberWidget.numberButtonClickListenerOf(numberWidget).canAddPassenger() || NumberWidget.numberButtonClickListenerOf(numberWidget).canAddInfant())) {
            int number;
            // Counter text must parse as an integer; with maximum 9 and text "9", number becomes
            // 10 and is set back to 9.
            number = Integer.parseInt(numberWidget.counterView.getText().toString()) + 1;
            if (number > numberWidget.maximum) {
                number = numberWidget.maximum;
            }
            numberWidget.counterView.setText(number + "");
        } else if (numberWidget.dialogBuilder == null) {
            // Builds a dialog only when none is held; the last callback clears dialogBuilder,
            // after which a refused tap can build a new one.
            numberWidget.dialogBuilder = TravelUtils.createDialogBuilder(R.string.app_name, numberWidget.getContext().getString(R.string.booking__Search_passengers_count), null, numberWidget.getContext().getString(R.string.dialog__dismiss), numberWidget.getContext(), null, () -> numberWidget.dialogBuilder = null);
        }

        // onValueChanged fires even when the increment was refused.
        if (NumberWidget.numberButtonClickListenerOf(numberWidget) != null) {
            NumberWidget.numberButtonClickListenerOf(numberWidget).onValueChanged();
        }
    }
}
