package app.account;

import aero.developer.iTravel.lao.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import c.a.a.m;
import c.l.a.d_2;

import java.util.Map;

/**
 * Single-choice language picker whose preselected row is the current language index.
 */
public class LanguageDialogFragment extends d_2 {

  public LanguageSelectedListener listener = null;

  @Override public Dialog h(Bundle savedInstanceState) {
    m.a_2 builder = new m.a_2(P(), R.style.MaterialThemeDialog);

    Map<String, String> languageMap = PreferencesFragment.getLanguageMap();
    // Names here and codes below both come from the same map, in its iteration order, so one index
    // points at a matching name and code.
    String[] langArray = languageMap.values().toArray(new String[0]);

    builder.b(R.string.profilev2__language_text);
    builder.a(langArray, PreferencesFragment.getLanguageIndex(), (dialog, which) -> {
      int checked = ((m) dialog).c_4.g.getCheckedItemPosition();
      dialog.dismiss();
      String[] codeArray = languageMap.keySet().toArray(new String[0]);

      if (listener != null) {
        // The flag is false when the current language was picked again, so the listener can tell a
        // re-pick from a change.
        if (checked == PreferencesFragment.getLanguageIndex()) {
          listener.onLanguageSelected(codeArray[which], false);
        } else {
          listener.onLanguageSelected(codeArray[which], true);
        }
      }
    });

    return builder.a();
  }

  public interface LanguageSelectedListener {
    void onLanguageSelected(String languageCode, boolean selectionChanged);
  }

}
