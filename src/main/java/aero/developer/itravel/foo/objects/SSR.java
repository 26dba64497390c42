/*
 * Holds one special service request line for a traveller and a flight: airline code, quantity,
 * status, request text, the ssrcode, and the request as first given. It is shaped for Gson, whose
 * Expose annotations choose which fields go into JSON when the Gson instance honours only exposed
 * fields. It also travels through Java serialization and Android Parcels.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SSR implements Serializable, Parcelable {
    public static final long serialVersionUID = -3554867664614175526L;

    /**
     * Every field starts as an empty string rather than null, so an untouched SSR yields empty
     * values; the eight-argument constructor can still store null.
     */
    @Expose
    public String travlerRefNbr = "";
    @Expose
    public String airlineCode = "";
    @Expose
    public String serviceQuantity = "";
    @Expose
    public String status = "";
    @Expose
    public String request = "";
    @Expose
    public String flightRefNbr = "";
    @Expose
    public String ssrcode = "";
    /**
     * serialize = false keeps this field out of JSON written by a Gson that honours Expose. The
     * field is still read on deserialization and is still written to the Parcel.
     */
    @Expose(serialize = false)
    public String originalRequest = "";

    public SSR() {

    }

    /**
     * Stores each argument as given, with no trimming or null checks.
     */
    public SSR(String travlerRefNbr, String airlineCode, String serviceQuantity, String status, String request, String flightRefNbr, String ssrcode, String originalRequest) {
        this.travlerRefNbr = travlerRefNbr;
        this.airlineCode = airlineCode;
        this.serviceQuantity = serviceQuantity;
        this.status = status;
        this.request = request;
        this.flightRefNbr = flightRefNbr;
        this.ssrcode = ssrcode;
        this.originalRequest= originalRequest;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getFlightRefNbr() {
        return flightRefNbr;
    }

    public String getOriginalRequest() {
        return originalRequest;
    }

    public String getRequest() {
        return request;
    }

    public String getServiceQuantity() {
        return serviceQuantity;
    }

    public String getSsrcode() {
        return ssrcode;
    }

    public String getStatus() {
        return status;
    }

    public String getTravlerRefNbr() {
        return travlerRefNbr;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setFlightRefNbr(String flightRefNbr) {
        this.flightRefNbr = flightRefNbr;
    }

    public void setOriginalRequest(String originalRequest) {
        this.originalRequest = originalRequest;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setServiceQuantity(String serviceQuantity) {
        this.serviceQuantity = serviceQuantity;
    }

    public void setSsrcode(String ssrcode) {
        this.ssrcode = ssrcode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTravlerRefNbr(String travlerRefNbr) {
        this.travlerRefNbr = travlerRefNbr;
    }

    /**
     * Parcelable
     */
    public static final Creator<SSR> CREATOR
            = new Creator<SSR>() {
        public SSR createFromParcel(Parcel in) {
            return new SSR(in);
        }

        public SSR[] newArray(int size) {
            return new SSR[size];
        }
    };

    /**
     * Reads the eight strings in the order writeToParcel writes them. Adding or moving a field
     * needs the same change on both sides, or each value lands in the wrong field.
     */
    public SSR(Parcel in) {
        travlerRefNbr = in.readString();
        airlineCode = in.readString();
        serviceQuantity = in.readString();
        status = in.readString();
        request = in.readString();
        flightRefNbr = in.readString();
        ssrcode = in.readString();
        originalRequest = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(travlerRefNbr);
        out.writeString(airlineCode);
        out.writeString(serviceQuantity);
        out.writeString(status);
        out.writeString(request);
        out.writeString(flightRefNbr);
        out.writeString(ssrcode);
        out.writeString(originalRequest);
    }
}
