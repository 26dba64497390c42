package aero.developer.itravel.foo.utils;

import j.O;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SessionHandler$SessionApi {

        /**
         * Relative path resolved against the Retrofit base URL; the response body is read as a
         * String.
         */
        @POST("android.png")
        Call<String> getSessionId(@Body O body);

    }
