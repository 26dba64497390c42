/*
 * Lowers the NumberWidget's displayed count by one on click, never below the widget's minimum, and
 * then notifies the widget's button listener if one is set.
 */
package app.home.widgets;

import aero.developer.itravel.foo.customviews.NumberWidget;

import android.view.View;

public class DecrementClickListener implements View.OnClickListener {
    public final NumberWidget numberWidget;

    public DecrementClickListener(NumberWidget numberWidget) {
        this.numberWidget = numberWidget;
    }

    @Override
    public void onClick(View view) {
        // The counter text must hold an integer; with text "0" and minimum 0, number becomes -1
        // and is clamped back to 0.
        int number = Integer.parseInt(numberWidget.counterView.getText().toString()) - 1;
        if (number < NumberWidget.minimumOf(numberWidget)) {
            number = NumberWidget.minimumOf(numberWidget);
        }
        numberWidget.counterView.setText(number + "");
        if (NumberWidget.numberButtonClickListenerOf(numberWidget) != null) {
            NumberWidget.numberButtonClickListenerOf(numberWidget).onValueChanged();
        }
    }
}
