package app.widgets.pickers;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The app's date picker dialog: the platform DatePickerDialog, built from a (possibly themed)
 * context, a listener and the initial year, month (0-based) and day.
 */
public class DatePickerDialogCompat extends DatePickerDialog {

    public DatePickerDialogCompat(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
