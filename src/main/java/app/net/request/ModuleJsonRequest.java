/*
 * Volley request whose body is a caller-supplied JSON string and whose response is parsed into a
 * JSONObject. The headers it sends depend on apiModule. No constructor sets that field, so callers
 * assign it after construction to leave the ITRAVEL default. Any parse failure, including an empty
 * body, becomes a ParseError rather than a null result.
 */
package app.net.request;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.ModuleAPI;

import com.android.volley.toolbox.HttpHeaderParser;

import com.android.volley.ParseError;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleJsonRequest extends JsonRequest<JSONObject> {


    /**
     * Public and left at ITRAVEL by the only constructor; callers change it directly before
     * queuing.
     */
    public ModuleAPI apiModule = ModuleAPI.ITRAVEL;

    public ModuleJsonRequest(int method, String url, String jsonValue,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonValue, listener,
                errorListener);
    }

    @Override
    public com.android.volley.Response<JSONObject> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        try {
            // Uses only the charset from the response headers, with no explicit fallback argument
            // as CookieJsonRequest passes.
            String jsonString =
                    new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
            // An empty body gives an empty string, which JSONObject rejects, so the catch returns
            // a ParseError.
            return com.android.volley.Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException je) {
            return com.android.volley.Response.error(new ParseError(je));
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers follow the enum's ordinal, so reordering ModuleAPI constants changes them.
        // Unmatched ordinals fall back to the Welrorel headers.
        switch (apiModule.ordinal()) {
            case 0:
                return AppController.buildWelrorelHeaders();
            case 1:
                return AppController.getInstance().getExtendedHeaders();
            case 2:
                return AppController.getInstance().getTraceHeaders();
            default:
                return AppController.buildWelrorelHeaders();
        }
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }
}
