/*
 * Routes a date picked in a CalendarPickerView to the DateWidget's internal listener and then
 * closes the widget's dialog; unselecting a date does nothing.
 */
package app.home.widgets;

import aero.developer.itravel.foo.customviews.DateWidget;

import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

public class DateSelectionListener implements CalendarPickerView.OnDateSelectedListener {

    public final DateWidget dateWidget;

    public DateSelectionListener(DateWidget dateWidget) {
        this.dateWidget = dateWidget;
    }

    @Override
    public void onDateSelected(Date date) {
        // Null dates are ignored, so the listener does not fire and the dialog stays open.
        if (date != null) {
            DateWidget.getInternalDateListener(dateWidget).onDateSelected(date);
            if (DateWidget.getDialog(dateWidget).isVisible()) {
                DateWidget.getDialog(dateWidget).dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDateUnselected(Date date) {
    }
}
