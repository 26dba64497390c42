/*
 * Lazily created singleton that owns one Volley RequestQueue for the app. Every request passes
 * through addToQueue. That method tags the request with TAG, so cancelAll can cancel all queued
 * requests at once. The queue itself is built on the first add, with the HTTP stack chosen by
 * platform version.
 */
package app.net.request;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import aero.developer.itravel.foo.AppController;

import android.os.Build;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public class RequestManager {
    public RequestQueue requestQueue;
    public static final String TAG = "w";

    public static RequestManager instance;

    /**
     * The first call creates the instance; there is no locking, so concurrent first calls could
     * each construct one.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Before any request has been queued the queue is null and this does nothing.
     */
    public void cancelAll() {
        if (requestQueue != null) {
            requestQueue.cancelAll(TAG);
        }
    }

    public <T> void addToQueue(Request<T> req) {
        // The keep-alive system property is set on every call, before the queue and its stack
        // exist.
        System.setProperty("http.keepAlive", "false");
        req.setTag(TAG);
        if (requestQueue == null) {
            // On KitKat and older, enable TLS v1.1 and v1.2 explicitly
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                HurlStack stack;
                try {
                    stack = new HurlStack(null, new Tls12SocketFactory());
                } catch (KeyManagementException | NoSuchAlgorithmException e) {
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    stack = new HurlStack(null, null);
                }
                requestQueue = Volley.newRequestQueue(AppController.getContext(), stack);
            } else {
                requestQueue = Volley.newRequestQueue(AppController.getContext(), new HttpClientStack());
            }
        }

        requestQueue.add(req);
    }
}
