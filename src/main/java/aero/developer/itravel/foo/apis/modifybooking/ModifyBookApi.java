/*
 * Retrofit declaration that fetches booking details as JSON for a PNR and a departure airport,
 * each sent as a path segment.
 */
package aero.developer.itravel.foo.apis.modifybooking;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ModifyBookApi {

    @GET("{pnr}/{departureAirport}")
    Call<JsonObject> getBookInfo(@Path("pnr") String pnr, @Path("departureAirport") String departureAirport);
}
