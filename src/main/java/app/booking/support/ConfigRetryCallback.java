/*
 * Handles the reply to a config request. A JSON reply is handed to AppConfigLoader under
 * configKey. An error sends a request again through BookingHelper.sendRequest with this same
 * listener while retryCount is below 3.
 */
package app.booking.support;

import app.BookingHelper;
import app.booking3.AppConfigLoader;

import aero.developer.itravel.foo.utils.ITravelApiConnector;

import app.net.request.ResponseListener;

import org.json.JSONObject;

public class ConfigRetryCallback implements ResponseListener {

    public final ITravelApiConnector.GetConfigService configService;
    public final String configKey;
    public final String title;
    public int retryCount;

    public ConfigRetryCallback(ITravelApiConnector.GetConfigService configService, String configKey, String title) {
        this.configService = configService;
        this.configKey = configKey;
        this.title = title;
        this.retryCount = 0;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        new AppConfigLoader(configKey, response);
    }

    @Override
    public void onError(String error) {
        if (retryCount < 3) {
            BookingHelper.sendRequest(ITravelApiConnector.GetConfigService.getAppContext(configService),
                    title, null, this, false);
        }
        // Only the first error also runs a loader with a null response. This happens once, even
        // while resends are still pending.
        if (retryCount == 0) {
            new AppConfigLoader(configKey, (JSONObject) null);
        }
        retryCount++;
    }
}
