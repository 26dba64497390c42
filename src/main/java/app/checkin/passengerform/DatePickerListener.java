/*
 * Receives the date chosen in a picker. It writes that date to the passport expiry field as
 * yyyy-MM-dd text and also stores it on the fragment as a Date. After a short delay it opens the
 * birth date field if that field is still empty. Cancelling dismisses and forgets the fragment's
 * picker dialog and returns focus to the birth date field.
 */
package app.checkin.passengerform;

import aero.developer.itravel.foo.AppController;

import android.os.Handler;

import app.booking.support.ProgressCallback;
import app.booking.tasks.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerListener implements ProgressCallback {
    public final UpdatePassengersFragment form;

    public DatePickerListener(UpdatePassengersFragment form) {
        this.form = form;
    }

    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        // The Calendar starts from the current time, so only day, month and year are replaced.
        // monthOfYear goes straight into Calendar.MONTH, which counts from 0, so a value of 0
        // appears as 01 in the text.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        cal.set(Calendar.MONTH, monthOfYear);
        cal.set(Calendar.YEAR, year);

        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", AppController.getLocale());
        String d = format.format(cal.getTime());
        UpdatePassengersFragment.getPassportExpireField(form).setText(d);
        UpdatePassengersFragment.setPassportExpireDate(form, cal.getTime());
        // The check runs 200 ms later on a Handler bound to the current thread's Looper. It
        // focuses the field, hides the keyboard and clicks the field only when its text is empty.
        new Handler().postDelayed(() -> {
            if (UpdatePassengersFragment.getBirthDateField(form).getText() != null
                    && UpdatePassengersFragment.getBirthDateField(form).getText().toString().isEmpty()) {
                UpdatePassengersFragment.getBirthDateField(form).requestFocus();
                UpdatePassengersFragment.getBirthDateField(form).setFocusable(true);
                DialogHelper.hideKeyboard(form.getContext());
                UpdatePassengersFragment.getBirthDateField(form).performClick();
            }
        }, 200L);
    }

    @Override
    public void onCancel() {
        // Cancel does nothing when no date picker dialog is set.
        if (UpdatePassengersFragment.getDatePickerDialog(form) != null) {
            UpdatePassengersFragment.getDatePickerDialog(form).dismiss();
            // The reference is cleared after dismiss, so a second cancel finds null and does
            // nothing.
            UpdatePassengersFragment.setDatePickerDialog(form, null);
            UpdatePassengersFragment.getBirthDateField(form).requestFocus();
        }
    }
}
