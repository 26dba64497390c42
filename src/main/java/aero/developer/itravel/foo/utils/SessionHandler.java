/*
 * Retrofit declaration of an endpoint that POSTs a raw body to the relative path "android.png" and
 * returns the reply as a String call.
 */
package aero.developer.itravel.foo.utils;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class SessionHandler {

public interface SessionApi {

        @POST("android.png")
        Call<String> getSessionId(@Body RequestBody body);

    }
}
