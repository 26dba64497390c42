/*
 * Holds the boarding-side state of one booking: its flight legs, passenger API records, SSRs,
 * travellers, boarding passes, passengers, last update time and check-in search parameters. SSRs
 * whose code is TKNE are scanned to find e-ticket numbers, both per flight and per passenger,
 * while building PassengerApi records from extended passengers. Available flight lists are stored
 * as deep copies and skipped when an equal list is already held. The parcel form writes fields in
 * a fixed order that the Parcel constructor must read back in the same order; availableFlightsMap
 * is not written, so a parcelled copy comes back with an empty map.
 */
package aero.developer.itravel.foo.objects;

import aero.developer.itravel.foo.objects.checkin.SearchParameters;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Contains information specific to trip boarding.
 * 
 * 
 */
public class TripBoarding implements Serializable, Parcelable
{
	/**
	 * Serial Version UID.
	 */
	public static final long	serialVersionUID	= 7596961308584494058L;

	/**
	 * Booking Reference.
	 */
	public String				bookingRef			= null;

	/**
	 * Flight Leg Infos.
	 */
	public List<FlightLegInfo>	flightLegInfos		= new ArrayList<>();

	/**
	 * Available flight lists, keyed by the order in which they were added.
	 */
	public HashMap<Integer, List<FlightLegInfo>> availableFlightsMap	= new HashMap<>();

	/**
	 * Passenger APIs.
	 */
	public List<PassengerApi>	passengerApis		= new ArrayList<>();

	/**
	 * SSRs.
	 */
	public List<SSR>			SSRs				= new ArrayList<>();

	/**
	 * Traveler Infos.
	 */
	public List<TravelerInfo>	travelers			= new ArrayList<>();

	/**
	 * Boarding Passes.
	 */
	public List<BoardingPass>	boardingPasses		= new ArrayList<>();

	/**
	 * Passengers.
	 */
	public List<Passenger>		passengers			= new ArrayList<>();

	/**
	 * Time of the last update.
	 */
	public Date				timeOfLastUpdate	= null;
	
	/**
	 * Parcelled with writeValue, so it may be null.
	 */
	public SearchParameters searchParameters;

	/**
	 * Stays null until updateOrAddSearchParameters or the setter fills it.
	 */
	public List<SearchParameters> searchParametersList;

	/**
	 * Default Constructor.
	 */
	public TripBoarding()
	{
	}

	/**
	 * Returns the request text of the first TKNE SSR that belongs to the traveller, lists this
	 * flight's RPH and matches the infant flag. Returns null for a null flight, an empty traveller
	 * ref or no match, and also when any exception is thrown during the scan, such as a null SSR
	 * list.
	 */
	public static String getETicketForFlight(boolean isInfant, String travelerRefNbr, List<SSR> SSRs, int parentTravelerRef, Flight flight)
	{
		if(flight == null || TextUtils.isEmpty(travelerRefNbr))
			return null;

		try {
			for (SSR ssr : SSRs) {
				if (TextUtils.isEmpty(ssr.getSsrcode()) || !ssr.getSsrcode().equalsIgnoreCase("TKNE") || TextUtils.isEmpty(ssr.getFlightRefNbr()))
					continue;
				// Keeps an SSR only if its traveller ref equals travelerRefNbr while there is no
				// parent (parentTravelerRef <= 0), or if it equals the parent ref. For example, an
				// infant "3" with parent 1 only sees SSRs of traveller "1", and its own ref no
				// longer counts.
				if (!(ssr.getTravlerRefNbr().equalsIgnoreCase(travelerRefNbr) && parentTravelerRef <= 0) && !ssr.getTravlerRefNbr().equalsIgnoreCase(String.valueOf(parentTravelerRef)))
					continue;
				// The flight ref field may hold several RPHs separated by spaces, e.g. "1 2" gives
				// ["1", "2"], so one SSR can cover several flights.
				String[] flightRefArray = ssr.getFlightRefNbr().split(" ");
				if (flightRefArray != null && flightRefArray.length > 0) {
					for (String aFlightRefArray : flightRefArray) {
						if (aFlightRefArray.equalsIgnoreCase(flight.getFlightRPH())) {
							// Adults and their infants share the same traveller's SSRs, so the
							// "INF" marker in the request decides between them: an adult takes a
							// request without it and an infant takes one with it.
							if (!isInfant && !ssr.getRequest().contains("INF")) {
								return ssr.getRequest();
							} else if (isInfant && ssr.getRequest().contains("INF")) {
								return ssr.getRequest();
							}
						}
					}
				}
			}
		} catch (Exception e2) {
		}

		return null;
	}

