package aero.developer.itravel.foo.apis.reservation;

import e.j.d.y;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface RetrieveRefundApi {
    /**
     * Fetches refund information for a single PNR.
     */
    @GET("{pnr}")
    Call<y> getRefundInfo(@Path("pnr") String pnr);
}
