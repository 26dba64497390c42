/*
 * Handles the reply to the configuration refresh sent from TraceInfoBottomSheet. On success, and
 * on error with a null response, it passes the last-update value to AppConfigLoader, closes the
 * progress dialog, and shows AppConfig's current last-update value in the sheet.
 */
package app;

import app.booking3.AppConfigLoader;
import app.net.request.ResponseListener;
import app.booking.tasks.DialogHelper;

import aero.developer.itravel.foo.objects.AppConfig;

import org.json.JSONObject;

public class LastUpdateCallback implements ResponseListener {
    public final String lastUpdate;
    public final TraceInfoBottomSheet owner;

    public LastUpdateCallback(TraceInfoBottomSheet traceInfoBottomSheet, String s) {
        owner = traceInfoBottomSheet;
        lastUpdate = s;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        // The loader is created only for its constructor's effect; the instance is discarded.
        new AppConfigLoader(lastUpdate, response);
        DialogHelper.dismissProgressDialog();
        // lastUpdatedText is assigned in TraceInfoBottomSheet.setupDialog. That method must have run
        // before any response arrives.
        owner.lastUpdatedText.setText(AppConfig.getInstance().getLastUpdate());
    }

    @Override
    public void onError(String message) {
        new AppConfigLoader(lastUpdate, null);
        DialogHelper.dismissProgressDialog();
        owner.lastUpdatedText.setText(AppConfig.getInstance().getLastUpdate());
    }
}
