/*
 * Handles the passport expiry date picker for one passenger page. A chosen date is written into
 * the expiry field in the app's pattern and locale and stored on the page as a Date. After 200 ms,
 * focus moves to the birth date picker if that field is empty, otherwise to the redress field if
 * it is visible. Cancelling dismisses the stored picker, clears it and refocuses the birth date
 * field.
 */
package app.checkin.form.passenger;

import app.booking.support.ProgressCallback;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;

import aero.developer.itravel.foo.AppController;

import android.os.Handler;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerCallback implements ProgressCallback {
    public final PassengerAdvancedInfoFragment fragment;

    public DatePickerCallback(PassengerAdvancedInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSet(final int year, final int month, final int day) {
        // Starts from the current time and sets only day, month (zero-based, as Calendar uses) and
        // year, so the stored Date keeps the current time of day.
        final Calendar aux = Calendar.getInstance();
        aux.set(Calendar.DAY_OF_MONTH, day);
        aux.set(Calendar.MONTH, month);
        aux.set(Calendar.YEAR, year);
        final String formattedDate = new SimpleDateFormat(TravelUtils.getDatePattern(), AppController.getLocale()).format(aux.getTime());
        PassengerAdvancedInfoFragment.getPassportExpiryField(fragment).setText(formattedDate);
        PassengerAdvancedInfoFragment.setExpiryDate(fragment, aux.getTime());
        // Handler() posts to the calling thread's looper, so the follow-up runs on that thread 200
        // ms later.
        new Handler().postDelayed(() -> {
            // Non-null but empty birth date text: hide the keyboard and open that field's picker
            // by clicking it.
            if (PassengerAdvancedInfoFragment.getBirthdateField(fragment).getText() != null && PassengerAdvancedInfoFragment.getBirthdateField(fragment).getText().toString().isEmpty()) {
                PassengerAdvancedInfoFragment.getBirthdateField(fragment).requestFocus();
                PassengerAdvancedInfoFragment.getBirthdateField(fragment).setFocusable(true);
                DialogHelper.hideKeyboard(fragment.getContext());

                PassengerAdvancedInfoFragment.getBirthdateField(fragment).performClick();
            } else if (PassengerAdvancedInfoFragment.getRedressNumberField(fragment).getVisibility() == View.VISIBLE) {
                fragment.focusField(PassengerAdvancedInfoFragment.getRedressNumberField(fragment));
            }
        }, 200);
    }

    @Override
    public void onCancel() {
        // Acts only when a picker is stored, and clears the stored picker so a second cancel does
        // nothing.
        if (PassengerAdvancedInfoFragment.getDatePickerState(fragment) != null) {
            PassengerAdvancedInfoFragment.getDatePickerState(fragment).dismiss();
            PassengerAdvancedInfoFragment.setDatePickerState(fragment, null);
            PassengerAdvancedInfoFragment.getBirthdateField(fragment).requestFocus();
        }
    }
}
