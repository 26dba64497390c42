/*
 * Scans a travel document's machine-readable zone with the camera and returns its fields to the
 * caller. onCreate loads the native library and starts EngineInitTask in the background. Meanwhile
 * surfaceCreated asks for camera permission and then startCamera opens and configures the camera.
 * A session needs both engineReady and cameraReady, so whichever of startCamera and onPostExecute
 * finishes second calls initSession. Each preview frame is fed to the engine cropped to a band
 * above the pointer view, and onMrzResult packs a result into ten strings, sets RESULT_OK and
 * finishes; a failed camera or engine finishes with no result.
 */
package aero.developer.itravel.foo.passportscanner;

import app.BookingHelper;
import app.callbacks2.MrzResultCallback;
import app.seltazo.MrzResultReporter;
import app.booking.support.TravelUtils;
import app.booking.support.BaseActivity;

import aero.developer.iTravel.lao.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import biz.smartengines.swig.MrzDate;
import biz.smartengines.swig.MrzEngine;
import biz.smartengines.swig.MrzEngineInternalSettings;
import biz.smartengines.swig.MrzEngineSessionHelpers;
import biz.smartengines.swig.MrzEngineSessionSettings;
import biz.smartengines.swig.MrzException;
import biz.smartengines.swig.MrzRect;
import biz.smartengines.swig.MrzResult;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class ActivityPassportScanner extends BaseActivity
        implements Camera.PreviewCallback, Camera.AutoFocusCallback, SurfaceHolder.Callback, MrzResultCallback {

    //region Views
    private Camera camera;
    private TextView pointerView;
    private SurfaceHolder surfaceHolder;
    //endregion

    //region Non. primitives
    private final double RATIO_TD1 = 6.0;
    /**
     * Width divided by this gives the height of the recognition band in onPreviewFrame, e.g. 1920
     * / 6.0 = 320 rows; it stays at 6.0 until initSession replaces it with the engine's optimal
     * ratio.
     */
    private double aspectRatio = RATIO_TD1;
    private MrzEngine engine = null;
    private MrzEngineSessionSettings sessionSettings;
    private MrzEngineSessionHelpers sessionHelpers = null;
    private MrzResultReporter listener;

    /**
     * @see {@link #configureCamera}
     */
    private String focusMode = null;
    /**
     * Filled by configureCamera with the widest supported preview size and applied in startCamera.
     */
    private int previewWidth, previewHeight;

    //endregion

    //region Primitives
    private boolean cameraReady = false;
    /**
     * Set only after startPreview succeeds; surfaceDestroyed relies on it to know a camera is held
     * and must be released.
     */
    private boolean previewStarted;
    private boolean engineReady = false;
    private boolean focusConfigured = false;
    //endregion

    //region Overridden methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TravelUtils.updateAppLocale();
        setContentView(R.layout.passport_activity);

        // load MRZ recognition library
        try {
            // A load failure is only logged and the screen carries on.
            System.loadLibrary("mrzjniInterface");
        } catch (UnsatisfiedLinkError e) {
            Log.e("UnsatisfiedLinkError", e.getMessage(), e);
        }

        //region Views
        pointerView = findViewById(R.id.tv_pointer);
        SurfaceView surfaceView = findViewById(R.id.cameraView);

        // A tap on the preview asks the camera to refocus.
        surfaceView.setOnClickListener(new ClickListener(surfaceView));

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        findViewById(R.id.close_action).setOnClickListener(v -> onBackPressed());

        //endregion
        if (!engineReady)
            new EngineInitTask().execute();

    }

    private class ClickListener implements View.OnClickListener {

        private SurfaceView surfaceView;

        ClickListener(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }

        @Override
        public void onClick(View view) {
            if (camera != null) {
                // The view ignores further taps until the Handler re-enables it 3000 ms later, so
                // taps cannot stack focus requests.
                surfaceView.setEnabled(false);
                try {
                    Camera.Parameters camParams = camera.getParameters();
                    camParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(camParams);
                    // Switches to auto focus and cancels any running focus; a failure here is
                    // swallowed so that autoFocus below is still tried.
                    camera.cancelAutoFocus();
                } catch (Exception e) {
                }
                List<String> supportedModes = camera.getParameters().getSupportedFocusModes();
                if (supportedModes != null && supportedModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
                    camera.autoFocus(ActivityPassportScanner.this);

                new Handler().postDelayed(() -> surfaceView.setEnabled(true), 3000);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TravelUtils.updateAppLocale();
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }

    @Override
    public void onPreviewFrame(byte[] imageData, Camera inputCamera) {
        // Frames that arrive before both the engine and the camera are ready are dropped.
        if (engineReady && cameraReady && inputCamera.getParameters() != null) {
            try {
                Camera.Size previewSize = inputCamera.getParameters().getPreviewSize();
                // Worked example: a 1920x1080 preview, a pointer view 200 px high and ratio 6.0
                // give ROIRequired = 320 and ROIo = 1080 - 200 - 320 = 560, so the band spans rows
                // 560 to 880 and ends where the pointer area starts.
                int ROIRequired = (int) (previewSize.width / aspectRatio), ROIo = previewSize.height - pointerView.getMeasuredHeight() - ROIRequired;
                MrzRect roiRect = new MrzRect(0, ROIo, previewSize.width, ROIRequired);
                try {
                    // The image height passed is also reduced by the pointer height; engine errors
                    // are swallowed and the frame is skipped.
                    engine.FeedUncompressedImageData(imageData, previewSize.width, previewSize.height - pointerView.getMeasuredHeight(), previewSize.width, 1, roiRect);
                } catch (MrzException e) {
                }
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // startCamera runs as the callback of the permission request.
        requestPermission(android.Manifest.permission.CAMERA, this::startCamera);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so onPreviewFrame stops feeding a session that is being terminated.
        cameraReady = false;
        if (engineReady)
            try {
                engine.TerminateSession();
            } catch (MrzException ignored) {
            }
        if (previewStarted) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
        }
    }

    @Override
    public void onMrzResult(MrzResult mzr) {
        Bundle conData = new Bundle();

        // Callers read by position: 0 doc type, 1 and 3 the formatted document number, 2 country,
        // 4 nationality, 5 expiry, 6 first name, 7 second name, 8 sex, 9 birth date; dates are
        // year/MM/dd.
        String[] values = new String[10];
        values[0] = mzr.getDocType().getAsString();
        values[1] = mzr.getDocNumFormatted().getAsString();
        values[2] = mzr.getCountry().getAsString();
        values[3] = mzr.getDocNumFormatted().getAsString();
        values[4] = mzr.getNationality().getAsString();

        MrzDate expDate = mzr.getExpidate().getAsMrzDate();
        values[5] = expDate.getYear() + "/";
        // Single-digit months and days get a leading zero, so month 3 and day 7 give "/03/07".
        if (String.valueOf(expDate.getMonth()).length() == 1)
            values[5] += "0" + expDate.getMonth() + "/";
        else values[5] += expDate.getMonth() + "/";
        if (String.valueOf(expDate.getDay()).length() == 1)
            values[5] += "0" + expDate.getDay();
        else values[5] += expDate.getDay();

        values[6] = mzr.getFirstName().getAsString();
        values[7] = mzr.getSecondName().getAsString();
        values[8] = mzr.getSex().getAsString();
        MrzDate birthDate = mzr.getBirthdate().getAsMrzDate();
        int bY = birthDate.getYear();
        Calendar cal;
        cal = Calendar.getInstance();
        // A birth year more than 100 years before the current year is moved forward a century,
        // e.g. one 125 years back becomes 25 years back.
        if (cal.get(Calendar.YEAR) - bY > 100)
            bY += 100;
        values[9] = bY + "/";
        if (String.valueOf(birthDate.getMonth()).length() == 1)
            values[9] += "0" + birthDate.getMonth() + "/";
        else values[9] += birthDate.getMonth() + "/";
        if (String.valueOf(birthDate.getDay()).length() == 1)
            values[9] += "0" + birthDate.getDay();
        else values[9] += birthDate.getDay();

        conData.putStringArray("values", values);
        Intent intent = new Intent();
        intent.putExtras(conData);
        // The result must be set before finish for the caller to receive RESULT_OK and the
        // "values" array.
        setResult(RESULT_OK, intent);
        forcePortrait();
        finish();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        forcePortrait();
    }
    //endregion

    //region Helper methods

    private void forcePortrait() {
        // Acts only in landscape and while the SET_ORIENTATION preference is true (default true);
        // clearing it makes this a one-time switch until something sets the preference again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
                BookingHelper.getDefaultPrefs().getBoolean("SET_ORIENTATION", true)) {
            BookingHelper.setBooleanPref("SET_ORIENTATION", false);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Lets code outside this class start the private camera setup on a given scanner.
     */
    public static void startCameraOn(ActivityPassportScanner scanner) {
        scanner.startCamera();
    }

    private void startCamera() {
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            // Must run before the two setters below because it fills focusMode and the preview
            // size; it reads its own Parameters, and the copy fetched above is the one applied.
            configureCamera();
            parameters.setFocusMode(focusMode);
            parameters.setPreviewSize(previewWidth, previewHeight);
            camera.setParameters(parameters);

            camera.setPreviewCallback(this);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            previewStarted = true;
        } catch (Exception e) {
            Log.e("ActivityPassportScanner", "Camera could not be started", e);
            // On any failure the camera is released and the screen closes without setting a
            // result.
            if (camera != null) {
                camera.release();
                camera = null;
            }
            previewStarted = false;
            forcePortrait();
            finish();
            return;
        }
        cameraReady = true;
        // If the engine finished first the session starts here; otherwise onPostExecute starts it.
        if (engineReady) initSession();
    }

    private void configureCamera() {
        // The choice is made once per activity; later calls reuse focusMode and the preview size.
        if (focusConfigured) return;
        Camera.Parameters parameters = camera.getParameters();
        if (parameters != null) {
            List<String> supportedModes = parameters.getSupportedFocusModes();

            List<Camera.Size> availableSizes = parameters.getSupportedPreviewSizes();

            // Preference order: continuous picture over auto; without auto, infinity over fixed;
            // if none is supported focusMode stays null.
            if (supportedModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
                if (supportedModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                    focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
            } else {
                if (supportedModes.contains(Camera.Parameters.FOCUS_MODE_FIXED))
                    focusMode = Camera.Parameters.FOCUS_MODE_FIXED;
                if (supportedModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY))
                    focusMode = Camera.Parameters.FOCUS_MODE_INFINITY;
            }


            // The strict comparison below keeps the first listed size when two share the widest
            // width.
            previewHeight = previewWidth = 0;

            // pick the widest supported preview size
            for (int i = 0; i < availableSizes.size(); i++)
                if (availableSizes.get(i).width > previewWidth) {
                    previewWidth = availableSizes.get(i).width;
                    previewHeight = availableSizes.get(i).height;
                }

            focusConfigured = true;
        }
    }

    private void initSession() {
        try {
            // A session error is ignored and the aspect ratio is still read.
            engine.InitializeSession(listener, sessionHelpers, sessionSettings);
        } catch (MrzException ignored) {
        }
        aspectRatio = sessionHelpers.get_optimal_aspect_ratio();
    }

    /**
     * Builds the engine off the UI thread from "mrzapi_engine.zip" in the app's files directory.
     */
    private class EngineInitTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            try {
                MrzEngineInternalSettings internalSettings =
                        MrzEngineInternalSettings.createFromFilesystem(getApplicationContext().getFilesDir().getAbsolutePath() +
                                File.separator + "mrzapi_engine.zip");
                sessionSettings = new MrzEngineSessionSettings();
                sessionSettings.set_mrp_support_enabled(true);
                sessionSettings.set_td1_support_enabled(true);
                sessionSettings.set_td2_support_enabled(true);
                sessionSettings.set_cnis_support_enabled(true);
                sessionSettings.set_m3z_support_enabled(true);
                sessionSettings.set_should_postprocess(true);
                sessionHelpers = new MrzEngineSessionHelpers();
                listener = new MrzResultReporter(ActivityPassportScanner.this);
                engine = new MrzEngine(internalSettings);
                // Set last, so it is true only when every engine object above was built without an
                // exception.
                engineReady = true;
            } catch (MrzException ignored) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Without an engine nothing can be recognised, so the screen closes as when the
            // camera fails and the caller gets RESULT_CANCELED.
            if (!engineReady) {
                forcePortrait();
                finish();
                return;
            }
            // Starts the session only if the camera is already up; otherwise startCamera starts
            // it.
            if (engineReady && cameraReady) {
                initSession();
            }
        }
    }
    //endregion

}
