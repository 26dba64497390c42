/*
 * Volley JSON object request that captures a session cookie from responses and picks its request
 * headers by API module. On each response, parseNetworkResponse first checks the shared
 * BookingHelper session token. If that token is empty and a Set-Cookie header is present, it
 * stores the header and may add the parsed cookie to the cookie manager's store. It then decodes
 * the body into a JSONObject. getHeaders reads apiModule, so the field must hold its final value
 * before the queue sends the request.
 */
package app.net.request;

import app.BookingHelper;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.ModuleAPI;

import android.text.TextUtils;

import com.android.volley.toolbox.HttpHeaderParser;

import com.android.volley.ParseError;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.URI;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CookieJsonRequest extends JsonObjectRequest {

    /**
     * Selects the header set in getHeaders; only the six-argument constructor overwrites this
     * ITRAVEL default.
     */
    public ModuleAPI apiModule = ModuleAPI.ITRAVEL;

    public CookieJsonRequest(int method, String url, JSONObject jsonValue,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, ModuleAPI apiModule) {
        super(method, url, jsonValue, listener,
                errorListener);
        this.apiModule = apiModule;
    }

    /**
     * Leaves apiModule at ITRAVEL, so getHeaders takes its case for that constant's ordinal.
     */
    public CookieJsonRequest(int method, String url, JSONObject jsonValue,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonValue, listener,
                errorListener);
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        String url = getUrl();

        String cookies = response.headers.get("Set-Cookie");
        // Check if the session token hasn't been set
        if (TextUtils.isEmpty(BookingHelper.sessionToken) && !TextUtils.isEmpty(cookies)) {
            // The raw header string is kept in a static field, so later responses skip this block
            // until something clears the token.
            BookingHelper.sessionToken = cookies;
            URI uri = URI.create(url);

            //HTTP COOKIE DATA IS ADDED
            if (BookingHelper.getCookieManager().getCookieStore().get(uri) != null) {
                // Only the first cookie parsed from the stored header is added, and only when the
                // store already returns a non-null list for this URI.
                BookingHelper.getCookieManager().getCookieStore().add(uri, HttpCookie.parse(BookingHelper.sessionToken).get(0));
            }
        }

        // A non-empty body is decoded with the response charset, or UTF-8 when the headers name
        // none; malformed JSON becomes a ParseError.
        if (response.data.length > 0) {
            try {
                String jsonString =
                        new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        } else {
            try {
                String jsonString =
                        new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers));
                // With zero bytes the decoded string is empty, so the length check fails and
                // success is delivered with a null JSONObject.
                JSONObject emptyObject = null;
                if (jsonString.length() > 0) {
                    emptyObject = new JSONObject(jsonString);
                }
                return Response.success(emptyObject, HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException je) {
                return Response.error(new ParseError(je));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    }

    @Override
    public Map<String, String> getHeaders() {

        // Headers follow the enum's ordinal, so reordering ModuleAPI constants changes which
        // headers are sent. Unmatched ordinals fall back to the Welrorel headers.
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

    /**
     * HIGH makes Volley's queue dispatch this ahead of NORMAL and LOW requests.
     */
    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }
}
