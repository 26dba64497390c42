package aero.developer.itravel.foo.apis.book_search;

import e.j.d.y;

import j.O;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The "?" in each template is appended after the operator code path segment. Retrofit omits query
 * parameters passed as null.
 */
public interface MultiCityAPI {

    /**
     * The code argument is sent as the "type" query parameter.
     */
    @GET("{operatorCode}?")
    Call<y> getMultiCityMilesRedemptionResponse(@Path("operatorCode") String operatorCode, @Query("svcClass") String svcClass, @Query("travCounts") String travCounts, @Query("jnyReqs") String jnyReqs, @Query("promotionCode") String promotionCode, @Query("type") String code, @Query("ffMember") String ffMember);

    @GET("{operatorCode}?")
    Call<y> getMultiCityResponse(@Path("operatorCode") String operatorCode, @Query("svcClass") String svcClass, @Query("travCounts") String travCounts, @Query("jnyReqs") String jnyReqs, @Query("promotionCode") String promotionCode);

    /**
     * Same path and query as the GET overload, but sent as POST with the session request as its
     * body.
     */
    @POST("{operatorCode}?")
    Call<y> getMultiCityResponse(@Path("operatorCode") String operatorCode, @Query("svcClass") String svcClass, @Query("travCounts") String travCounts, @Query("jnyReqs") String jnyReqs, @Query("promotionCode") String promotionCode, @Body O sessionRequest);

}
