/*
 * Retrofit declaration that removes seats from the booking whose PNR forms the path.
 */
package aero.developer.itravel.foo.apis.managebooking.seatassignment;

import aero.developer.itravel.foo.objects.managebooking.SeatsPayload;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Path;

public interface DeleteSeatApi {
    @HTTP(method = "DELETE", path = "{pnr}", hasBody = true)
    Call<JsonObject> removeSeats(@Path("pnr") String pnr, @Body SeatsPayload seatsPayload);
}
