/*
 * Reads the remote app configuration for an Android update entry and, when one of its version
 * numbers is above a fixed threshold, starts this activity as an update prompt. checkForUpdate is
 * the static entry point: it reads AppConfig and passes an "isForceUpdate" extra to the activity.
 * onCreate copies that extra into forceUpdate, which then decides which controls show and whether
 * back is ignored. The upgrade button opens the store through DialogHelper.
 */
package aero.developer.itravel.foo;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.UpdateApp_FromConfig.NativeSpecificInfo;
import aero.developer.itravel.foo.objects.UpdateApp_FromConfig.UpdateContents;
import app.booking.tasks.DialogHelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Map;

public class UpdateManager extends AppCompatActivity {
    /**
     * Set from the launching intent in onCreate. While true, back presses are ignored and no close
     * control is shown.
     */
    public boolean forceUpdate = false;
    /**
     * Used by both the close icon and the later button on an optional prompt. Finishing the
     * activity dismisses the prompt.
     */
    public View.OnClickListener closeListener = v -> finish();

    public static void checkForUpdate() {
        try {
            NativeSpecificInfo nativeSpecificInfo = AppConfig.getInstance().getNativeSpecificInfo();

            if (nativeSpecificInfo != null) {
                UpdateContents updateObject = null;
                // Takes the first entry whose key equals "Android", ignoring case, in the map's
                // iteration order. If no key matches, nothing is launched.
                for (Map.Entry<String, UpdateContents> entry : nativeSpecificInfo.getList().entrySet()) {
                    if (entry.getKey().equalsIgnoreCase("Android")) {
                        updateObject = entry.getValue();
                        break;
                    }
                }
                if (updateObject != null) {
                    // Versions above this build's update spec version open the update screen
                    String forceUpdateVersion = updateObject.getForceUpdateVersion();
                    // The forced check runs first and returns, so a forced prompt wins over an
                    // optional one. For example, a forceUpdateVersion of "5221" opens the forced
                    // screen even when updateVersion is also set, while "5200" falls through to
                    // the optional check.
                    if (!TextUtils.isEmpty(forceUpdateVersion)) {
                        double forceUpdateSpecVersion = Double.valueOf(forceUpdateVersion);
                        if (forceUpdateSpecVersion > 5220.0) {
                            Intent intent = new Intent(AppController.getContext(), UpdateManager.class);
                            intent.putExtra("isForceUpdate", true);
                            // Android requires this flag when startActivity is called from a
                            // context that is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppController.getContext().startActivity(intent);
                            return;
                        }
                    }

                    String updateVersion = updateObject.getUpdateVersion();

                    // A null or empty version skips its check. A value that Double.valueOf cannot
                    // parse throws, and the catch below ends the whole check with no screen shown.
                    if (!TextUtils.isEmpty(updateVersion)) {
                        double updateSpecVersion = Double.valueOf(updateVersion);
                        if (updateSpecVersion > 5220.0) {
                            Intent intent = new Intent(AppController.getContext(), UpdateManager.class);
                            intent.putExtra("isForceUpdate", false);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppController.getContext().startActivity(intent);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onBackPressed() {
        // A forced prompt swallows the back press, so back cannot dismiss it.
        if (forceUpdate) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_manager);

        // Defaults to false, so a launch without the extra shows the optional prompt.
        forceUpdate = getIntent().getBooleanExtra("isForceUpdate", false);

        TextView title = findViewById(R.id.txt_title);
        TextView message = findViewById(R.id.txt_description);
        Button upgradeBtn = findViewById(R.id.upgradeNow);
        Button laterBtn = findViewById(R.id.later);
        ImageButton cancelBtn = findViewById(R.id.ic_close);

        title.setText(getString(R.string.upgrade_title, getString(R.string.application_name)));
        // The forced layout hides both dismiss controls and never attaches closeListener. That
        // leaves the upgrade button as the only action.
        if (forceUpdate) {
            cancelBtn.setVisibility(View.GONE);
            laterBtn.setVisibility(View.GONE);
            message.setText(getString(R.string.upgrade_forced_description));
        } else {
            cancelBtn.setOnClickListener(closeListener);
            laterBtn.setOnClickListener(closeListener);
            message.setText(getString(R.string.upgrade_suggested_description));
        }

        upgradeBtn.setOnClickListener(v -> DialogHelper.openPlayStore());
    }
}
