package app.booking.support;

import app.LocaleContextWrapper;
import app.callbacks2.DismissCallback;


import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity that wraps its context with LocaleContextWrapper and runs a single runtime
 * permission request, using request code 456.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public DismissCallback permissionCallback;

    /**
     * If the permission
     * is already granted, onDismiss runs at once. Otherwise the outcome arrives in
     * onRequestPermissionsResult.
     */
    public void requestPermission(String permission, DismissCallback callback){
        this.permissionCallback = callback;
        //List of permissions that needs to be granted by the user
        List<String> missingPermissions = new ArrayList<>();
        //Granted or not for the requested permission
        boolean isPermissionGranted = ContextCompat.checkSelfPermission(this, permission) ==
                PackageManager.PERMISSION_GRANTED;

        //Permission missing add it to the list
        if (!isPermissionGranted) {
            missingPermissions.add(permission);
        }

        //Ask for the missing permissions, otherwise continue right away
        if (!missingPermissions.isEmpty()){
            String[] permissions = missingPermissions.toArray(new String[0]);
            // This request code must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions, 456);
        } else {
            callback.onDismiss();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping here, before the activity reads any resources, makes every resource lookup go
        // through the wrapped context.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 456){
            boolean allPermissionsGranted = true;
            // Checks each permission's current state rather than grantResults. An empty
            // permissions array skips the loop and counts as granted.
            for (String permission : permissions) {
                boolean granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
                if (!granted) {
                    allPermissionsGranted = false;
                    break;
                }
            }

            // With no stored callback, nothing happens. When granted, the callback runs
            // and any exception is swallowed. When denied, this activity is finished.
            if(permissionCallback != null){
                if(allPermissionsGranted){
                    try {
                        permissionCallback.onDismiss();
                    }catch (Exception exception){
                    }
                } else{
                    finish();
                }
            }
        }else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
