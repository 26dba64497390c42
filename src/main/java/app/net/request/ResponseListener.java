/*
 * Callback contract for a parsed JSON reply or an error string.
 */
package app.net.request;

import org.json.JSONObject;

public interface ResponseListener{

    void onJsonResponse(JSONObject json);

    void onError(String value);

}
