/*
 * Starts the configuration download: the nested IntentService reads the stored last-update stamp,
 * builds the airline config URL from it and sends the request with a retry callback.
 */
package aero.developer.itravel.foo.utils;

import app.BookingHelper;
import app.booking.support.ConfigRetryCallback;
import app.booking.support.UrlBuilder;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.AppConfig;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class ITravelApiConnector {

public static class GetConfigService extends IntentService {

        public Context appContext;

        public GetConfigService() {
            super("GetConfigService");
        }

        @Override
        public void onHandleIntent(Intent intentArgs) {
            appContext = AppController.getInstance().getApplicationContext();


            String lastSettingsUpdate = AppConfig.getInstance().getLastUpdate();
            // A missing stamp, the literal "null" or a blank one such as "  " becomes null, so the
            // URL builder receives no stamp at all.
            if (lastSettingsUpdate == null || lastSettingsUpdate.equalsIgnoreCase("null") ||
                    lastSettingsUpdate.trim().length() == 0 ||
                    lastSettingsUpdate.equalsIgnoreCase("") ){
                lastSettingsUpdate = null;
            }
            String url = UrlBuilder.buildAirlineConfigUrl(lastSettingsUpdate);
            ConfigRetryCallback retryCallback = new ConfigRetryCallback(this, lastSettingsUpdate,
                    url);
            // The request is sent only when the application context is available; otherwise the
            // intent finishes without doing anything.
            if (appContext != null){
                BookingHelper.sendRequest(appContext, url, null, retryCallback, false);
            }

        }

        /**
         * Returns the context stored by the instance's last onHandleIntent run, or null before the
         * first one.
         */
        public static Context getAppContext(GetConfigService instance) {
            return instance.appContext;
        }
    }
}
