/*
 * Base for Volley requests that send a JSON string body as UTF-8 and deliver results of type T to
 * a listener; subclasses provide parsing. cancel and deliverResponse share mLock, so once cancel
 * has cleared the listener, later deliveries find null and are dropped.
 */
package app.volley.toolbox;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.Request;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;

public abstract class JsonRequest<T> extends Request<T> {
    /**
     * Formats to application/json; charset=utf-8, and both the current and the deprecated
     * content-type methods return it.
     */
    public static final String PROTOCOL_CONTENT_TYPE = String.format("application/json; charset=%s", new Object[]{"utf-8"});
    public final Object mLock = new Object();
    public Listener<T> mListener;
    public final String mRequestBody;

    public JsonRequest(int method, String url, String requestBody, Listener<T> listener, ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        this.mRequestBody = requestBody;
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (this.mLock) {
            this.mListener = null;
        }
    }

    @Override
    public void deliverResponse(T response) {
        Listener<T> listener;
        synchronized (this.mLock) {
            listener = this.mListener;
        }

        if (listener != null) {
            listener.onResponse(response);
        }

    }

    /**
     * Returns null when no body was given; an encoding failure is logged with VolleyLog.wtf and
     * also yields null.
     */
    @Override
    public byte[] getBody() {
        try {
            if (this.mRequestBody == null) {
                return null;
            }

            byte[] body = this.mRequestBody.getBytes("utf-8");
            return body;
        } catch (UnsupportedEncodingException exception) {
            Object[] args = new Object[]{this.mRequestBody, "utf-8"};
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", args);
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    /**
     * Yields the same bytes and null cases as getBody.
     */
    @Override
    @Deprecated
    public byte[] getPostBody() {
        byte[] body = null;
        try {
            if (this.mRequestBody != null) {
                body = this.mRequestBody.getBytes("utf-8");
            }
        } catch (UnsupportedEncodingException exception) {
            Object[] args = new Object[]{this.mRequestBody, "utf-8"};
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", args);
        }
        return body;
    }

    @Override
    @Deprecated
    public String getPostBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }
}
