/*
 * Runs one step of the mobile check-in flow by reacting to a network reply according to the Step
 * held in mode. For a status reply, onJsonResponse parses the reply, merges it into the stored
 * trip and opens the next screen. For the other steps it hands off to the next request:
 * ASSIGN_SEAT starts check-in, CHECK_IN fetches fresh status through a new handler in
 * UPDATE_AFTER_CHECK_IN mode, and that handler applies the reply and requests boarding passes.
 * onTextResponse logs raw error bodies per step, and onError shows a dialog, with extra side
 * effects for check-in and the two update steps. The activity, trip, booking reference and
 * CheckInObj sit in public fields that the branches read and sometimes rewrite.
 */
package app.checkin;

import app.BookingHelper;
import app.booking.support.JsonUtils;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;
import app.booking.tasks.DialogHelper;
import app.booking3.AirportParser;
import app.booking3.CheckinOptionParser;
import app.booking3.DCSCodesParser;
import app.booking3.PassengerApiParser;
import app.checkin.apiform.CheckInAdvancedInfoFragment;
import app.checkin.flow.CheckInFlowUtils;
import app.checkin.flow.DangerousGoodsFragment;
import app.checkin.passenger.select.CheckInSelectFragment;
import app.itinerary.util.ItineraryUtils;
import app.net.request.TextResponseListener;
import app.seatmap.SeatMapManager;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.CheckinPassengers;
import aero.developer.itravel.foo.objects.Error;
import aero.developer.itravel.foo.objects.ExtendedPassenger;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.FlightLegInfo;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.checkin.SearchParameters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance answers the reply of a single request, chosen by mode, so chaining to another step
 * means building a new instance, as the CHECK_IN branch does.
 */
public class CheckInHandler implements TextResponseListener {

	/**
	 * All three callbacks switch on this value; a step a switch does not list falls to its
	 * default, which does nothing.
	 */
	public enum Step {
		/**
		 * Used for status replies: onJsonResponse parses and merges them, and onError refreshes
		 * both trip copies before its dialog.
		 */
		UPDATE_EACH_STEP,

		API,
		API_ADULT_WITH_INFANT,
		ASSIGN_SEAT,
		CHECK_IN,

		UPDATE_AFTER_CHECK_IN,

		BOARDING_PASS;
	}

	public FragmentActivity activity;
	public TripBoarding tripBoarding;
	public String bookingRef;
	public Flight flight;
	public CheckInObj checkInObj;

	public Step mode;

	public CheckInHandler(FragmentActivity activity, Step mode, CheckInObj checkInObj, TripBoarding tripBoarding,
						  String bookingRef) {
		this.mode = mode;
		this.checkInObj = checkInObj;
		this.tripBoarding = tripBoarding;
		this.activity = activity;
		this.bookingRef = bookingRef;
		// flight is captured once here; onError refreshes the trips with this copy, while the
		// CHECK_IN branch reads checkInObj.getFlight() afresh.
		flight = checkInObj.getFlight();
	}

