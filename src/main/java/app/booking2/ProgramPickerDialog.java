/*
 * Shows the weather-preference labels from PreferencesFragment as a single-choice list, with the
 * stored index checked. A tap dismisses the dialog. It then reports to selectionListener the map
 * key at the tapped position and whether that position differs from the stored index.
 */
package app.booking2;

import aero.developer.iTravel.lao.R;

import app.account.PreferencesFragment;
import app.booking.forecast.CodeResultListener;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Map;
import java.util.Set;

/**
 * Single-choice dialog for picking a weather preference.
 */
public class ProgramPickerDialog extends DialogFragment {

  public CodeResultListener selectionListener = null;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity(), R.style.MaterialThemeDialog);
    Map<String, String> weatherMap = PreferencesFragment.getWeatherMap();
    // Labels and keys both come from weatherMap, through values() and keySet(), whose orders match
    // for the same unchanged map, so position i means the same entry in both.
    String[] labels = weatherMap.values().toArray(new String[1]);
    builder.setTitle(R.string.WeatherPreferences);
    builder.setSingleChoiceItems(labels, PreferencesFragment.getWeatherIndex(), (dialog, which) -> {
      // Compared with the stored index: for example, stored 2 and checked 2 reports false, while
      // checked 0 reports true.
      int checkedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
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
    return builder.create();
  }
}