	/**
	 * Returns true when some stored list has the same size as the given list and its flight
	 * numbers match the given list position by position, ignoring case.
	 */
	private boolean listAlreadyAdded(List<FlightLegInfo> flightLegInfoList)
	{
		// An empty map holds no lists, so nothing can match.
		if (availableFlightsMap.isEmpty())
			return false;

		for (HashMap.Entry<Integer, List<FlightLegInfo>> integerListEntry : availableFlightsMap.entrySet())
		{
			List<FlightLegInfo> tempList = integerListEntry.getValue();

			// Lists of different sizes never count as equal.
			if (flightLegInfoList.size() != tempList.size())
				continue;

			boolean same = true;
			for (int i = 0; i < tempList.size(); i++)
			{
				// Compares by position, so [A, B] and [B, A] are treated as different lists.
				if (!flightLegInfoList.get(i).getFlightNumber().equalsIgnoreCase(tempList.get(i).getFlightNumber()))
				{
					same = false;
					break;
				}
			}

			if (same)
				return true;
		}

		return false;
	}

	/**
	 * Deep-copies each leg through a serialization round trip, so later changes to the caller's
	 * legs do not reach the stored copy. The copy is stored only if listAlreadyAdded finds no
	 * equal list. Returns the live map, not a copy.
	 */
	public HashMap<Integer, List<FlightLegInfo>> addAvailableFlights(List<FlightLegInfo> flightLegInfoList)
	{
		if (this.availableFlightsMap == null)
			this.availableFlightsMap = new HashMap();

		// Make a copy of the objects...
		List<FlightLegInfo> clist = new ArrayList<FlightLegInfo>();

		for (FlightLegInfo g : flightLegInfoList)
		{
			FlightLegInfo sg = SerializationUtils.clone(g);
			clist.add(sg);
		}
		boolean skip = listAlreadyAdded(clist);

		if (skip == false)
		{
			// The key is the current map size, so lists added here get keys 0, 1, 2 in order; with
			// two stored lists the next one goes under key 2.
			availableFlightsMap.put(availableFlightsMap.size(), clist);
		}


		return this.availableFlightsMap;
	}
	/**
	 * @return the availableFlightsMap
	 */
	public HashMap<Integer, List<FlightLegInfo>> getAvailableFlightsMap()
	{
		return availableFlightsMap;
	}

	/**
	 * @return the boardingPasses
	 */
	public List<BoardingPass> getBoardingPasses()
	{
		return boardingPasses;
	}

	/**
	 * @return the bookingRef
	 */
	public String getBookingRef()
	{
		return bookingRef;
	}

	/**
	 * @return the flightLegInfos
	 */
	public List<FlightLegInfo> getFlightLegInfos()
	{
		return flightLegInfos;
	}

	/**
	 * @return the passengerApis
	 */
	public List<PassengerApi> getPassengerApis()
	{
		return passengerApis;
	}

	/**
	 * @return the passengers
	 */
	public List<Passenger> getPassengers()
	{
		return passengers;
	}

	/**
	 * @return the SSRs
	 */
	public List<SSR> getSSRs()
	{
		return SSRs;
	}

	/**
	 * @return the timeOfLastUpdate
	 */
	public Date getTimeOfLastUpdate()
	{
		return timeOfLastUpdate;
	}

	/**
	 * @return the travelers
	 */
	@Deprecated
	public List<TravelerInfo> getTravelers()
	{
		return travelers;
	}

	/**
	 * @param availableFlightsMap
	 *            the availableFlightsMap to set
	 */
	public void setAvailableFlightsMap(HashMap<Integer, List<FlightLegInfo>> availableFlightsMap)
	{
		this.availableFlightsMap = availableFlightsMap;
	}

	/**
	 * @param boardingPasses
	 *            the boardingPasses to set
	 */
	public void setBoardingPasses(List<BoardingPass> boardingPasses)
	{
		this.boardingPasses = boardingPasses;
	}

	/**
	 * @param bookingRef
	 *            the bookingRef to set
	 */
	public void setBookingRef(String bookingRef)
	{
		this.bookingRef = bookingRef;
	}

