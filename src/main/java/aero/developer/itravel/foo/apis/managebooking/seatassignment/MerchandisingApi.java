/*
 * Retrofit declaration that posts a seat-selection payload to the base URL, always with
 * channel=ANDROID and generateDeepLink=true in the query.
 */
package aero.developer.itravel.foo.apis.managebooking.seatassignment;

import aero.developer.itravel.foo.objects.managebooking.SelectSeatPayload;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MerchandisingApi {

    @POST("?channel=ANDROID&generateDeepLink=true")
    Call<JsonObject> callMerchandisingApi(@Body SelectSeatPayload requestData);

}