	@Override
	public void onJsonResponse(final JSONObject response) {

		switch (mode) {
			case UPDATE_EACH_STEP: {
				final FragmentActivity activity = this.activity;
				TripBoarding currentTrip = tripBoarding;
				CheckInObj checkInObj = this.checkInObj;

				String lastName = null;
				CheckinPassengers checkinPassengers = null;
				// A null reply skips parsing and leaves checkinPassengers null, which blocks every
				// merge and navigation below; the lastName read further down still runs.
				if (response != null) {
					checkinPassengers = new CheckinPassengers();
					checkinPassengers.setProcessingDurationMillis(JsonUtils.optNullableString(response, "processingDurationMillis"));
					checkinPassengers.setAuthorisedAPI(JsonUtils.optBooleanOrDefault(response, "authorisedAPI"));
					checkinPassengers.setSuccess(JsonUtils.optBooleanOrDefault(response, "success"));
					checkinPassengers.setAirline(JsonUtils.optNullableString(response, "airline"));
					// errors is always a non-null list, even for a reply without Errors, so the
					// emptiness check below treats a missing array as no errors.
					JSONArray errorsJsonArray = JsonUtils.optJsonArrayOf(response, "Errors");
					ArrayList<Error> errors = new ArrayList<Error>();
					if (errorsJsonArray != null) {
						for (int i = 0; i < errorsJsonArray.length(); i++) {
							Error error = new Error();
							JSONObject errorsJsonObject = JsonUtils.optJsonObjectAt(errorsJsonArray, i);
							error.setCode(JsonUtils.optNullableString(errorsJsonObject, "code"));
							error.setType(JsonUtils.optNullableString(errorsJsonObject, "type"));
							error.setMessage(JsonUtils.optNullableString(errorsJsonObject, "message"));
							error.setUserDisplayType(JsonUtils.optNullableString(errorsJsonObject, "userDisplayType"));
							error.setClientErrorType(JsonUtils.optNullableString(errorsJsonObject, "clientErrorType"));
							error.setDetails(JsonUtils.optNullableString(errorsJsonObject, "details"));
							errors.add(error);
						}
					}
					checkinPassengers.setErrors(errors);
					JSONArray warningsJsonArray = JsonUtils.optJsonArrayOf(response, "Warnings");
					ArrayList<String> warnings = new ArrayList<String>();
					if (warningsJsonArray != null) {
						// optString coerces each entry to text instead of rejecting non-string
						// values.
						for (int i = 0; i < warningsJsonArray.length(); i++)
							warnings.add(warningsJsonArray.optString(i));
					}
					checkinPassengers.setWarnings(warnings);
					DCSCodesParser dcsParser = new DCSCodesParser(JsonUtils.optJsonObjectOf(response, "DCSCodes"));
					checkinPassengers.setDscCodes(dcsParser.dcsCodes);
					// flight leg info
					JSONArray flightLegsJsonArray = JsonUtils.optJsonArrayOf(response, "flightLegInfos");
					List<FlightLegInfo> flightLegs = new ArrayList<FlightLegInfo>();
					// Each leg object is copied into a Flight and then into a FlightLegInfo; an
					// entry that is not an object leaves flight null and still goes through
					// copyFromFlight and into the list.
					for (int i = 0; i < flightLegsJsonArray.length(); i++) {
						JSONObject flightLegJson = JsonUtils.optJsonObjectAt(flightLegsJsonArray, i);
						FlightLegInfo flightLegInfo = new FlightLegInfo();
						Flight flight = null;
						if (flightLegJson != null) {
							flight = new Flight();
							flight.setFlightNumber(JsonUtils.optNullableString(flightLegJson, "flightNumber"));
							AirportParser airportParser = new AirportParser(
									JsonUtils.optJsonObjectOf(flightLegJson, "departureAirport"));
							// The airport is set only when the parser yields exactly one; zero or
							// several leave the field unset. The arrival airport below follows the
							// same rule.
							if (airportParser.airports != null && airportParser.airports.size() == 1)
								flight.setDepartureAirport(airportParser.airports.get(0));
							airportParser = new AirportParser(
									JsonUtils.optJsonObjectOf(flightLegJson, "arrivalAirport"));
							if (airportParser.airports != null && airportParser.airports.size() == 1)
								flight.setArrivalAirport(airportParser.airports.get(0));
							flight.setMarketingAirline(JsonUtils.optNullableString(flightLegJson, "marketingAirline"));
							flight.setOperatingAirline(JsonUtils.optNullableString(flightLegJson, "operatingAirline"));
							flight.setEquipment(JsonUtils.optNullableString(flightLegJson, "equipment"));
							flight.setFlightRPH(JsonUtils.optNullableString(flightLegJson, "flightRPH"));
							flight.setDepScheduled(JsonUtils.optNullableString(flightLegJson, "depScheduled"));
							flight.setArrScheduled(JsonUtils.optNullableString(flightLegJson, "arrScheduled"));
							flight.setDepEstimated(JsonUtils.optNullableString(flightLegJson, "depEstimated"));
							flight.setDepActual(JsonUtils.optNullableString(flightLegJson, "depActual"));
							flight.setArrEstimated(JsonUtils.optNullableString(flightLegJson, "arrEstimated"));
							flight.setArrActual(JsonUtils.optNullableString(flightLegJson, "arrActual"));
							flight.setMinutesToScheduledFlightDeparture(
									JsonUtils.optNullableString(flightLegJson, "minutesToScheduledFlightDeparture"));
							flight.setFlightStatus(JsonUtils.optNullableString(flightLegJson, "flightStatus"));
							flight.setBoardingDateTime(JsonUtils.optNullableString(flightLegJson, "boardingDateTime"));
							// optInt gives 0 when dcsFlightStatus is missing or not numeric;
							// checkedInStatus below behaves the same.
							flight.setDcsFlightStatus(flightLegJson.optInt("dcsFlightStatus"));
							flight.setFrequentFlyerNbr(JsonUtils.optNullableString(flightLegJson, "frequentFlyerNbr"));
							flight.setFrequentFlyerProgram(
									JsonUtils.optNullableString(flightLegJson, "frequentFlyerProgram"));
							flight.setFrequentFlyerLevel(JsonUtils.optNullableString(flightLegJson, "frequentFlyerLevel"));
							flight.setCheckedInStatus(flightLegJson.optInt("checkedInStatus"));
							flight.setResBookDesigCode(JsonUtils.optNullableString(flightLegJson, "resBookDesigCode"));
							flight.setApiRequired(JsonUtils.optBooleanOrDefault(flightLegJson, "apiRequired"));
							flight.setInhibitBarcode(JsonUtils.optBooleanOrDefault(flightLegJson, "inhibitBarcode"));
							flight.setMobileBPSupported(
									JsonUtils.optBooleanOrDefault(flightLegJson, "mobileBPSupported"));
							// A missing checkinOption key sets the option to null explicitly
							// rather than parsing an absent object.
							if (flightLegJson.has("checkinOption"))
								flight.setCheckinOption(CheckinOptionParser
										.parseCheckinOption(JsonUtils.optJsonObjectOf(flightLegJson, "checkinOption")));
							else flight.setCheckinOption(null);
							flight.setFlightSequenceNumber(
									JsonUtils.optNullableString(flightLegJson, "flightSequenceNumber"));
							flight.setPassengerSequenceNumber(
									JsonUtils.optNullableString(flightLegJson, "passengerSequenceNumber"));
							flight.setClosed(JsonUtils.optBooleanOrDefault(flightLegJson, "closed"));
							flight.setSeatNumber(JsonUtils.optNullableString(flightLegJson, "seatNumber"));
							flight.setCheckedIn(JsonUtils.optBooleanOrDefault(flightLegJson, "checkedIn"));
							flight.setBoarded(JsonUtils.optBooleanOrDefault(flightLegJson, "boarded"));
							flight.setCabin(JsonUtils.optNullableString(flightLegJson, "cabin"));
							flight.setCabinClassName(JsonUtils.optNullableString(flightLegJson, "cabinClassName"));
							flight.setEligibleForEticketing(
									JsonUtils.optBooleanOrDefault(flightLegJson, "eligibleForEticketing"));
							flight.setEquipmentName(JsonUtils.optNullableString(flightLegJson, "equipmentName"));
						}
						flightLegInfo.copyFromFlight(flight);
						// The leg status is written after copyFromFlight, so this raw JSON value
						// is the one the FlightLegInfo keeps.
						flightLegInfo.setFlightStatus(JsonUtils.optNullableString(flightLegJson, "flightStatus"));
						flightLegs.add(flightLegInfo);
					}
					checkinPassengers.setFlightLegInfo(flightLegs);
					PassengerApiParser apiParser = new PassengerApiParser(
							JsonUtils.optJsonArrayOf(response, "passengers"));
					// getString throws when searchParameters is absent; the exception is swallowed
					// and the search parameters stay unset. Otherwise the string is parsed by Gson
					// into SearchParameters.
					try {
						checkinPassengers.setSearchParameters(
								new Gson().fromJson(response.getString("searchParameters"), SearchParameters.class));
					} catch (JSONException ignored) {
					}
					checkinPassengers.setPassengerApis(apiParser.passengers);
				}
				// The name to look for comes from the passenger being checked in, not from the
				// reply.
				lastName = checkInObj.getPassengerApi().getLastName();
				// Merging and navigation happen only for a parsed reply that reports success and
				// carries no errors; any other reply ends this step without a message.
				if (checkinPassengers != null && checkinPassengers.isSuccess()) {
					if (checkinPassengers.getErrors() == null || checkinPassengers.getErrors().isEmpty()) {
						// checks whether the response contains the passenger being checked in
						boolean passengerInReply = false;
						List<PassengerApi> passengerApiArray = checkinPassengers.getPassengerApis();
						// Matching needs a non-empty lastName and a passenger list; otherwise
						// passengerInReply stays false and nothing below runs.
						if (lastName != null && passengerApiArray != null && lastName.length() > 0)
							for (int i = 0; i < passengerApiArray.size(); i++) {
								PassengerApi passengerApi = passengerApiArray.get(i);
								if (passengerApi == null)
									continue;
								String replyLastName = passengerApi.getLastName();
								if (replyLastName == null)
									continue;
								// Any one of four tests is enough: case-insensitive equality,
								// case-sensitive containment either way, or case-insensitive
								// equality after spaces are removed from the local name. For
								// example "Van Dyke" against "VANDYKE" fails the first three and
								// matches the last, and "Lee" against "Leeson" matches by
								// containment.
								if (lastName.equalsIgnoreCase(replyLastName)
										|| lastName.contains(replyLastName)
										|| replyLastName.contains(lastName)
										|| lastName.replace(" ", "").equalsIgnoreCase(replyLastName)) {
									passengerInReply = true;
									break;
								}
							}
						if (passengerInReply) {
							// Every reply passenger is compared with every trip passenger by
							// normalized e-ticket number, ignoring case. A trip passenger whose
							// normalized number is null is never updated. All reply passengers are
							// merged, not only the one matched by name.
							for (int m = 0; m < checkinPassengers.getPassengerApis().size(); m++) {
								String replyTicketNumber = TravelUtils
										.normalizeTicketNumber(checkinPassengers.getPassengerApis().get(m).geteTicketNumber());
								for (int n = 0; n < currentTrip.getPassengerApis().size(); n++) {
									String ticketNumber = TravelUtils
											.normalizeTicketNumber(currentTrip.getPassengerApis().get(n).geteTicketNumber());
									if (ticketNumber != null && ticketNumber.equalsIgnoreCase(replyTicketNumber)) {
										currentTrip.getPassengerApis().get(n)
												.setFirstName(checkinPassengers.getPassengerApis().get(m).getFirstName());
										// The last name is replaced only by a non-empty reply
										// value, while the first name above is always replaced,
										// even by null.
										if (checkinPassengers.getPassengerApis().get(m).getLastName() != null
												&& !checkinPassengers.getPassengerApis().get(m).getLastName().isEmpty())
											currentTrip.getPassengerApis().get(n)
													.setLastName(checkinPassengers.getPassengerApis().get(m).getLastName());
										currentTrip.getPassengerApis().get(n).setParentPassengerRPH(
												checkinPassengers.getPassengerApis().get(m).getParentPassengerRPH());
										currentTrip.getPassengerApis().get(n).setPaxRPH(checkinPassengers.getPassengerApis().get(m).getPaxRPH());
										currentTrip.getPassengerApis().get(n).setSSRs(checkinPassengers.getPassengerApis().get(m).getSSRs());
										currentTrip.getPassengerApis().get(n).setIneligibleSSRs(checkinPassengers.getPassengerApis().get(m).isIneligibleSSRs());
										currentTrip.getPassengerApis().get(n).setInfantOnLap(checkinPassengers.getPassengerApis().get(m).getInfantOnLap());
										// api info
										currentTrip.getPassengerApis().get(n).setApiInfo(checkinPassengers.getPassengerApis().get(m).getApiInfo());
										PassengerApi checkPassengerApi = checkinPassengers.getPassengerApis().get(m);
										// The email is copied only when the reply passenger has
										// API documents and at least one email, and the first
										// email is taken. It is written to getPassengers() at the
										// same index n as getPassengerApis(), so the two trip
										// lists are read as aligned.
										if (checkPassengerApi != null && checkPassengerApi.getApiInfo() != null
												&& checkPassengerApi.getApiInfo().getDocuments() != null
												&& !ItineraryUtils.hasNoDocuments(checkPassengerApi)
												&& checkPassengerApi.getEmails() != null
												&& !checkPassengerApi.getEmails().isEmpty())
											currentTrip.getPassengers().get(n).setEmail(checkPassengerApi.getEmails().get(0).getEmail());
										// Flights are paired by a key made of the flight number
										// followed by the getDepByPriority value, so "101" with
										// "X" gives "101X" on both sides. A matching trip flight
										// is replaced by the reply's Flight object, and the trip's
										// last-update time is reset for each replacement.
										for (int p = 0; p < checkinPassengers.getPassengerApis().get(m).getFlights().size(); p++)
											for (int k = 0; k < currentTrip.getPassengerApis().get(n).getFlights().size(); k++) {
												String replyFlightKey = checkinPassengers.getPassengerApis().get(m).getFlights()
														.get(p).getFlightNumber()
														+ checkinPassengers.getPassengerApis().get(m).getFlights().get(p)
														.getDepByPriority();
												String tripFlightKey = currentTrip.getPassengerApis().get(n).getFlights()
														.get(k).getFlightNumber()
														+ currentTrip.getPassengerApis().get(n).getFlights().get(k)
														.getDepByPriority();
												if (tripFlightKey.equalsIgnoreCase(replyFlightKey)) {
													currentTrip.getPassengerApis().get(n).getFlights().set(k, checkinPassengers.getPassengerApis()
															.get(m).getFlights().get(p));
													currentTrip.setTimeOfLastUpdate(new Date());
												}
											}
									}
								}
							}
							// The trip is saved and put back on checkInObj before checkInObj is
							// placed in any fragment bundle, so the next screen gets the merged
							// data.
							BookingHelper.saveTripBoarding(currentTrip);
							checkInObj.setTripBoarding(currentTrip);
							// With more than one reply passenger and thru check-in enabled, the
							// passenger picker opens. Otherwise the dangerous-goods screen opens,
							// but only when a booking with air reservations exists for the trip's
							// reference.
							if (checkinPassengers.getPassengerApis().size() > 1 && TravelUtils.isThruCheckInEnabled()) {
								CheckInSelectFragment checkInSelectFragment = new CheckInSelectFragment();
								Bundle bundle = new Bundle();
								bundle.putParcelable("checkInObj", checkInObj);
								checkInSelectFragment.setArguments(bundle);
								DialogHelper.showFragment(activity, checkInSelectFragment, true, true);
							} else {
								DangerousGoodsFragment checkInDangerousGoodsFragment = new DangerousGoodsFragment();
								Bundle bundle = new Bundle();
								PassengerApi passengerApi = checkInObj.getPassengerApi();
								Book book = UserProfile.getInstance().getBooking(currentTrip.getBookingRef());
								if (book != null && book.getAirReservations() != null) {
									List<ExtendedPassenger> bookpassengers = book.getAirReservations().getPassengers();
									String travRefNum = null;
									ExtendedPassenger extendedPassenger = null;
									String firstName = null;
									String apiLastName = null;
									if (passengerApi != null) {
										firstName = passengerApi.getFirstName();
										apiLastName = passengerApi.getLastName();
										String apiPassengerName = ItineraryUtils.concatStrings(firstName, apiLastName);
										if (bookpassengers != null) {
											// The loop does not break, so when several booking
											// passengers match the name, the last one wins. With
											// no match, travRefNum stays null and the extended
											// passenger is set to null.
											for (int i = 0; i < bookpassengers.size(); i++) {
												ExtendedPassenger bookPassenger = bookpassengers.get(i);
												String bookPassengerName = bookPassenger.getGivenName() + bookPassenger.getSurname();
												if (firstName != null && apiLastName != null)
													if (apiPassengerName.equalsIgnoreCase(bookPassengerName)) {
														travRefNum = bookPassenger.getTravelerRefNumber();
														extendedPassenger = bookPassenger;
													}
											}
											checkInObj.setExtendedPassenger(extendedPassenger);
										}
									}
									checkInObj.setTripBoarding(currentTrip);
									// The frequent-flyer request is derived from the matched
									// traveller reference and the booking's SSRs, and is passed to
									// the fragment as "fqtv".
									String frequentFlyerNumber = TravelUtils.getFrequentFlyerRequest(travRefNum, book.getAirReservations().getSSRs());
									bundle.putString("fqtv", frequentFlyerNumber);
									bundle.putParcelable("checkInObj", checkInObj);
									checkInDangerousGoodsFragment.setArguments(bundle);
									DialogHelper.showFragment(activity,
											checkInDangerousGoodsFragment, true, true);
								}
							}
							// The check-in trace starts whenever the passenger was found in the
							// reply, even if neither fragment opened.
							BookingHelper.startCheckinTrace();
						}
					}
				}
				break;
			}
			// A reply in API mode goes on to load check-in seats for checkInObj.
			case API: {
				SeatMapManager seatMapManager = new SeatMapManager();
				seatMapManager.loadCheckInSeats(activity, checkInObj);
				break;
			}
			case API_ADULT_WITH_INFANT: {
				final FragmentActivity activity = this.activity;
				CheckInObj checkInObj = this.checkInObj;
				TripBoarding currentTrip = tripBoarding;
				CheckInAdvancedInfoFragment checkInAdvancedInfoFragment = new CheckInAdvancedInfoFragment();
				Bundle bundle = new Bundle();
				PassengerApi passengerApi = null;
				// If the selected passenger is an infant, the flag is false, that infant is the
				// passenger shown, and its parent is looked up among the trip passengers and
				// stored. Otherwise the flag is true and the lap infant is the starting value.
				if (checkInObj.getPassengerApi().isInfant()) {
					bundle.putBoolean("is_infant", false);
					passengerApi = checkInObj.getPassengerApi();
					checkInObj.setParentPax(CheckInFlowUtils.findParentPassenger(currentTrip.getPassengerApis(),
							checkInObj.getPassengerApi()));
				} else {
					bundle.putBoolean("is_infant", true);
					passengerApi = checkInObj.getPassengerApi().getInfantOnLap();
					// A trip passenger whose parent traveler reference == the selected passenger's
					// reference replaces the lap infant. With several matches the last one wins;
					// with none the lap infant is kept. The result is stored as infantPax.
					for (PassengerApi tripPassenger : currentTrip.getPassengerApis()) {
						if (tripPassenger.getParentTravelerRefNumber() == checkInObj.getPassengerApi().getTravelerRefNumber())
							passengerApi = tripPassenger;
						else
							continue;
					}
					checkInObj.setInfantPax(passengerApi);
				}
				// The advanced-info fragment opens only when the booking, its air reservations and
				// its passenger list exist; otherwise this step shows nothing.
				Book book = UserProfile.getInstance().getBooking(currentTrip.getBookingRef());
				if (book != null && book.getAirReservations() != null) {
					List<ExtendedPassenger> bookpassengers = book.getAirReservations().getPassengers();
					String firstName = passengerApi.getFirstName();
					String lastName = passengerApi.getLastName();
					String currentPassengerName = ItineraryUtils.concatStrings(firstName, lastName);
					String travRefNum = null;
					ExtendedPassenger extendedPassenger = null;
					if (bookpassengers != null) {
						// As in the status step, the name match does not break, so the last
						// matching booking passenger supplies travRefNum and the extended
						// passenger.
						for (int i = 0; i < bookpassengers.size(); i++) {
							ExtendedPassenger bookPassenger = bookpassengers.get(i);
							String bookPassengerName = bookPassenger.getGivenName() + bookPassenger.getSurname();
							if (firstName != null && lastName != null)
								if (currentPassengerName.equalsIgnoreCase(bookPassengerName)) {
									travRefNum = bookPassenger.getTravelerRefNumber();
									extendedPassenger = bookPassenger;
								}
						}
						checkInObj.setTripBoarding(currentTrip);
						checkInObj.setExtendedPassenger(extendedPassenger);
						String frequentFlyerNumber = TravelUtils.getFrequentFlyerRequest(travRefNum, book.getAirReservations().getSSRs());
						bundle.putString("fqtv", frequentFlyerNumber);
						bundle.putParcelable("checkInObj", checkInObj);
						checkInAdvancedInfoFragment.setArguments(bundle);
						DialogHelper.showFragment(activity,	checkInAdvancedInfoFragment, false, true);
					}
				}
				break;
			}
			// A seat-assignment reply moves straight on to the check-in request with the same trip
			// and booking reference.
			case ASSIGN_SEAT: {
				CheckInFlowUtils.startCheckInRequest(activity, checkInObj, tripBoarding, bookingRef);
				break;
			}
			case CHECK_IN: {
				// The success screen is tracked before the follow-up status request is built.
				BookingHelper.trackScreen(activity, R.string.CHECKIN_SUCCESS);
				final FragmentActivity activity = this.activity;
				CheckInObj checkInObj = this.checkInObj;
				TripBoarding currentTrip = tripBoarding;
				Flight flight = checkInObj.getFlight();
				String flightNumber = flight.getFlightNumber();
				// The departure timestamp is reformatted from the full pattern to a plain
				// yyyy-MM-dd date for the lookup.
				String flightDate = ItineraryUtils.formatDepartureDate(flight, "yyyy-MM-dd'T'HH:mm:ss.SSS",
						"yyyy-MM-dd");
				String airport = flight.getDepartureAirport().getCode();
				// The follow-up reply goes to a fresh handler in UPDATE_AFTER_CHECK_IN mode, which
				// applies it and then requests boarding passes.
				CheckInHandler checkInHandler = new CheckInHandler(activity,
						Step.UPDATE_AFTER_CHECK_IN, checkInObj, currentTrip, currentTrip.getBookingRef());
				if (TravelUtils.isThruCheckInEnabled()) {
					String frequentFlyerInfo = null;
					// Frequent-flyer info is the program followed by the number, and is sent only
					// when both are non-empty and not the literal text "null". For example, "AB"
					// and "12345" give "AB12345", while a number of "null" leaves the value null.
					if (flight.getFrequentFlyerProgram() != null && !flight.getFrequentFlyerProgram().isEmpty()
							&& !flight.getFrequentFlyerProgram().equalsIgnoreCase("null")
							&& flight.getFrequentFlyerNbr() != null
							&& !flight.getFrequentFlyerNbr().isEmpty()
							&& !flight.getFrequentFlyerNbr().equalsIgnoreCase("null"))
						frequentFlyerInfo = flight.getFrequentFlyerProgram() + flight.getFrequentFlyerNbr();
					// The lookup passes the first trip passenger's last name through
					// normalizeTicketNumber, and sends it with the flight date, number, airport
					// and booking reference.
					BookingHelper.fetchCheckinByFields(activity,
							flightDate, flightNumber, airport, TravelUtils.normalizeTicketNumber(
									currentTrip.getPassengerApis().get(0).getLastName()),
							currentTrip.getBookingRef(), frequentFlyerInfo, true, checkInHandler);
				} else {
					// Without thru check-in, the lookup uses flight date, number, airport and
					// booking reference only, with the same follow-up handler.
					BookingHelper.fetchCheckinStatus(activity, flightDate, flightNumber, airport,
							false, currentTrip.getBookingRef(), false, checkInHandler, true);
				}
				break;
			}
			case UPDATE_AFTER_CHECK_IN: {
				final FragmentActivity activity = this.activity;
				CheckInObj checkInObj = this.checkInObj;
				TripBoarding currentTrip = tripBoarding;
				// The status reply is applied to the trip with index 0. The returned trip supplies
				// the booking reference and trip for the boarding pass request.
				TripBoarding updatedTrip = CheckInFlowUtils.applyCheckInResponse(response, currentTrip,
						currentTrip.getBookingRef(), 0);
				CheckInFlowUtils.startBoardingPassRequest(activity, checkInObj.geteTicket(), checkInObj.getFlight(),
						updatedTrip.getBookingRef(), updatedTrip, checkInObj);
				break;
			}
			case BOARDING_PASS: {
				// The boarding pass reply is handled entirely by CheckInFlowUtils with this
				// instance's activity, CheckInObj and trip.
				CheckInFlowUtils.handleBoardingPassResponse(response, activity, checkInObj, tripBoarding);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onTextResponse(String response) {
		// Raw text bodies are only logged. The API steps use the API info label, the seat and
		// check-in steps prefix the trace id, and the boarding pass and update steps log nothing.
		switch (mode) {
			case API:
			case API_ADULT_WITH_INFANT:
				BookingHelper.logCheckinError(BookingHelper.getApiInfo(), response);
				break;
			case ASSIGN_SEAT:
				BookingHelper.logCheckinError("Seat Assignment - " + UrlBuilder.getTraceId(), response);
				break;
			case CHECK_IN:
				BookingHelper.logCheckinError("Check-in - " + UrlBuilder.getTraceId(), response);
				break;
			case BOARDING_PASS:
				break;
			default:
				break;
		}
	}

	@Override
	public void onError(String err) {
		// The application context is used when the activity is null, so resource lookups and the
		// dialog still have a context.
		Context context = activity;
		if (context == null)
			context = AppController.getContext();
		// A null message, any message containing "NIL" (case-sensitive) or "INVALID FLIGHT" in any
		// case becomes the service-down text. This leaves err non-null for the trim calls below.
		if (err != null && (err.contains("NIL") || err.equalsIgnoreCase("INVALID FLIGHT"))) {
			err = context.getResources().getString(R.string.error__service_down);
		} else if (err == null) {
			err = context.getResources().getString(R.string.error__service_down);
		}
		switch (mode) {
			case ASSIGN_SEAT: {
				TravelUtils.createDialogBuilder(-1, err.trim(), null,
						context.getResources().getString(R.string.dialog__cancel), context, null, null);
				break;
			}
			case CHECK_IN: {
				// Further check-in attempts for the booking are disabled unless the error equals
				// the connection-error text, ignoring case, so a lost connection still allows a
				// retry.
				if (!err.equalsIgnoreCase(DialogHelper.getStringById(R.string.error__connection_error)))
					BookingHelper.disableCheckinAttempts(checkInObj.getTripBoarding().getBookingRef());
				TravelUtils.createDialogBuilder(-1, err.trim(), null,
						context.getResources().getString(R.string.dialog__cancel), context, null, null);
				break;
			}
			case API: {
				TravelUtils.createDialogBuilder(-1, err.trim(), null,
						context.getResources().getString(R.string.dialog__cancel), context, null, null);
				break;
			}
			case API_ADULT_WITH_INFANT: {
				TravelUtils.createDialogBuilder(-1, err.trim(), null,
						context.getResources().getString(R.string.dialog__cancel), context, null, null);
				break;
			}
			case BOARDING_PASS: {
				TravelUtils.createDialogBuilder(-1, err.trim(), null,
						context.getResources().getString(R.string.dialog__cancel), context, null, null);
				break;
			}
			case UPDATE_EACH_STEP:
			case UPDATE_AFTER_CHECK_IN: {
				// Both trip instances, the handler's own and the one on checkInObj, are refreshed
				// with the flight captured at construction and stored back before the dialog
				// opens.
				TripBoarding trip = tripBoarding;
				BookingHelper.refreshTripFlight(trip, flight);
				tripBoarding = trip;
				TripBoarding checkInTrip = checkInObj.getTripBoarding();
				BookingHelper.refreshTripFlight(checkInTrip, flight);
				checkInObj.setTripBoarding(checkInTrip);
				TravelUtils.createDialogBuilder(-1, err.trim(), null,
						context.getResources().getString(R.string.dialog__cancel), context, null, null);
				break;
			}
			default:
				break;
		}
	}
}
