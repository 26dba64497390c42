package app.booking2;

import aero.developer.iTravel.lao.R;

import app.account.PreferencesFragment;
import app.booking.forecast.CodeResultListener;

import android.app.Dialog;
import android.os.Bundle;

import c.a.a.m;
import c.l.a.d_2;

import java.util.Map;
import java.util.Set;

/**
 * Single-choice dialog for picking a weather preference.
 */
public class ProgramPickerDialog extends d_2 {

  public CodeResultListener selectionListener = null;

  @Override
  public Dialog h(Bundle savedInstanceState) {
    m.a_2 builder = new m.a_2(this.P(), R.style.MaterialThemeDialog);
    Map<String, String> weatherMap = PreferencesFragment.getWeatherMap();
    // Labels and keys both follow the map's iteration order, so list position which selects the
    // key shown at that position.
    String[] labels = weatherMap.values().toArray(new String[1]);
    builder.b(R.string.WeatherPreferences);
    builder.a(labels, PreferencesFragment.getWeatherIndex(), (dialog, which) -> {
      // The checked position is compared with the stored index to tell whether the choice changed.
      int checkedPosition = ((m) dialog).c_4.g.getCheckedItemPosition();
      dialog.dismiss();
      Set<String> keys = weatherMap.keySet();
      String[] keyArray = keys.toArray(new String[1]);
      if (this.selectionListener != null) {
        // The flag tells whether the selection differs from the current one
        if (checkedPosition == PreferencesFragment.getWeatherIndex()) {
          this.selectionListener.onResult(keyArray[which], false);
        } else {
          this.selectionListener.onResult(keyArray[which], true);
        }
      }
    });
    return builder.a();
  }
}
