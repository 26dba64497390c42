/*
 * Shows an explanation for one runtime permission and then asks the system for it. onCreate picks
 * a title, text and icon by the permission name and whether it was asked before, recorded per name
 * in SharedPreferences. The grant button records that it was asked, then either calls
 * requestPermissions or opens the app's system settings page when the system would no longer show
 * its dialog. The answer returns in onRequestPermissionsResult, or after settings in
 * onActivityResult, which checks the permission again.
 */
package aero.developer.itravel.foo.permissions;

import app.LocaleContextWrapper;
import app.callbacks.LoadCallbacks;

import aero.developer.iTravel.lao.R;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECEIVE_SMS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Explains one permission named by the "permissionToRequest" extra. It reports through
 * pendingCallback: onPermissionGranted when it is granted, and onPermissionDenied on denial,
 * back, or an unknown name.
 */
public class PermissionRequester extends AppCompatActivity {

    /**
     * Stays "" when the extra is missing or empty, which matches no branch below, so the screen
     * denies and closes.
     */
    private String permissionName = "";
    /**
     * This is static and onDestroy of a finished screen nulls it, so it must be set before each launch.
     */
    public static LoadCallbacks pendingCallback;
    /** The callback that was pending when this screen was created. */
    private LoadCallbacks createdCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so onDestroy clears the static field only if it still holds this screen's callback.
        createdCallback = pendingCallback;
        setContentView(R.layout.activity_permission_requester);

        SharedPreferences prefs = getSharedPreferences("PERMISSIONS_PREFERENCES", MODE_PRIVATE);

        Button btnGrant = findViewById(R.id.btnGrant);
        Button btnDeny = findViewById(R.id.btnDeny);

        ImageView permissionIconView = findViewById(R.id.permissionIconView);
        TextView permissionNameView = findViewById(R.id.permissionName);
        TextView permissionDescription = findViewById(R.id.permissionDescription);

        if ((getIntent() != null && getIntent().getExtras() != null) &&
                (getIntent().getExtras().getString("permissionToRequest") != null) &&
                !TextUtils.isEmpty(getIntent().getExtras().getString("permissionToRequest")))
            permissionName = getIntent().getExtras().getString("permissionToRequest");

        // True once the grant button was pressed for this permission; it selects the "disabled"
        // description instead of the first-time one.
        boolean permissionAskedBefore = prefs.getBoolean(permissionName, false);
        String nameText = "", descriptionText;
        int iconResourceID;

        if (CAMERA.equalsIgnoreCase(permissionName)) {
            nameText = getString(R.string.camTitle);
            descriptionText = permissionAskedBefore ? getString(R.string.cameraDesc_disabled) : getString(R.string.cameraDesc_notdetermined);
            iconResourceID = R.drawable.ic_perm_camera;

        } else if (ACCESS_FINE_LOCATION.equalsIgnoreCase(permissionName)) {
            nameText = getString(R.string.LocationServices);
            descriptionText = permissionAskedBefore ? getString(R.string.location_disabled)
                    : getString(R.string.location_notdetermined, getString(R.string.application_name));
            iconResourceID = R.drawable.ic_perm_location;

        } else if (RECEIVE_SMS.equalsIgnoreCase(permissionName)) {
            nameText = getString(R.string.sms_permission_title);
            String appName = getString(R.string.application_name);
            descriptionText = getString(R.string.sms_permission_disabled, appName, appName);
            iconResourceID = R.drawable.ic_perm_sms;

        } else if (WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permissionName)) {
            // Storage and phone-state requests show only an icon, with an empty title and
            // description.
            descriptionText = "";
            iconResourceID = R.drawable.ic_pefm_device_all_files;
        } else if (READ_PHONE_STATE.equalsIgnoreCase(permissionName)) {
            descriptionText = "";
            iconResourceID = R.drawable.ic_perm_device_information;
        } else {
            // Returns before the buttons are wired, so an unknown name is denied at once.
            denyAndFinish();
            return;
        }

        permissionNameView.setText(nameText);
        permissionDescription.setText(descriptionText);
        permissionIconView.setImageResource(iconResourceID);

        btnDeny.setOnClickListener(view -> denyAndFinish());

        btnGrant.setOnClickListener(v -> {

            // Stored before asking, so the next visit sees permissionAskedBefore as true.
            prefs.edit().putBoolean(permissionName, true).apply();

            // Once asked, a false rationale result means the system dialog may no longer appear,
            // so the user is sent to the app's settings page instead.
            if (permissionAskedBefore && !ActivityCompat.shouldShowRequestPermissionRationale(PermissionRequester.this, permissionName)) {
                //show app settings
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                i.setData(Uri.fromParts("package", getPackageName(), null));
                // Request code 40 is matched in onActivityResult.
                startActivityForResult(i, 40);
            } else {
                //request permission
                ActivityCompat.requestPermissions(PermissionRequester.this,
                        new String[]{permissionName}, 19);
            }

        });

    }

    private void denyAndFinish() {

        if (pendingCallback != null) pendingCallback.onPermissionDenied();

        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only one permission is requested, so only the first result is checked; an empty array
        // counts as a denial, and the request code is not checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingCallback != null) pendingCallback.onPermissionGranted();
            finish();
        } else {
            denyAndFinish();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 40) {
            // The settings page returns no answer about the permission, so it is checked again
            // here.
            if (ContextCompat.checkSelfPermission(this, permissionName) == PackageManager.PERMISSION_GRANTED) {

                if (pendingCallback != null) pendingCallback.onPermissionGranted();

                finish();

            } else
                // Permission was denied or request was cancelled.
                denyAndFinish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super already finishes the screen; this call adds the denial report.
        denyAndFinish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not keep the callback past this screen. Every report is
        // made before finish. A screen recreated after the phone turns still reports to it, and a
        // callback set meanwhile for the next launch stays.
        if (isFinishing() && pendingCallback == createdCallback) pendingCallback = null;
    }

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the context so this screen uses the app's locale.
        super.attachBaseContext(LocaleContextWrapper.wrap(base));
    }
}
