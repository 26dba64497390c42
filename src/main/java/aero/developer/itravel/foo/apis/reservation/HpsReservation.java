/*
 * Retrofit declaration that starts a reservation by posting a BookingPoster, with the API version
 * and airline code as path segments.
 */
package aero.developer.itravel.foo.apis.reservation;

import aero.developer.itravel.foo.objects.BookingPoster;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HpsReservation {

    /**
     * The confirmation URL is marked encoded, so Retrofit inserts it unchanged and the caller must
     * already escape it. The reply comes back as a raw ResponseBody rather than parsed JSON.
     */
    @POST("reservations/hps/init/{version}/{airline_code}")
    Call<ResponseBody> hpsReservation(@Body BookingPoster bookingPoster, @Path("version") int version, @Path("airline_code") String code, @Query(value = "confirmationPageUrl", encoded = true) String url, @Query("sendEmailConfirmation") boolean sendEmailConfirmation, @Query("sendSmsConfirmation") boolean sendSmsConfirmation, @Query("clientAppName") String clientAppName, @Query("notificationLang") String notificationLang, @Query("channel") String channel);
}
