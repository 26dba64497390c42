/*
 * Validates PII data callbacks. On top of the base JSON checks, the template URL must be non-empty
 * and start with https, ignoring case and leading spaces.
 */
package app.analytics;

import com.adobe.mobile.StaticMethods;

import org.json.JSONObject;

public final class PiiDataCallbackValidator extends DataCallbackValidator {

    @Override
    public String getCallbackType() {
        return "PII";
    }

    @Override
    public boolean loadFromJson(JSONObject json) {
        if (!super.loadFromJson(json)) {
            return false;
        }
        // A whitespace-only URL passes the length test but fails startsWith after trim.
        if (this.templateUrl.length() > 0 && this.templateUrl.toLowerCase().trim().startsWith("https")) {
            return true;
        }
        StaticMethods.a("Data Callback - Unable to create data callback %s, templateurl is empty or does not use https for request", this.callbackId);
        return false;
    }
}
