/*
 * Turns JSON airport data into Airport objects collected in the public airports list. The array
 * constructor parses each element with parseAirport and keeps only airports whose allowBooking
 * flag is true. The object constructor parses a single airport and keeps it without that filter.
 */
package app.booking3;

import app.booking.support.JsonUtils;

import aero.developer.itravel.foo.objects.Airport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AirportParser {

	/**
	 * Starts empty, so a null input to either constructor leaves an empty list rather than null.
	 */
	public List<Airport> airports = new ArrayList<>();

	public AirportParser(JSONArray jsonAirportArray) {
		if(jsonAirportArray == null) {
			return;
		}
		// Any exception ends the loop with nothing reported, and airports added before it stay in
		// the list, so the result can hold only a leading part of the array.
		try {
			for (int airportIndex = 0; airportIndex < jsonAirportArray.length(); airportIndex++){
				JSONObject jsonAirport = JsonUtils.optJsonObjectAt(jsonAirportArray,airportIndex);
				Airport objAirport = parseAirport(jsonAirport);
				if(objAirport != null && objAirport.isAllowBooking()){
					this.airports.add(objAirport);
				}
			}
		}catch (Exception ex){

		}
	}

	/**
	 * Each field is read on its own. lat and lng come in as doubles and are stored as text, so
	 * 51.5 becomes "51.5". Returns null only for a null input.
	 */
	public final Airport parseAirport(JSONObject jsonAirport){
		if(jsonAirport==null){
			return null;
		}

		Airport objAirport = new Airport();
		objAirport.setCode(JsonUtils.optNullableString(jsonAirport,"code"));
		objAirport.setName(JsonUtils.optNullableString(jsonAirport,"name"));
		objAirport.setCity(JsonUtils.optNullableString(jsonAirport,"city"));
		objAirport.setCountry(JsonUtils.optNullableString(jsonAirport,"country"));

		objAirport.setLat(String.valueOf(JsonUtils.optDoubleOf(jsonAirport,"lat")));
		objAirport.setLng(String.valueOf(JsonUtils.optDoubleOf(jsonAirport,"lng")));

		objAirport.setTerminal(JsonUtils.optNullableString(jsonAirport,"terminal"));
		objAirport.setGate(JsonUtils.optNullableString(jsonAirport,"gate"));
		objAirport.setTimezone(JsonUtils.optNullableString(jsonAirport,"timezone"));

		objAirport.setFullFare(JsonUtils.optBooleanOrDefault(jsonAirport,"fullFare"));
		objAirport.setAllowBooking(JsonUtils.optBooleanOrDefault(jsonAirport,"allowBooking"));
		objAirport.setDomesticAirport(JsonUtils.optBooleanOrDefault(jsonAirport,"domesticAirport"));
		objAirport.setAllowRewardBooking(JsonUtils.optBooleanOrDefault(jsonAirport,"allowRewardBooking"));

		objAirport.setPreferredCurrency(JsonUtils.optNullableString(jsonAirport,"preferredCurrency"));

		return objAirport;
	}

	/**
	 * Unlike the array constructor, this one does not check allowBooking. The list holds exactly
	 * one airport for any non-null object and stays empty for null.
	 */
	public AirportParser(JSONObject jsonAirport) {

		if (jsonAirport != null) {
			Airport objAirport = parseAirport(jsonAirport);
			this.airports.clear();
			this.airports = new ArrayList<Airport>();
			this.airports.add(objAirport);
		}

	}
	
}
