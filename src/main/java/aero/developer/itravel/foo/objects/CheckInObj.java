/*
 * Carries the state of one check-in: the passenger in several forms (API record, extended and
 * profile passenger, plus parent and infant records), the flight, trip boarding data, ticket,
 * nationality, contact details, travel document, boarding-pass result, and lists of passengers and
 * through-check-in legs. It is Parcelable but not Serializable, so it moves only by Parcel. Single
 * objects go through writeValue/readValue, which record null by themselves, while each of the
 * three lists is preceded by its own presence byte. Either constructor may leave fields null, and
 * every field is public as well as reachable through getters and setters.
 */
package aero.developer.itravel.foo.objects;

import aero.developer.itravel.foo.objects.profile.Passenger;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CheckInObj implements Parcelable {
	public PassengerApi passengerApi;
	public PassengerApi parentPax;
	public PassengerApi infantPax;
	public ExtendedPassenger extendedPassenger;
	public Passenger passenger;
	public Flight flight;
	public TripBoarding tripBoarding;
	public String eTicket;
	public String nationality;
	/**
	 * Null and empty stay distinct across a Parcel round trip, because the flag byte keeps null as
	 * null and an empty list as empty.
	 */
	public List<PassengerApi> passengersAvailableForCheckIn;
	public String email;
	public String phoneNumber;
	public List<PassengerApi> selectedPassengerApiList;
	public List<FlightLegInfo> throughCheckInFlights;
	public TravelDocument travelDocument;
	public CheckinBoardingPass checkinBoardingPass;

	public CheckinBoardingPass getCheckinBoardingPass() {
		return checkinBoardingPass;
	}

	public String getEmail() {
		return email;
	}

	public ExtendedPassenger getExtendedPassenger() {
		return extendedPassenger;
	}

	public Flight getFlight() {
		return flight;
	}

	public PassengerApi getInfantPax() {
		return infantPax;
	}

	public String getNationality() {
		return nationality;
	}

	public PassengerApi getParentPax() {
		return parentPax;
	}

	public Passenger getPassenger() {
		return passenger;
	}

	public PassengerApi getPassengerApi() {
		return passengerApi;
	}

	public List<PassengerApi> getPassengersAvailableForCheckIn() {
		return passengersAvailableForCheckIn;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public List<PassengerApi> getSelectedPassengerApiList() {
		return selectedPassengerApiList;
	}

	public List<FlightLegInfo> getThroughCheckInFlights() {
		return throughCheckInFlights;
	}

	public TravelDocument getTravelDocument() {
		return travelDocument;
	}

	public TripBoarding getTripBoarding() {
		return tripBoarding;
	}

	public String geteTicket() {
		return eTicket;
	}

	public void setCheckinBoardingPass(CheckinBoardingPass checkinBoardingPass) {
		this.checkinBoardingPass = checkinBoardingPass;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setExtendedPassenger(ExtendedPassenger extendedPassenger) {
		this.extendedPassenger = extendedPassenger;
	}

	public void setFlight(Flight flight) {
		this.flight = flight;
	}

	public void setInfantPax(PassengerApi infantPax) {
		this.infantPax = infantPax;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public void setParentPax(PassengerApi parentPax) {
		this.parentPax = parentPax;
	}

	public void setPassenger(Passenger passenger) {
		this.passenger = passenger;
	}

	public void setPassengerApi(PassengerApi passengerApi) {
		this.passengerApi = passengerApi;
	}

	public void setPassengersAvailableForCheckIn(List<PassengerApi> passengersAvailableForCheckIn) {
		this.passengersAvailableForCheckIn = passengersAvailableForCheckIn;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setSelectedPassengerApiList(List<PassengerApi> selectedPassengerApiList) {
		this.selectedPassengerApiList = selectedPassengerApiList;
	}

	public void setThroughCheckInFlights(List<FlightLegInfo> throughCheckInFlights) {
		this.throughCheckInFlights = throughCheckInFlights;
	}

	public void setTravelDocument(TravelDocument travelDocument) {
		this.travelDocument = travelDocument;
	}

	public void setTripBoarding(TripBoarding tripBoarding) {
		this.tripBoarding = tripBoarding;
	}

	public void seteTicket(String eTicket) {
		this.eTicket = eTicket;
	}

	// Parcelling part
    public CheckInObj(Parcel in){
        // Reads in the exact order writeToParcel writes, which is not the declaration order:
        // tripBoarding, flight, passengerApi, four strings, extendedPassenger, infantPax,
        // passenger, three flagged lists, then parentPax, travelDocument and checkinBoardingPass.
        // A change on one side must be matched on the other, or later fields are read from the
        // wrong bytes. Each readValue gets the target class's loader so the app's own classes can
        // be recreated.
        this.tripBoarding = (TripBoarding) in.readValue(TripBoarding.class.getClassLoader());
        this.flight = (Flight) in.readValue(Flight.class.getClassLoader());
        this.passengerApi = (PassengerApi) in.readValue(PassengerApi.class.getClassLoader());
        this.eTicket = in.readString();
        this.nationality = in.readString();
        this.email = in.readString();
        this.phoneNumber = in.readString();
        this.extendedPassenger = (ExtendedPassenger) in.readValue(ExtendedPassenger.class.getClassLoader());
        this.infantPax = (PassengerApi) in.readValue(PassengerApi.class.getClassLoader());
        this.passenger = (Passenger) in.readValue(Passenger.class.getClassLoader());

        // Flag 0x01 means a list follows. Any other value yields null without reading further,
        // which matches the 0x00 written for a null list.
        if (in.readByte() == 0x01) {
            selectedPassengerApiList = new ArrayList<>();
            in.readList(selectedPassengerApiList, PassengerApi.class.getClassLoader());
        } else {
            selectedPassengerApiList = null;
        }

        if(in.readByte() == 0x01){
            passengersAvailableForCheckIn=new ArrayList<>();
            in.readList(passengersAvailableForCheckIn, PassengerApi.class.getClassLoader());
        }else{
            passengersAvailableForCheckIn=null;
        }

        if(in.readByte() == 0x01){
            throughCheckInFlights=new ArrayList<>();
            in.readList(throughCheckInFlights, FlightLegInfo.class.getClassLoader());
        }else{
            throughCheckInFlights=null;
        }

        // These three come after the lists in the parcel, so reading them earlier would misalign
        // everything after them.
        this.parentPax = (PassengerApi) in.readValue(PassengerApi.class.getClassLoader());
        this.travelDocument = (TravelDocument) in.readValue(TravelDocument.class.getClassLoader());
        this.checkinBoardingPass = (CheckinBoardingPass) in.readValue(CheckinBoardingPass.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same sequence the Parcel constructor reads; writeValue also accepts null, so
        // single objects need no flag byte.
        dest.writeValue(this.tripBoarding);
        dest.writeValue(this.flight);
        dest.writeValue(this.passengerApi);
        dest.writeString(this.eTicket);
        dest.writeString(this.nationality);
        dest.writeString(this.email);
        dest.writeString(this.phoneNumber);
        dest.writeValue(this.extendedPassenger);
        dest.writeValue(this.infantPax);
        dest.writeValue(this.passenger);

        // The lists use a flag byte instead of writeValue. For example, a null
        // selectedPassengerApiList writes only 0x00, while an empty one writes 0x01 followed by an
        // empty list.
        if (selectedPassengerApiList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(selectedPassengerApiList);
        }

        if(passengersAvailableForCheckIn == null){
            dest.writeByte((byte) (0x00));
        }else{
            dest.writeByte((byte) (0x01));
            dest.writeList(passengersAvailableForCheckIn);
        }

        if(throughCheckInFlights == null){
            dest.writeByte((byte) (0x00));
        }else{
            dest.writeByte((byte) (0x01));
            dest.writeList(throughCheckInFlights);
        }

        dest.writeValue(this.parentPax);
        dest.writeValue(this.travelDocument);
        dest.writeValue(this.checkinBoardingPass);

    }

    public static final Creator<CheckInObj> CREATOR = new Creator<CheckInObj>() {
        @Override
        public CheckInObj createFromParcel(Parcel source) { return new CheckInObj(source); }
        @Override
        public CheckInObj[] newArray(int size) {
            return new CheckInObj[size];
        }
    };

	/**
	 * Fills eight core fields; email, phoneNumber, parentPax, infantPax, extendedPassenger and the
	 * three lists stay null until set.
	 */
	public CheckInObj(TripBoarding tripBoarding, Flight flight, PassengerApi passengerApi, Passenger passenger, TravelDocument travelDocument, CheckinBoardingPass checkinBoardingPass, String eTicket, String nationality) {
		super();
		this.tripBoarding = tripBoarding;
		this.flight = flight;
		this.passengerApi = passengerApi;
		this.passenger = passenger;
		this.checkinBoardingPass = checkinBoardingPass;
		this.eTicket = eTicket;
		this.nationality = nationality;
		this.travelDocument = travelDocument;
	}

	/**
	 * Leaves every field null, for callers that fill the object through setters or the public
	 * fields.
	 */
	public CheckInObj() {
		super();
	}

}
