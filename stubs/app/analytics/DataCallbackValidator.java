/*
 * Stand-in for the Adobe Mobile SDK's data-callback base (an SDK internal whose renamed copies sit
 * in app/analytics; not reachable from any served artifact). It reads the callback id and template
 * url that PiiDataCallbackValidator checks.
 */
package app.analytics;

import org.json.JSONObject;

public abstract class DataCallbackValidator {
    public String callbackId = "";
    public String templateUrl = "";

    public abstract String getCallbackType();

    public boolean loadFromJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        callbackId = json.optString("cid", "");
        templateUrl = json.optString("templateurl", "");
        return callbackId.length() > 0;
    }
}