	/**
	 * @param flightLegInfos
	 *            the flightLegInfos to set
	 */
	public void setFlightLegInfos(List<FlightLegInfo> flightLegInfos)
	{
		// Null is stored as is; writeToParcel records it as a 0 presence byte.
		if (flightLegInfos == null)
			this.flightLegInfos = null;
		else
		{
			this.flightLegInfos = flightLegInfos;
		}
	}

	/**
	 * @param passengerApis
	 *            the passengerApis to set
	 */
	public void setPassengerApis(List<PassengerApi> passengerApis)
	{
		this.passengerApis = passengerApis;
	}

	/**
	 * @param passengers
	 *            the passengers to set
	 */
	public void setPassengers(List<Passenger> passengers)
	{
		this.passengers = passengers;
	}

	/**
	 * Builds one PassengerApi per extended passenger and appends it to passengerApis, which is
	 * created if null but never cleared, so calling this twice adds every passenger again. Each
	 * record gets copies of all flights carrying that passenger's per-flight e-ticket.
	 */
	public void setPassengers_ByExtendedPassengers(List<ExtendedPassenger> paxDetails, List<Flight> flights, List<SSR> SSRs)
	{

		if(this.passengerApis == null)
			this.passengerApis = new ArrayList<>();

		for(int i = 0; i < paxDetails.size(); i++)
		{
			ExtendedPassenger passenger = paxDetails.get(i);

			// May be null; it is used only for the middle name.
			Passenger p = UserProfile.getInstance().findPassenger(passenger);

			String travelerRefNbr = passenger.getTravelerRefNumber();
			String prefix = passenger.getNamePrefix();
			String givenName = passenger.getGivenName();
			String surName = passenger.getSurname();
			String parentTravelerRef = passenger.getParentTravelerRefNumber();
			// Stays -1 when the parent ref is absent or not numeric, which the <= 0 checks treat
			// as having no parent.
			int parentRef = -1;
			if(parentTravelerRef != null)
				try{parentRef = Integer.valueOf(parentTravelerRef);}catch (NumberFormatException e){}

			// Likewise -1 when the traveller ref is missing or not numeric.
			int travelerRef = -1;
			if(travelerRefNbr != null)
				try{travelerRef = Integer.valueOf(travelerRefNbr);}catch (NumberFormatException e){}

			boolean isInfant = passenger.isInfant();
			String SSR_eTicketNumber = null;
			if(!TextUtils.isEmpty(travelerRefNbr))
			{
				try {

					// Unlike getETicketForFlight this ignores flights and keeps scanning, so the
					// last matching SSR wins: with two TKNE SSRs for traveller "1", the second
					// request is kept. An exception on one SSR ends the scan but keeps any ticket
					// already found.
					for (int j = 0; j < SSRs.size(); j++)
					{
						try{

							String ssrCode = SSRs.get(j).getSsrcode();
							String travlerRefNbr = SSRs.get(j).getTravlerRefNbr();

							// Same traveller rule as getETicketForFlight: own ref only without a
							// parent, or else the parent's ref.
							if((ssrCode != null && ssrCode.equalsIgnoreCase("TKNE") && travlerRefNbr.equalsIgnoreCase(travelerRefNbr) && parentRef <= 0) || ((ssrCode != null && ssrCode.equalsIgnoreCase("TKNE") && travlerRefNbr.equalsIgnoreCase(String.valueOf(parentRef)))))
								if(!isInfant && !SSRs.get(j).getRequest().contains("INF") || isInfant && SSRs.get(j).getRequest().contains("INF"))
									SSR_eTicketNumber = SSRs.get(j).getRequest();

						}catch (Exception e){break;}
					}
				} catch (Exception exception) {
				}
			}
			// An empty request is treated the same as no ticket.
			if(SSR_eTicketNumber != null && SSR_eTicketNumber.length() <= 0)
				SSR_eTicketNumber = null;

			String mName = (p != null) ? p.getMiddleName() : null;
			// A missing prefix defaults to "MR". "MR" and the boy's title ("MASTER", or "MSTR" as the
			// reservation system writes it) map to gender "M". Every other prefix becomes "F".
			if(prefix == null || prefix.length() == 0)
				prefix = "MR";

			// Passenger.isMaleTitle decides the gender; any prefix it rejects gives "F".
			String gender = Passenger.isMaleTitle(prefix) ? "M" : "F";
			boolean isInfant_1 = passenger.isInfant();
			String paxTypeCode = passenger.getPassengerTypeCode();

			List<Flight> paxFlights = new ArrayList<>();

			for(int j = 0; j < flights.size(); j++)
			{
				try{
					// The ticket is set on a clone so that passengers sharing a Flight do not
					// overwrite each other's ticket. A flight whose clone or lookup throws is left
					// out of paxFlights.
					Flight flightClone = (Flight) flights.get(j).clone();
					String ticketNumber = getETicketForFlight(passenger.isInfant(), travelerRefNbr, SSRs, parentRef, flightClone);
					flightClone.setPaxETicketForThisFlight(ticketNumber);
					paxFlights.add(flightClone);
				}catch (Exception e){}
			}
			PassengerApi pApi = new PassengerApi(0, prefix, givenName, mName, surName, gender, false, null, null, 0, 0, null, SSR_eTicketNumber, null, null, isInfant_1, false, paxFlights, travelerRef, false, null);
			// Passengers without a parent keep -1 here.
			pApi.setParentTravelerRefNumber(parentRef);
			pApi.setPassengerTypeCode(paxTypeCode);
			pApi.setEmails(passenger.getEmails());
			pApi.setTelephones(passenger.getTelephones());
			passengerApis.add(pApi);

		}

	}

