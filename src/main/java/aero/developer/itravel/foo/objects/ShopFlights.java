/*
 * Holds one flight-shopping response: status and payment flags, accepted card types, the two
 * airports, option lists, warnings, errors, fare rules and weather forecasts. It travels by Java
 * serialization or as an Android Parcel, and writeToParcel and the Parcel constructor must keep
 * the same field order. isApiRequired is more than a getter: it reads the global booking session
 * from AppController and can switch apiRequired to true for multi-city trips, so its result
 * depends on that shared state as well as on this object.
 */
package aero.developer.itravel.foo.objects;

import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.weather.ForecastWeatherRecord;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopFlights implements Serializable, Parcelable {
    /**
     * Java serialization checks this value, so changing it breaks deserialization of instances
     * stored earlier.
     */
    public static final long serialVersionUID = 2885085631105210806L;
    /**
     * Total processing duration in milliseconds
     */
    public String processingDurationMillis = null;
    /**
     * Indicates whether the user has been authorised to use this API
     */
    public boolean authorisedAPI = false;
    /**
     * Whether the response was successful
     */
    public boolean success = false;
    /**
     * Whether the BillDesk payment gateway is enabled
     */
    public boolean billDesk = false;
    /**
     * The airline code
     */
    public String airline = null;

    /**
     * The valid card types
     */
    public List<String> validCreditCards = new ArrayList<String>();

    /**
     * Whether Paypal is enabled
     */
    public boolean paypal = false;

    /**
     * The departure airport
     */
    public Airport departureAirport;
    /**
     * The arrival airport
     */
    public Airport arrivalAirport;

    /**
     * These lists start empty, but the Parcel constructor replaces them with lists rebuilt from
     * the parcel.
     */
    public List<OutboundOption> outboundOptions = new ArrayList<OutboundOption>();
    public List<OriginalDestinationOptions> originDestinationOptionsList = new ArrayList<OriginalDestinationOptions>();
    public List<Warning> Warnings = new ArrayList<Warning>();
    /**
     * Error has no import, so it resolves to a type in this package, which shadows
     * java.lang.Error; it has to, because the Parcel constructor uses Error.CREATOR.
     */
    public List<Error> Errors = new ArrayList<Error>();
    public List<FareRules> fareRules = new ArrayList<FareRules>();


    /**
     * Set by setApiRequired or unparcelling, and also forced to true by isApiRequired; only the
     * stored value is written to a parcel.
     */
    public boolean apiRequired = false;
    public ForecastWeatherRecord forecastWeatherRecord;

    /**
     * Parcelled with writeSerializable, so the map and every ForecastWeatherRecord in it must be
     * Serializable when writeToParcel runs.
     */
    public HashMap<String, ForecastWeatherRecord> citiesWeatherForecastMap;

    public ShopFlights() {

    }

    public String getAirline() {
        return airline;
    }

    public Airport getArrivalAirport() {
        return arrivalAirport;
    }

    public HashMap<String, ForecastWeatherRecord> getCitiesWeatherForecastMap() {
        return citiesWeatherForecastMap;
    }

    public Airport getDepartureAirport() {
        return departureAirport;
    }

    public List<Error> getErrors() {
        return Errors;
    }

    public List<FareRules> getFareRules() {
        return fareRules;
    }

    public ForecastWeatherRecord getForecastWeatherRecord() {
        return forecastWeatherRecord;
    }

    public List<OriginalDestinationOptions> getOriginDestinationOptionsList() {
        return originDestinationOptionsList;
    }

    public List<OutboundOption> getOutboundOptions() {
        return outboundOptions;
    }

    public boolean getPaypal() {
        return paypal;
    }

    public String getProcessingDurationMillis() {
        return processingDurationMillis;
    }

    public List<String> getValidCreditCards() {
        return validCreditCards;
    }

    public List<Warning> getWarnings() {
        return Warnings;
    }

    /**
     * In a multi-city flow, any route that is not between two known domestic
     * airports marks the API data as required.
     */
    public boolean isApiRequired() {
        // With no booking session, or outside a multi-city flow, this returns the stored flag
        // unchanged.
        BookingSession bookingSession = AppController.getBookingSession();
        if (bookingSession != null) {
            if (bookingSession.isMultiCityFlow()) {
                List<MultiCityRouteObject> routes = bookingSession.getMultiCityRoutes();
                // A null or empty route list leaves the flag as it was.
                if (routes != null && !routes.isEmpty()) {
                    for (MultiCityRouteObject route : routes) {
                        Airport depAirport = TravelUtils.findAirportByCode(route.getDepAirport());
                        Airport arrAirport = TravelUtils.findAirportByCode(route.getArrAirport());
                        // A route whose departure or arrival code matches no known airport is
                        // skipped, so it never sets the flag on its own.
                        if (depAirport != null && arrAirport != null) {
                            // Either end being non-domestic is enough. Example: a first route
                            // between two domestic airports is passed over, and a second route
                            // ending at a non-domestic airport sets the flag.
                            if (!depAirport.isDomesticAirport() || !arrAirport.isDomesticAirport()) {
                                // Sticky: this method only ever sets true and never resets it to
                                // false, so a later call with only domestic routes still returns
                                // true.
                                apiRequired = true;
                                // The first non-domestic route settles the answer, so the
                                // remaining routes are not looked up.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return apiRequired;
    }

    public boolean isAuthorisedAPI() {
        return authorisedAPI;
    }

    public boolean isBillDesk() {
        return billDesk;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public void setApiRequired(boolean apiRequired) {
        this.apiRequired = apiRequired;
    }

    public void setArrivalAirport(Airport arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public void setAuthorisedAPI(boolean authorisedAPI) {
        this.authorisedAPI = authorisedAPI;
    }

    public void setBillDesk(boolean billDesk) {
        this.billDesk = billDesk;
    }

    public void setCitiesWeatherForecastMap(HashMap<String, ForecastWeatherRecord> citiesWeatherForecastMap) {
        this.citiesWeatherForecastMap = citiesWeatherForecastMap;
    }

    public void setDepartureAirport(Airport departureAirport) {
        this.departureAirport = departureAirport;
    }

    public void setErrors(List<Error> errors) {
        this.Errors = errors;
    }

    public void setFareRules(List<FareRules> fareRules) {
        this.fareRules = fareRules;
    }

    public void setForecastWeatherRecord(ForecastWeatherRecord forecastWeatherRecord) {
        this.forecastWeatherRecord = forecastWeatherRecord;
    }

    public void setOriginDestinationOptionsList(List<OriginalDestinationOptions> originDestinationOptionsList) {
        this.originDestinationOptionsList = originDestinationOptionsList;
    }

    public void setOutboundOptions(List<OutboundOption> outboundOptions) {
        this.outboundOptions = outboundOptions;
    }

    public void setPaypal(boolean paypal) {
        this.paypal = paypal;
    }

    public void setProcessingDurationMillis(String processingDurationMillis) {
        this.processingDurationMillis = processingDurationMillis;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setValidCreditCards(List<String> validCreditCards) {
        this.validCreditCards = validCreditCards;
    }

    public void setWarnings(List<Warning> warnings) {
        this.Warnings = warnings;
    }

    @Override
    public String toString() {
        // Nested airports, lists, weather record and map are printed through their own toString
        // methods.
        StringBuilder builder = new StringBuilder();
        builder.append("ShopFlights{");
        builder.append("processingDurationMillis='");
        builder.append(processingDurationMillis);
        builder.append('\'');
        builder.append(", authorisedAPI=");
        builder.append(authorisedAPI);
        builder.append(", success=");
        builder.append(success);
        builder.append(", billDesk=");
        builder.append(billDesk);
        builder.append(", airline='");
        builder.append(airline);
        builder.append('\'');
        builder.append(", validCreditCards=");
        builder.append(validCreditCards);
        builder.append(", paypal=");
        builder.append(paypal);
        builder.append(", departureAirport=");
        builder.append(departureAirport);
        builder.append(", arrivalAirport=");
        builder.append(arrivalAirport);
        builder.append(", outboundOptions=");
        builder.append(outboundOptions);
        builder.append(", originDestinationOptionsList=");
        builder.append(originDestinationOptionsList);
        builder.append(", Warnings=");
        builder.append(Warnings);
        builder.append(", Errors=");
        builder.append(Errors);
        builder.append(", fareRules=");
        builder.append(fareRules);
        builder.append(", apiRequired=");
        builder.append(apiRequired);
        builder.append(", forecastWeatherRecord=");
        builder.append(forecastWeatherRecord);
        builder.append(", citiesWeatherForecastMap=");
        builder.append(citiesWeatherForecastMap);
        builder.append('}');
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor.
        dest.writeString(processingDurationMillis);
        dest.writeByte((byte) (authorisedAPI ? 1 : 0));
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeByte((byte) (billDesk ? 1 : 0));
        dest.writeString(airline);
        // Pairs with createStringArrayList on the read side.
        dest.writeStringList(validCreditCards);
        dest.writeByte((byte) (paypal ? 1 : 0));
        // writeParcelable accepts null, and readParcelable then returns null, so missing airports
        // survive the round trip.
        dest.writeParcelable(departureAirport, flags);
        dest.writeParcelable(arrivalAirport, flags);
        // Each typed list must hold Parcelable elements of the type whose CREATOR is used on the
        // read side; a null list comes back null rather than empty.
        dest.writeTypedList(outboundOptions);
        dest.writeTypedList(originDestinationOptionsList);
        dest.writeTypedList(Warnings);
        dest.writeTypedList(Errors);
        dest.writeTypedList(fareRules);
        // Writes the stored flag directly, without the session check that isApiRequired performs.
        dest.writeByte((byte) (apiRequired ? 1 : 0));
        dest.writeParcelable(forecastWeatherRecord, flags);
        dest.writeSerializable(citiesWeatherForecastMap);
    }

    public static final Parcelable.Creator<ShopFlights> CREATOR = new Parcelable.Creator<ShopFlights>() {
        public ShopFlights createFromParcel(Parcel in) {
            return new ShopFlights(in);
        }

        public ShopFlights[] newArray(int size) {
            return new ShopFlights[size];
        }
    };


    public ShopFlights(Parcel in) {
        processingDurationMillis = in.readString();
        // Any nonzero byte reads as true.
        authorisedAPI = in.readByte() != 0;
        success = in.readByte() != 0;
        billDesk = in.readByte() != 0;
        airline = in.readString();
        validCreditCards = in.createStringArrayList();
        paypal = in.readByte() != 0;
        departureAirport = in.readParcelable(Airport.class.getClassLoader());
        arrivalAirport = in.readParcelable(Airport.class.getClassLoader());
        // Each list is rebuilt through its element type's CREATOR, so the types here must match
        // the lists written in writeToParcel.
        outboundOptions = in.createTypedArrayList(OutboundOption.CREATOR);
        originDestinationOptionsList = in.createTypedArrayList(OriginalDestinationOptions.CREATOR);
        Warnings = in.createTypedArrayList(Warning.CREATOR);
        Errors = in.createTypedArrayList(Error.CREATOR);
        fareRules = in.createTypedArrayList(FareRules.CREATOR);
        apiRequired = in.readByte() != 0;
        // Passes ForecastWeatherRecord's class loader so the stored class can be resolved.
        forecastWeatherRecord = in.readParcelable(ForecastWeatherRecord.class.getClassLoader());
        // readSerializable returns Object, and the cast checks only for HashMap because generics
        // are erased, so a wrong value type would only fail later when an entry is used.
        citiesWeatherForecastMap = (HashMap<String, ForecastWeatherRecord>) in.readSerializable();
    }
}
