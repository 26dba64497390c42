/*
 * Stand-in of the airline's backend, for tests and local runs: small JSON helpers over org.json
 * (the replies are the plain JSON objects the app's parsers read).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

final class Json {

    private Json() {
    }

    /** An object from key/value pairs; null values are left out. */
    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            if (value instanceof Collection) {
                value = a(((Collection<?>) value).toArray());
            }
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(key, e);
        }
        return o;
    }

    static JSONArray a(Object... items) {
        JSONArray a = new JSONArray();
        for (Object item : items) a.put(item);
        return a;
    }

    /** The reply envelope every answer of the backend carries. */
    static JSONObject ok() {
        return o("success", true, "authorisedAPI", true, "airline", Network.AIRLINE, "processingDurationMillis", 1,
                "Errors", new JSONArray(), "Warnings", new JSONArray());
    }

    static JSONObject error(String code, String type, String message) {
        return o("success", false, "authorisedAPI", true, "airline", Network.AIRLINE,
                "Errors", a(o("code", code, "type", type, "clientErrorType", type, "userDisplayType", "ERROR", "message", message)),
                "Warnings", new JSONArray());
    }

    static JSONObject object(String text) {
        try {
            return text == null || text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            throw new BadRequest("the body is not a JSON object");
        }
    }

    static JSONArray array(String text) {
        try {
            String t = text == null ? "" : text.trim();
            return t.startsWith("[") ? new JSONArray(t) : t.isEmpty() ? new JSONArray() : new JSONArray().put(new JSONObject(t));
        } catch (JSONException e) {
            throw new BadRequest("the body is not JSON");
        }
    }

    /** A string field, null when absent, blank, JSON null or the text "null". */
    static String s(JSONObject o, String key) {
        if (o == null || !o.has(key) || o.isNull(key)) return null;
        String v = o.optString(key, null);
        return v == null || v.trim().isEmpty() || v.equalsIgnoreCase("null") ? null : v.trim();
    }

    /** A refusal the router turns into an error reply with the given HTTP status. */
    static class BadRequest extends RuntimeException {
        final int status;
        final String type, code;

        BadRequest(String message) {
            this(400, "GENERAL_VALIDATION_ERROR", "100", message);
        }

        BadRequest(int status, String type, String code, String message) {
            super(message);
            this.status = status;
            this.type = type;
            this.code = code;
        }
    }
}
