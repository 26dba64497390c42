/*
 * Volley request carrying files and text fields for HttpClientStack to send as a multipart entity,
 * and parsing the reply into a JSONObject. The three maps are public and stay null until a
 * subclass or caller fills them. The stack iterates both files and textParams, so each must be set
 * before a POST or PUT is sent.
 */
package app.net.request;

import com.android.volley.toolbox.HttpHeaderParser;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MultipartJsonRequest extends JsonRequest<JSONObject> {

    public Map<String, String> textParams;
    public Map<String, File> files;
    public Map<String, String> headers;

    /**
     * Protected and built as GET with null URL and listeners, so only subclasses can create one
     * and must supply the real values.
     */
    protected MultipartJsonRequest() {
        super(Request.Method.GET, null, null, null, null);
    }

    @Override
    public com.android.volley.Response<JSONObject> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        try {
            String jsonString =
                    new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
            return com.android.volley.Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return com.android.volley.Response.error(new ParseError(e));
        } catch (JSONException je) {
            return com.android.volley.Response.error(new ParseError(je));
        }
    }

    /**
     * Returns the headers field as stored, which is null unless assigned.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }
}
