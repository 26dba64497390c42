/*
 * Offers the languages from PreferencesFragment as a single-choice dialog with the current
 * language checked. A tap closes the dialog and reports the picked language code to the listener,
 * flagged by whether it differs from the current index.
 */
package app.account;

import aero.developer.iTravel.lao.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Map;

public class LanguageDialogFragment extends DialogFragment {

  /**
   * Set by the caller before the dialog is shown. While it is null, a tap only closes the dialog.
   */
  public LanguageSelectedListener listener = null;

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MaterialThemeDialog);

    Map<String, String> languageMap = PreferencesFragment.getLanguageMap();
    String[] langArray = languageMap.values().toArray(new String[0]);

    builder.setTitle(R.string.profilev2__language_text);
    builder.setSingleChoiceItems(langArray, PreferencesFragment.getLanguageIndex(), (dialog, which) -> {
      int checked = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
      dialog.dismiss();
      // Codes and labels come from the same map, so index which picks the code of the tapped
      // label.
      String[] codeArray = languageMap.keySet().toArray(new String[0]);

      if (listener != null) {
        if (checked == PreferencesFragment.getLanguageIndex()) {
          listener.onLanguageSelected(codeArray[which], false);
        } else {
          listener.onLanguageSelected(codeArray[which], true);
        }
      }
    });

    return builder.create();
  }

  public interface LanguageSelectedListener {
    void onLanguageSelected(String languageCode, boolean selectionChanged);
  }

}
