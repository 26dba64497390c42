/*
 * Loads the home slides AdditionalConfig, preferring the JSON cached under the "homeSlides"
 * preference and falling back to a network request. load() passes a cached config straight to the
 * callback. When the cache is empty or cannot be parsed, it requests data.json from the configured
 * URL. onJsonResponse then parses the reply, reports it with a changed flag and overwrites the
 * cache. configJson holds the last cached JSON and config the last parsed object, and these steps
 * share both.
 */
package app.booking.support;

import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.net.request.ResponseListener;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.additionaldata.AdditionalConfig;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class HomeSlidesConfigLoader implements ResponseListener {

    public ConfigLoadCallback callback;
    public String configJson;
    public AdditionalConfig config;

    public HomeSlidesConfigLoader(ConfigLoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Static read of the cached config that uses no callback and no network. Returns null when
     * nothing is parsed.
     */
    public static AdditionalConfig loadCachedConfig(){
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        Gson converter = builder.create();
        String cacheConfig = BookingHelper.getStringPref("homeSlides");
        AdditionalConfig config = converter.fromJson(cacheConfig,AdditionalConfig.class);
        if(config != null) {
            return  config;
        }else {
            return null;
        }
    }

    public void load() {
        configJson = BookingHelper.getStringPref("homeSlides");
        if (!TextUtils.isEmpty(configJson)) {
            GsonBuilder builder = new GsonBuilder();
            builder.disableHtmlEscaping();
            config = builder.create().fromJson(configJson, AdditionalConfig.class);
        }
        if (TextUtils.isEmpty(configJson) || config == null) {
            fetchRemoteConfig();
        } else {
            // A config loaded from the cache is always reported as changed.
            callback.onConfigLoaded(config, true);
        }
    }

    public void fetchRemoteConfig() {
        String url = ItineraryUtils.concatStrings(DialogHelper.getStringById(R.string.additionalConfigUrl), "data.json");
        BookingHelper.sendRequest(AppController.getContext(), url, null, this, false);
    }

    /**
     * Re-parses configJson and compares its lastUpdate with config's, ignoring case. A missing
     * object or lastUpdate on either side counts as changed.
     */
    public final boolean hasConfigChanged() {
        AdditionalConfig freshConfig = null;
        if (configJson != null && !configJson.isEmpty()) {
            GsonBuilder builder = new GsonBuilder();
            builder.disableHtmlEscaping();
            freshConfig = builder.create().fromJson(configJson, AdditionalConfig.class);
        }
        if (freshConfig == null || freshConfig.getLastUpdate() == null || config == null || config.getLastUpdate() == null) {
            return true;
        } else {
            return !freshConfig.getLastUpdate().equalsIgnoreCase(config.getLastUpdate());
        }
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        if (response != null) {
            GsonBuilder builder = new GsonBuilder();
            builder.disableHtmlEscaping();
            Gson converter = builder.create();
            try {
                config = converter.fromJson(response.toString(), AdditionalConfig.class);
                if (config != null) {
                    // Runs before configJson is overwritten, so hasConfigChanged compares the
                    // previously cached JSON with the newly received config.
                    callback.onConfigLoaded(config, hasConfigChanged());
                }
                // An exception from parsing or from the callback skips this cache write.
                configJson = response.toString();
                BookingHelper.setStringPref("homeSlides", configJson);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Errors are dropped, and the callback is not called.
     */
    @Override
    public void onError(String error) {

    }


}
