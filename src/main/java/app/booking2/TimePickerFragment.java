/*
 * Parses timeText with a 12-hour pattern and opens a TimePickerDialog at that hour of day and
 * minute, using the app dialog style and the device's 24-hour setting. Any parse failure,
 * including a null timeText, starts the picker at the current time. The chosen time goes to
 * timeListener.
 */
package app.booking2;

import aero.developer.iTravel.lao.R;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time picker dialog that starts at {@link #timeText} when it parses as "hh:mm aa", otherwise at
 * the current time.
 */
public class TimePickerFragment extends DialogFragment {

  public TimePickerDialog.OnTimeSetListener timeListener;
  public String timeText;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    int hours;
    int minutes;
    try {
      // SimpleDateFormat uses the default locale here, so the am/pm marker must be written the way
      // that locale writes it.
      SimpleDateFormat format = new SimpleDateFormat("hh:mm aa");
      Date date = format.parse(this.timeText);
      // getHours returns 0 to 23, so "02:30 PM" gives 14 and 30, and "12:15 AM" gives 0 and 15.
      hours = date.getHours();
      minutes = date.getMinutes();
    } catch (Exception e) {
      Calendar calendar = Calendar.getInstance();
      hours = calendar.get(Calendar.HOUR_OF_DAY);
      minutes = calendar.get(Calendar.MINUTE);
    }
    return new TimePickerDialog(this.getActivity(), R.style.MaterialThemeDialog, this.timeListener, hours, minutes, DateFormat.is24HourFormat(this.getActivity()));
  }
}
