/*
 * Holds one airport's code, name, city, country, timezone, terminal and gate, mapped by Gson from
 * JSON keys of the same names, plus two helpers that join fields into display labels.
 */
package aero.developer.itravel.foo.objects.flightstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Represents Airport Information
 * Holds Airport Information like the code, name, terminal information etc.
 */
public class AirportDetails {

    @Expose
    @SerializedName("code")
    public String code;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("city")
    public String city;
    @Expose
    @SerializedName("country")
    public String country;
    @Expose
    @SerializedName("timezone")
    public String timezone;
    @Expose
    @SerializedName("terminal")
    public String terminal;
    @Expose
    @SerializedName("gate")
    public String gate;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getGate() {
        return gate;
    }

    public void setGate(String gate) {
        this.gate = gate;
    }

    /**
     * Joins name and code with no space, so name Alpha and code ABC give Alpha(ABC); a null field
     * is printed as the text null.
     */
    public String getAirportTitle() {
        return name + "(" + code + ")";
    }

    /**
     * Joins city and country with a comma and no space, so Springfield and Freedonia give
     * Springfield,Freedonia; a null field appears as null.
     */
    public String getCityTitle() {
        return city + "," + country;
    }

    @Override
    public String toString() {
        return "AirportDetails{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", timezone='" + timezone + '\'' +
                ", terminal='" + terminal + '\'' +
                ", gate='" + gate + '\'' +
                '}';
    }
}
