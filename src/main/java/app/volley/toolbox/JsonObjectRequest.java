package app.volley.toolbox;

import app.volley.NetworkResponse.ErrorListener;
import app.volley.NetworkResponse.Listener;

import org.json.JSONObject;

public class JsonObjectRequest extends JsonRequest<JSONObject> {
    public JsonObjectRequest(int method, String url, JSONObject jsonRequest, Listener<JSONObject> listener, ErrorListener errorListener) {
        // A null object sends no body; otherwise the body is its serialized text.
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
    }
}
