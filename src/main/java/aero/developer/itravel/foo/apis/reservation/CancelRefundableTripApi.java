package aero.developer.itravel.foo.apis.reservation;

import e.j.d.y;

import j.O;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface CancelRefundableTripApi {

    /**
     * Issued as a PUT on the PNR path, with the session request as its body.
     */
    @PUT("{pnr}")
    Call<y> cancelTrip(@Path("pnr") String pnr, @Body O sessionRequest);

}
