/*
 * Holds the trip and boarding data for the cancel screen and derives which flights can have
 * check-in cancelled and which checked-in passengers belong to each. It also picks the page the
 * pager should open on, then builds and posts the cancel request. getSelectableFlights feeds both
 * buildPassengersByFlight and the fragment's pager, and keeps its result in selectableFlights.
 * submitCancelRequest reads the checked passengers and the selected flight back from the view,
 * which must be a CancelCheckInFragment. It fills a payload obtained from MyFlightsActivity,
 * serialises it with Gson and posts it, with CancelCheckInCallback handling the reply.
 */
package app.checkin.cancel;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;
import app.checkin.ui.TripCheckInController;
import app.checkin.passenger.select.SelectablePassenger;

import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.Document;
import aero.developer.itravel.foo.objects.Email;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.Telephone;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.FrequentFlyerNumber;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.InfantPassenger;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.Passenger;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.ThroughCheckInPassenger;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.ThroughCheckInPayload;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.ThruCheckInFlight;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.TravelDocument;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelCheckInPresenter {

    public CancelCheckInView view;
    public Trip trip;
    public Context context;
    public TripBoarding tripBoarding;
    /**
     * Cache for getSelectableFlights; it is null until the first call.
     */
    public List<Flight> selectableFlights;

    public CancelCheckInPresenter(CancelCheckInView view, Context context, Trip trip, TripBoarding tripBoarding) {
        this.view = view;
        this.context = context;
        this.trip = trip;
        this.tripBoarding = tripBoarding;
    }

    /**
     * Returns the index of the flight the pager should start on, or -1 if none qualifies.
     */
    public int findFirstDepartureIndex(List<Flight> flightsSelectable) {
        for (int i = 0; i < flightsSelectable.size(); i++) {
            // The departure string is parsed with milliseconds and no zone. When tempDate is null,
            // the difference below is treated as 0.
            Date tempDate = TravelUtils.parseDate(flightsSelectable.get(i).getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
            String formattedDuration = null;
            long timeInMillis;
            if (tempDate != null) {
                Date date = BookingHelper.getCurrentTimeAtDeparture(flightsSelectable.get(i));
                // The difference is departure minus the time getCurrentTimeAtDeparture returns, so
                // a positive value means the flight is still to depart. For example, a departure
                // two hours ahead gives 7,200,000 ms.
                timeInMillis = tempDate.getTime() - date.getTime();
                if (timeInMillis > 0) {
                    // formattedDuration is only checked for non-null below; its text is not used.
                    int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(timeInMillis);
                    formattedDuration = TravelUtils.formatMinutesAsDuration(minutes);
                }
            } else {
                // With no parsed date the difference is 0, so the second check picks this flight
                // whenever its departure string is non-null.
                timeInMillis = 0;
            }

            if (formattedDuration != null && timeInMillis > 0) {
                return i;
            }
            // Otherwise a flight is picked when its departure string is present and the difference
            // is 0 or at least a day in the past. For example, a departure three hours ago
            // (-10,800,000) is skipped and the loop moves on, while one two days ago
            // (-172,800,000) is picked.
            if (flightsSelectable.get(i).getDepByPriority() != null
                    && (timeInMillis >= 0 || timeInMillis <= -86400000L)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The result is cached in selectableFlights and reused while non-empty, so an empty result is
     * recomputed on each call. A flight qualifies when check-in is available, not blocked for its
     * itinerary, and at least one passenger has it checked in.
     */
    public final List<Flight> getSelectableFlights() {
        if (selectableFlights == null || selectableFlights.isEmpty()) {
            selectableFlights = new ArrayList<>();
            if (tripBoarding != null) {
                for (Flight flight : tripBoarding.getFlightLegInfos()) {
                    if (BookingHelper.isCheckinAvailable(flight) && !TripCheckInController.isCheckInBlocked(TripCheckInController.findItinerary(trip.getBook(), flight), tripBoarding)) {
                        boolean hasCheckedPassenger = false;
                        for (PassengerApi pa : tripBoarding.getPassengerApis()) {
                            if (pa != null && pa.getFlights() != null && !pa.getFlights().isEmpty()) {
                                for (Flight f : pa.getFlights()) {
                                    try {
                                        // Flight numbers are compared as integers, so "0123"
                                        // matches "123". A null or non-numeric number throws, and
                                        // the catch skips it, so unlike sameFlightNumber there is
                                        // no text match here.
                                        if (flight != null && Integer.parseInt(flight.getFlightNumber()) == Integer.parseInt(f.getFlightNumber()) && f.isCheckedIn()) {
                                            hasCheckedPassenger = true;
                                            break;
                                        }
                                    } catch (Exception e) {
                                        // ignore this
                                    }
                                }
                            }
                            // Stops scanning passengers once one is found checked in on this
                            // flight.
                            if (hasCheckedPassenger) {
                                break;
                            }
                        }
                        if (hasCheckedPassenger) {
                            selectableFlights.add(flight);
                        }
                    }
                }
            }
        }
        return selectableFlights;
    }


    /**
     * Maps each selectable flight's number string to the passengers checked in on it, wrapped as
     * SelectablePassenger; a flight with none still gets an empty list. Passengers of type 0 are
     * left out. A passenger listed twice for a matching flight number gets two entries. Two
     * selectable flights with the same number string share one key, and the later flight's list
     * replaces the earlier one's.
     */
    public HashMap<String, List<SelectablePassenger>> buildPassengersByFlight() {
        HashMap<String, List<SelectablePassenger>> passengersByFlight = new HashMap<>();
        for (Flight f : getSelectableFlights()) {
            List<SelectablePassenger> checkedInPassengers = new ArrayList<>();
            if (tripBoarding != null) {
                for (PassengerApi pa : tripBoarding.getPassengerApis()) {
                    if (pa.getPassengerType() != 0 && pa.getFlights() != null) {
                        for (Flight paf : pa.getFlights()) {
                            if (sameFlightNumber(f.getFlightNumber(), paf.getFlightNumber()) && paf.isCheckedIn()) {
                                checkedInPassengers.add(new SelectablePassenger(pa));
                            }
                        }
                    }
                }
            }
            passengersByFlight.put(f.getFlightNumber(), checkedInPassengers);
        }
        return passengersByFlight;
    }

    /**
     * Builds one ThroughCheckInPassenger per checked passenger who is not an infant, with any
     * infant on lap nested inside it. Checked infants are not sent as passengers of their own. The
     * request targets only the selected flight and is posted to the cancel check-in URL.
     */
    public void submitCancelRequest() {
        ThroughCheckInPayload requestPayload;
        List<ThroughCheckInPassenger> checkInPassengerList = new ArrayList<>();
        for (int count = 0; count < ((CancelCheckInFragment) view).getCheckedPassengers().size(); count++) {
            Passenger passenger = new Passenger();
            ThroughCheckInPassenger checkInPassenger;

            PassengerApi checkedPassenger = ((CancelCheckInFragment) view).getCheckedPassengers().
                    get(count);

            //if passenger in adult or child
            if (!checkedPassenger.isInfant()) {

                //Checkin demographic info
                checkInPassenger = new ThroughCheckInPassenger();
                passenger.setFirstName(checkedPassenger.getFirstName());
                passenger.setMiddleName(checkedPassenger.getMiddleName());
                passenger.setLastName(checkedPassenger.getLastName());
                // Ticket numbers go through normalizeTicketNumber, the same way the passenger rows
                // display them.
                passenger.setTicketNumber(TravelUtils.normalizeTicketNumber(checkedPassenger.geteTicketNumber()));
                //email_id
                if (checkedPassenger.getEmails() != null && !checkedPassenger.getEmails().isEmpty() && checkedPassenger.getEmails().get(0) != null) {
                        passenger.setEmail(checkedPassenger.getEmails().get(0).getEmail());
                }

                //Phone number
                if (checkedPassenger.getTelephones() != null &&
                        !checkedPassenger.getTelephones().isEmpty() &&
                        checkedPassenger.getTelephones().get(0) != null &&
                        checkedPassenger.getTelephones().get(0).getPhoneNumber() != null) {

                    StringBuilder strB = new StringBuilder();
                    // Area code and number are joined, and dashes and spaces are removed. A plus
                    // is prepended unless the string already contains one anywhere. For example,
                    // "20" and "555-12 34" become "+205551234".
                    String mobilePhone =
                            checkedPassenger.getTelephones().get(0).getAreaCityCode() +
                                    checkedPassenger.getTelephones().get(0).getPhoneNumber();

                    if (!TextUtils.isEmpty(mobilePhone)) {

                        mobilePhone = mobilePhone.replace("-", "");
                        mobilePhone = mobilePhone.replace(" ", "");

                        if (!mobilePhone.contains("+")) {
                            strB.append("+");
                        }
                        strB.append(mobilePhone);
                        passenger.setMobileNumber(strB.toString());
                    }
                }

                //FF number


                passenger.setFrequentFlyerNumber(new FrequentFlyerNumber(checkedPassenger.getFlights().get(0).getFrequentFlyerProgram() + checkedPassenger.getFlights().get(0).getFrequentFlyerNbr()));

                // Whether documents are sent depends on the first flight in the fragment's list.
                // Only the first API document is sent, with its addresses set to null.
                if (((CancelCheckInFragment) view).flights.get(0).isApiRequired()) {

                    //if api details are available, set travel document details

                    TravelDocument passengerTravelDocument = new TravelDocument();
                    if (checkedPassenger.getApiInfo() != null && checkedPassenger.getApiInfo().getDocuments() != null) {
                        if (!checkedPassenger.getApiInfo().getDocuments().isEmpty()) {
                            Document document = checkedPassenger.getApiInfo().getDocuments().get(0);
                            List<Document> documents = new ArrayList<>();
                            documents.add(document);
                            passengerTravelDocument.setDocuments(documents);
                            passengerTravelDocument.setInfant(checkedPassenger.isInfant());
                            passengerTravelDocument.setAddresses(null);
                            passenger.setTravelDocument(passengerTravelDocument);
                        }
                    }
                }
                checkInPassenger.setPassenger(passenger);

                //infant on lap details

                if (checkedPassenger.getInfantOnLap() != null && checkedPassenger.getInfantOnLap().getFirstName() != null) {
                    checkInPassenger.setHasInfantOnLap(true);
                        PassengerApi infantOnLap = checkedPassenger.getInfantOnLap();
                        if (infantOnLap != null) {
                            InfantPassenger checkinInfant = new InfantPassenger();
                            checkinInfant.setFirstName(infantOnLap.getFirstName());
                            checkinInfant.setLastName(infantOnLap.getLastName());
                            checkinInfant.setTicketNumber(TravelUtils.normalizeTicketNumber(infantOnLap.geteTicketNumber()));

                            //email id
                            if (infantOnLap.getEmails() != null && !infantOnLap.getEmails().isEmpty()
                                    && infantOnLap.getEmails().get(0) != null) {
                                checkinInfant.setEmail(infantOnLap.getEmails().get(0).getEmail());
                            }

                            //phone number
                            if (infantOnLap.getTelephones() != null &&
                                    !infantOnLap.getTelephones().isEmpty() && infantOnLap.getTelephones().get(0) != null
                                    && infantOnLap.getTelephones().get(0).getPhoneNumber() != null) {

                                String mobilePhone = infantOnLap.getTelephones().get(0).getAreaCityCode() +
                                        infantOnLap.getTelephones().get(0).getPhoneNumber();

                                StringBuilder strB = new StringBuilder();

                                if (!TextUtils.isEmpty(mobilePhone)) {
                                    mobilePhone = mobilePhone.replace("-", "");
                                    mobilePhone = mobilePhone.replace(" ", "");
                                    if (!mobilePhone.contains("+")) {
                                        strB.append("+");
                                    }
                                    strB.append(mobilePhone);
                                    checkinInfant.setMobileNumber(strB.toString());
                                }
                            }
                            //Check if infant api info is available
                            if (infantOnLap.getApiInfo() != null && infantOnLap.getApiInfo().getDocuments() != null) {
                                if (!infantOnLap.getApiInfo().getDocuments().isEmpty()) {
                                    //Checkin Infant Travel Document
                                    TravelDocument travelDocument = new TravelDocument();
                                    Document document = infantOnLap.getApiInfo().getDocuments().get(0);
                                    List<Document> documents = new ArrayList<>();
                                    documents.add(document);
                                    travelDocument.setDocuments(documents);
                                    travelDocument.setInfant(infantOnLap.isInfant());
                                    travelDocument.setAddresses(null);
                                    checkinInfant.setApiInfo(travelDocument);
                                }
                            }
                            //Infant Checkin Payload
                            checkInPassenger.setInfantOnLap(checkinInfant);
                        }
                    }
                 else {
                    checkInPassenger.setHasInfantOnLap(false);
                }
                checkInPassengerList.add(checkInPassenger);
            }
        }

        // The payload object comes from MyFlightsActivity. Booking reference, search parameters
        // and passengers are then set on it.
        requestPayload = MyFlightsActivity.getThroughCheckInPayload();
        requestPayload.setBookingReferenceId(tripBoarding.getBookingRef());
        requestPayload.setSearchParameters(tripBoarding.getSearchParameters());
        requestPayload.setPassengers(checkInPassengerList);

        //Set Check-In flights
        List<ThruCheckInFlight> checkInFlightList = new ArrayList<>();
        // Only the selected flight goes into the flights list, with its departure date formatted
        // as yyyy-MM-dd.
        Flight flight = ((CancelCheckInFragment) view).getSelectedFlight();
        ThruCheckInFlight onFlight = new ThruCheckInFlight();
        onFlight.setFlightNumber(flight.getFlightNumber());
        onFlight.setArrivalAirport(flight.getArrivalAirport().getCode());
        onFlight.setCarrierCode(flight.getOperatingAirline());
        onFlight.setDepartureAirport(flight.getDepartureAirport().getCode());
        onFlight.setDepartureDate(flight.getDepartureDate("yyyy-MM-dd"));
        checkInFlightList.add(onFlight);
        requestPayload.setFlights(checkInFlightList);

        //Execute call
        CancelCheckInCallback callback = new CancelCheckInCallback(this);
        String url = UrlBuilder.getCancelCheckInUrl();
        GsonBuilder jsonBuilder = new GsonBuilder();
        // HTML escaping is off, so characters such as < or = go into the JSON as they are.
        jsonBuilder.disableHtmlEscaping();
        String jsonString = jsonBuilder.create().toJson(requestPayload);

        // An empty serialisation ends the call without sending anything.
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }

        try {
            // The Gson string is parsed back into a JSONObject for postWithFlags. If parsing
            // fails, nothing is sent and the callback is never called.
            JSONObject jsonObject = new JSONObject(jsonString);
            BookingHelper.postWithFlags(context, url, jsonObject, callback, true, false, false, null);
        } catch (JSONException e) {
            // ignored
        }
    }

    /**
     * Compares flight numbers as integers when both parse, so "0123" equals "123". Otherwise it
     * falls back to a case-insensitive text match, which is false when a is null.
     */
    private static boolean sameFlightNumber(String a, String b) {
        try {
            return Integer.parseInt(a) == Integer.parseInt(b);
        } catch (NumberFormatException e) {
            return a != null && a.equalsIgnoreCase(b);
        }
    }

}
