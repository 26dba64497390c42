/*
 * Passes a JSON configuration response, or null after an error, to a newly created AppConfigLoader
 * together with the base URL given at construction.
 */
package app;

import app.booking3.AppConfigLoader;
import app.net.request.ResponseListener;

import aero.developer.itravel.foo.MainNavigation;

import org.json.JSONObject;

public class ResponseHandler implements ResponseListener {

    public final String baseUrl;

    public ResponseHandler(final MainNavigation callback, final String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void onJsonResponse(final JSONObject response) {
        new AppConfigLoader(baseUrl, response);
    }

    @Override
    public void onError(String msg) {
        // The error message is dropped; the loader receives null in place of a response.
        new AppConfigLoader(baseUrl, null);
    }
}
