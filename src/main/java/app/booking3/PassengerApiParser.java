/*
 * Turns a JSON array of passenger objects into PassengerApi objects held in the public passengers
 * field, doing all the work in the constructor. For each passenger it copies identity and booking
 * fields and an optional lap infant, which is parsed with the same fields minus flights. It also
 * builds a flights list whose entries come from ItineraryUtils readers, AirportParser and a
 * class-availability loop. The public helpers parseStrings and parseCheckinAdvanced serve both the
 * passenger and infant paths, and the second delegates to CheckinAdvancedParser.
 */
package app.booking3;

import app.booking.support.JsonUtils;

import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.BookingClassAvail;
import aero.developer.itravel.foo.objects.CheckinAdvanced;
import aero.developer.itravel.foo.objects.CheckinOption;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;

import app.itinerary.util.ItineraryUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PassengerApiParser {

	/**
	 * Stays null when the constructor gets a null array; otherwise it holds one entry per array
	 * element, in array order.
	 */
	public List<PassengerApi> passengers = null;

	public PassengerApiParser(JSONArray jsonArray) {
		if (jsonArray != null) {
			// The field holds an empty list while the local list below is filled, and is replaced
			// by that list only after the loop completes.
			this.passengers = new ArrayList<>();
			
			List<PassengerApi> passengers = new ArrayList<>();
			
			for (int i=0; i<jsonArray.length(); i++) {
				JSONObject jsonObj = JsonUtils.optJsonObjectAt(jsonArray, i);

				PassengerApi pax = new PassengerApi();
				// paxRPH uses org.json's optInt default of 0 when missing. bagCount and
				// parentPassengerRPH use -1, so -1 marks an absent value; for example, a passenger
				// without a parentPassengerRPH key gets -1.
				pax.setPaxRPH(jsonObj.optInt("paxRPH"));
				pax.setNamePrefix(JsonUtils.optNullableString(jsonObj, "namePrefix"));
				pax.setFirstName(JsonUtils.optNullableString(jsonObj, "firstName"));
				pax.setMiddleName(JsonUtils.optNullableString(jsonObj, "middleName"));	 	 
				pax.setLastName(JsonUtils.optNullableString(jsonObj, "lastName"));
				pax.setGender(JsonUtils.optNullableString(jsonObj, "gender"));	 	 
				pax.setOnwardFlight(JsonUtils.optBooleanOrDefault(jsonObj, "onwardFlight"));
				pax.setBookingReference(JsonUtils.optNullableString(jsonObj, "bookingReference"));
				pax.setGroupReference(JsonUtils.optNullableString(jsonObj, "groupReference"));
				pax.setBagCount(jsonObj.optInt("bagCount", -1));
				pax.setParentPassengerRPH(jsonObj.optInt("parentPassengerRPH", -1));

				// The infant gets the same scalar, apiInfo and SSR fields as the passenger but no
				// flights; without an infantOnLap object, setInfantOnLap receives null.
				JSONObject jsonInfantOnLap = JsonUtils.optJsonObjectOf(jsonObj, "infantOnLap");
				PassengerApi infantOnLap = null;
				if (jsonInfantOnLap != null) {
					infantOnLap = new PassengerApi();
					infantOnLap.setPaxRPH(jsonInfantOnLap.optInt("paxRPH"));
	  	    		infantOnLap.setNamePrefix(JsonUtils.optNullableString(jsonInfantOnLap, "namePrefix"));
	  	    		infantOnLap.setFirstName(JsonUtils.optNullableString(jsonInfantOnLap, "firstName"));
	  	    		infantOnLap.setMiddleName(JsonUtils.optNullableString(jsonInfantOnLap, "middleName"));	 	 
	  	    		infantOnLap.setLastName(JsonUtils.optNullableString(jsonInfantOnLap, "lastName"));
	  	    		infantOnLap.setGender(JsonUtils.optNullableString(jsonInfantOnLap, "gender"));	 	 
	  	    		infantOnLap.setOnwardFlight(JsonUtils.optBooleanOrDefault(jsonInfantOnLap, "onwardFlight"));
	  	    		infantOnLap.setBookingReference(JsonUtils.optNullableString(jsonInfantOnLap, "bookingReference"));
	  	    		infantOnLap.setGroupReference(JsonUtils.optNullableString(jsonInfantOnLap, "groupReference"));
	  	    		infantOnLap.setBagCount(jsonInfantOnLap.optInt("bagCount", -1));
	  	    		infantOnLap.setParentPassengerRPH(jsonInfantOnLap.optInt("parentPassengerRPH", -1));
	  	    		infantOnLap.seteTicketNumber(JsonUtils.optNullableString(jsonInfantOnLap, "eTicketNumber"));
	  	    		infantOnLap.setApiInfo(parseCheckinAdvanced(JsonUtils.optJsonObjectOf(jsonInfantOnLap, "apiInfo")));						
	  	    		infantOnLap.setChild(JsonUtils.optBooleanOrDefault(jsonInfantOnLap, "child"));
	  	    		infantOnLap.setInfant(JsonUtils.optBooleanOrDefault(jsonInfantOnLap, "infant"));
	  	    		infantOnLap.setIneligibleSSRs(JsonUtils.optBooleanOrDefault(jsonInfantOnLap, "ineligibleSSRs"));
	  	    		infantOnLap.setSSRs(parseStrings(JsonUtils.optJsonArrayOf(jsonInfantOnLap, "SSRs")));  	    		
				}
				pax.setInfantOnLap(infantOnLap);
				
				
				pax.seteTicketNumber(JsonUtils.optNullableString(jsonObj, "eTicketNumber"));
				pax.setApiInfo(parseCheckinAdvanced(JsonUtils.optJsonObjectOf(jsonObj, "apiInfo")));
				pax.setChild(JsonUtils.optBooleanOrDefault(jsonObj, "child"));
				pax.setInfant(JsonUtils.optBooleanOrDefault(jsonObj, "infant"));
			
	        	JSONArray propJSONArray = JsonUtils.optJsonArrayOf(jsonObj, "flights");
	        	// Stays the ItineraryUtils empty list when flights is absent; a fresh ArrayList
	        	// replaces it only when the array exists.
	        	List<Flight> flights = ItineraryUtils.newEmptyList();
	            if (propJSONArray != null) {
	            	flights = new ArrayList<>();
	                for (int index=0; index < propJSONArray.length(); index++) {
	                	// An element that is not a JSON object still adds a null entry, keeping
	                	// each flight at the same position as in the JSON array.
	                	Flight flight = null;
	                	JSONObject itFlightJSONObj = JsonUtils.optJsonObjectAt(propJSONArray, index);
	                	if (itFlightJSONObj != null) {
	                		flight = new Flight();            
	    		            flight.setFlightNumber(JsonUtils.optNullableString(itFlightJSONObj, "flightNumber"));

		                    AirportParser airportParser = new AirportParser(JsonUtils.optJsonObjectOf(itFlightJSONObj, "departureAirport"));
		                    List<Airport> airports = airportParser.airports;
		                    // An airport is set only when AirportParser yields exactly one; zero
		                    // or several leave the departure airport unset.
		                    if (airports != null && airports.size() == 1) flight.setDepartureAirport(airports.get(0));
		                    
		    	            airportParser = new AirportParser(JsonUtils.optJsonObjectOf(itFlightJSONObj, "arrivalAirport"));		                    
		    	            airports = airportParser.airports;
		                    // Same exactly-one rule for the arrival airport.
		                    if (airports != null && airports.size() == 1) flight.setArrivalAirport(airports.get(0));
		    	            
		    	            // readCheckedIn runs only when readFlightFields returns true.
		    	            if (ItineraryUtils.readFlightFields(itFlightJSONObj, "marketingAirline",flight, itFlightJSONObj, "airlineCode", itFlightJSONObj, "mealIndicator", itFlightJSONObj, "operatingAirline", itFlightJSONObj, "allowedSsrs", itFlightJSONObj, "equipment", itFlightJSONObj, "flightRPH", itFlightJSONObj, "depScheduled", itFlightJSONObj, "arrScheduled", itFlightJSONObj, "depEstimated", itFlightJSONObj, "depActual", itFlightJSONObj, "arrEstimated", itFlightJSONObj, "arrActual", itFlightJSONObj, "seatsAvailable", itFlightJSONObj, "durationMinutes", itFlightJSONObj, "cabin", itFlightJSONObj, "fareMarketingType", itFlightJSONObj, "rbd", itFlightJSONObj, "minutesToScheduledFlightDeparture", itFlightJSONObj, "flightStatus", itFlightJSONObj, "boardingDateTime", "dcsFlightStatus", itFlightJSONObj, "frequentFlyerNbr", itFlightJSONObj, "frequentFlyerProgram", itFlightJSONObj, "frequentFlyerLevel", "checkedInStatus", itFlightJSONObj, "resBookDesigCode", itFlightJSONObj, "apiRequired", itFlightJSONObj, "secureFlightIndicator", itFlightJSONObj, "inhibitBarcode", itFlightJSONObj, "barcodeData", itFlightJSONObj, "flightSequenceNumber", itFlightJSONObj, "passengerSequenceNumber", itFlightJSONObj, "closed", itFlightJSONObj, "seatNumber", "checkedIn")) {
		    	            	ItineraryUtils.readCheckedIn(itFlightJSONObj, "checkedIn", flight);		    	            
		    	            }

		    	            // readFlight hands back the bookingClassAvails array, whose length is
		    	            // read without a null check, so the loop below needs a non-null array.
		    	            JSONArray bookingClassAvails = ItineraryUtils.readFlight(itFlightJSONObj, "boarded", flight, itFlightJSONObj, "cabinClassName", itFlightJSONObj, "comments", itFlightJSONObj, "stopQuantity", itFlightJSONObj, "status", itFlightJSONObj, "bookingClassAvails");
		    	            List<BookingClassAvail> listBC = new ArrayList<>();
		    	            for (int j=0; j<bookingClassAvails.length(); ) {
		    	            	JSONObject itFlightClassAvail = JsonUtils.optJsonObjectAt(bookingClassAvails, j);
		    	            	BookingClassAvail flightClassAvail = new BookingClassAvail();
		    	            	// fills the class availability, adds it to the list and returns the next index
		    	            	j = ItineraryUtils.readBookingClassAvail(itFlightClassAvail, "code", flightClassAvail, itFlightClassAvail, "quantity", itFlightClassAvail, "statusCode", itFlightClassAvail, "rph", listBC, flightClassAvail, j, 1);
		    	            }
		    	            
		    	            // checkinOption is filled only when readFlightEligibility returns true
		    	            // and the checkinOption object exists; if either condition fails, null
		    	            // is stored.
		    	            if (ItineraryUtils.readFlightEligibility(flight, listBC,itFlightJSONObj, "eligibleForEticketing", itFlightJSONObj, "equipmentName", "checkinOption")) {
		    	            	JSONObject itFlightChoptionJSONObj = JsonUtils.optJsonObjectOf(itFlightJSONObj, "checkinOption");

		        	            CheckinOption checkinOption = null;
		    	            	if (itFlightChoptionJSONObj != null) {
		    	            		checkinOption = new CheckinOption();
		    	            		ItineraryUtils.readCheckinOption(itFlightChoptionJSONObj,"eligible",checkinOption, itFlightChoptionJSONObj, "openNow", itFlightChoptionJSONObj, "notEligibleCode", itFlightChoptionJSONObj, "notEligibleReason", itFlightChoptionJSONObj, "timeToOpenMins");		    	            	
		    	            	}
		    	            	flight.setCheckinOption(checkinOption);
		    	            } else flight.setCheckinOption(null);
	                	}
	                	// Reached for every index, including when the flight stayed null.
	                	flights.add(flight);
	                }
	            }
	            pax.setFlights(flights);
	            			
				pax.setIneligibleSSRs(JsonUtils.optBooleanOrDefault(jsonObj, "ineligibleSSRs"));
				// parseStrings returns null when SSRs is absent, but an empty list when the array
				// is present and empty.
				pax.setSSRs(parseStrings(JsonUtils.optJsonArrayOf(jsonObj, "SSRs")));				
				
				passengers.add(pax);
        	}
			this.passengers = passengers;
		}
	}

	/**
	 * Entries for which optStringAt gives null are dropped, so the result can be shorter than the
	 * array. For example, a three-element array with one such entry yields two strings. A null
	 * array yields null, not an empty list.
	 */
	public final List<String> parseStrings(JSONArray jsonArray) {
		if (jsonArray == null) return null;
		
		List<String> ret = new ArrayList<>();
		for (int i=0; i<jsonArray.length(); i++) {
			String s = JsonUtils.optStringAt(jsonArray, i);
			if (s != null) ret.add(s);
		}
		return ret;
	}
	
	/**
	 * The object, null included, is passed straight to CheckinAdvancedParser and its
	 * checkinAdvanced field is returned, so what null input yields is decided there.
	 */
	public final CheckinAdvanced parseCheckinAdvanced(JSONObject jsonObject) {
		CheckinAdvancedParser checkinAdvParser = new CheckinAdvancedParser(jsonObject);
		return checkinAdvParser.checkinAdvanced;
	}
	
}
