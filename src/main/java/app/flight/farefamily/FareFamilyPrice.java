/*
 * Gson-mapped, serializable fare family entry holding a type label plus local and foreign prices
 * as strings.
 */
package app.flight.farefamily;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FareFamilyPrice implements Serializable {
    @SerializedName("type")
    public String type;
    @SerializedName("local_price")
    public String localPrice;
    @SerializedName("foreign_price")
    public String foreignPrice;
}
