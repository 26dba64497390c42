/*
 * Retrofit declarations for multi-city journey searches. Each one resolves an operator code
 * against the base URL and returns the raw JSON reply.
 */
package aero.developer.itravel.foo.apis.book_search;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MultiCityAPI {

    /**
     * Same query as the plain search, plus the type and ffMember parameters.
     */
    @GET("{operatorCode}?")
    Call<JsonObject> getMultiCityMilesRedemptionResponse(@Path("operatorCode") String operatorCode, @Query("svcClass") String svcClass, @Query("travCounts") String travCounts, @Query("jnyReqs") String jnyReqs, @Query("promotionCode") String promotionCode, @Query("type") String type, @Query("ffMember") String ffMember);

    /**
     * This overload uses GET and sends only query parameters, while the POST form below adds a
     * RequestBody. Retrofit leaves out any query parameter passed as null.
     */
    @GET("{operatorCode}?")
    Call<JsonObject> getMultiCityResponse(@Path("operatorCode") String operatorCode, @Query("svcClass") String svcClass, @Query("travCounts") String travCounts, @Query("jnyReqs") String jnyReqs, @Query("promotionCode") String promotionCode);

    @POST("{operatorCode}?")
    Call<JsonObject> getMultiCityResponse(@Path("operatorCode") String operatorCode, @Query("svcClass") String svcClass, @Query("travCounts") String travCounts, @Query("jnyReqs") String jnyReqs, @Query("promotionCode") String promotionCode, @Body RequestBody sessionRequest);

}