	/**
	 * @param sSRs
	 *            the sSRs to set
	 */
	public void setSSRs(List<SSR> sSRs)
	{
		SSRs = sSRs;
	}

	/**
	 * @param searchParameters the searchParameters to set
	 */
	public void setSearchParameters(SearchParameters searchParameters)
	{
		this.searchParameters = searchParameters;
	}

	/**
	 * @param searchParametersList the searchParametersList to set
	 */
	public void setSearchParametersList(List<SearchParameters> searchParametersList)
	{
		this.searchParametersList = searchParametersList;
	}

	/**
	 * @return the searchParametersList
	 */
	public List<SearchParameters> getSearchParametersList()
	{
		return searchParametersList;
	}

	/**
	 * @return the searchParameters
	 */
	public SearchParameters getSearchParameters()
	{
		return searchParameters;
	}

	/**
	 * @param timeOfLastUpdate
	 *            the timeOfLastUpdate to set
	 */
	public void setTimeOfLastUpdate(Date timeOfLastUpdate)
	{
		this.timeOfLastUpdate = timeOfLastUpdate;
	}

	/**
	 * @param travelers
	 *            the travelers to set
	 */
	public void setTravelers(List<TravelerInfo> travelers)
	{
		this.travelers = travelers;
	}

	@Override
	public String toString()
	{
		// availableFlightsMap and searchParametersList are left out of the text.
		return "TripBoarding{" + "bookingRef='" + bookingRef + '\'' + ", flightLegInfos=" + flightLegInfos + ", passengerApis=" + passengerApis
				+ ", SSRs=" + SSRs + ", travelers=" + travelers + ", boardingPasses=" + boardingPasses + ", passengers=" + passengers
				+ ", timeOfLastUpdate=" + timeOfLastUpdate
				+ ", searchParameters=" + searchParameters + '}';
	}

	/**
	 * Update or add the SearchParameters.
	 * Every entry with the same flight number and departure location is replaced.
	 */
	public void updateOrAddSearchParameters(SearchParameters searchParameters)
	{

		boolean replaced = false;

		// The first call creates the list with this entry as its only element.
		if (this.searchParametersList == null)
		{
			this.searchParametersList = new ArrayList<>();
			this.searchParametersList.add(searchParameters);
		}
		else
		{
			for (int i = 0; i < searchParametersList.size(); i++)
			{
				SearchParameters tmp = searchParametersList.get(i);

				// Matches on flight number and departure code, ignoring case. Each match is
				// replaced at the same index, so order and size stay the same; e.g. [A/LHR, B/JFK]
				// with a new A/LHR replaces index 0.
				if (tmp.getFlightNumber().equalsIgnoreCase(searchParameters.getFlightNumber())
						&& (tmp.getDepartureLocationCode().equalsIgnoreCase(searchParameters.getDepartureLocationCode())))
				{
					searchParametersList.remove(i);
					searchParametersList.add(i, searchParameters);
					replaced = true;
				}
			}

			// Appended only when no entry matched.
			if (replaced == false)
			{
				this.searchParametersList.add(searchParameters);
			}
		}
	}

	/**
	 * Parcelable implementation
	 */
	public static final Creator<TripBoarding> CREATOR = new Creator<TripBoarding>() {
		@Override
		public TripBoarding createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor, which reads the fields in the order
			// writeToParcel wrote them.
			return new TripBoarding(source);
		}

		@Override
		public TripBoarding[] newArray(int size) {
			return new TripBoarding[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Each list is preceded by a presence byte, 1 for a list and 0 for null, so nulls survive
		// the round trip. Any change to this order must be mirrored in the Parcel constructor.
		parcel.writeString(bookingRef);
		if(flightLegInfos == null) {
			parcel.writeByte((byte)0);
		} else {
			parcel.writeByte((byte)1);
			parcel.writeList(flightLegInfos);
		}
		if(passengerApis == null) {
			parcel.writeByte((byte)0);
		} else {
			parcel.writeByte((byte)1);
			parcel.writeList(passengerApis);
		}
		if(SSRs == null) {
			parcel.writeByte((byte)0);
		} else {
			parcel.writeByte((byte)1);
			parcel.writeList(SSRs);
		}
		if(travelers == null) {
			parcel.writeByte((byte)0);
		} else {
			parcel.writeByte((byte)1);
			parcel.writeList(travelers);
		}
		if(boardingPasses == null) {
			parcel.writeByte((byte)0);
		} else {
			parcel.writeByte((byte)1);
			parcel.writeList(boardingPasses);
		}
		if(passengers == null) {
			parcel.writeByte((byte)0);
		} else {
			parcel.writeByte((byte)1);
			parcel.writeList(passengers);
		}
		Date dateVariable = timeOfLastUpdate;
		// -1 stands for a null date; the reader turns -1 back into null.
		parcel.writeLong(dateVariable != null ? dateVariable.getTime() : -1);
		// writeValue records the value's type along with it, so null and the concrete class come
		// back through readValue.
		parcel.writeValue(searchParameters);
		if(searchParametersList == null) {
			parcel.writeByte((byte)0);
		} else {
			parcel.writeByte((byte)1);
			parcel.writeList(searchParametersList);
		}
	}

	/**
	 * Field initializers run before this body, so availableFlightsMap, which is not in the parcel,
	 * ends up as an empty map.
	 */
	public TripBoarding(Parcel in) {
		bookingRef = in.readString();
		// A presence byte of 1 means a list follows; any other value leaves the field null.
		if(in.readByte() == 0x01) {
			flightLegInfos = new ArrayList<>();
			in.readList(flightLegInfos, FlightLegInfo.class.getClassLoader());
		} else {
			flightLegInfos = null;
		}
		if(in.readByte() == 0x01) {
			passengerApis = new ArrayList<>();
			in.readList(passengerApis, PassengerApi.class.getClassLoader());
		} else {
			passengerApis = null;
		}
		if(in.readByte() == 0x01) {
			SSRs = new ArrayList<SSR>();
			in.readList(SSRs, SSR.class.getClassLoader());
		} else {
			SSRs = null;
		}
		if(in.readByte() == 0x01) {
			travelers = new ArrayList<TravelerInfo>();
			in.readList(travelers, TravelerInfo.class.getClassLoader());
		} else {
			travelers = null;
		}
		if(in.readByte() == 0x01) {
			boardingPasses = new ArrayList<BoardingPass>();
			in.readList(boardingPasses, BoardingPass.class.getClassLoader());
		} else {
			boardingPasses = null;
		}
		if(in.readByte() == 0x01) {
			passengers = new ArrayList<Passenger>();
			in.readList(passengers, Passenger.class.getClassLoader());
		} else {
			passengers = null;
		}
		long tmpTimeOfLastUpdate = in.readLong();
		// Reverses the -1 sentinel written for a null date.
		timeOfLastUpdate = tmpTimeOfLastUpdate != -1 ? new Date(tmpTimeOfLastUpdate) : null;
		searchParameters = (SearchParameters) in.readValue(SearchParameters.class.getClassLoader());
		if(in.readByte() == 0x01) {
			searchParametersList = new ArrayList<SearchParameters>();
			in.readList(searchParametersList, SearchParameters.class.getClassLoader());
		} else {
			searchParametersList = null;
		}
	}
}
