/*
 * Shows a flight search form with a departure date picker and a flight number field, and turns a
 * flight-information JSON reply into a TravelApiFlifo. onCreateView wires the views, applies
 * BookingHelper's default date range and prepares fragmentBundle. onJsonResponse later writes into
 * that bundle, so the view must be created before a reply arrives. onJsonResponse reads errors and
 * warnings first and parses flight details only when no error was read. It then either shows a
 * not-found toast or stores the result and opens CheckFlightStatusDCSResultActivity, while onError
 * shows the message in an error dialog.
 */
package app.flightstatus.ui;

import app.AppFragment;
import app.BookingHelper;
import app.booking3.AirportParser;
import app.booking3.CheckinOptionParser;
import app.booking.support.JsonUtils;
import app.booking.support.TravelUtils;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.DateWidget;
import aero.developer.itravel.foo.flightstatusdcs.CheckFlightStatusDCSResultActivity;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.FlightInfoDetail;
import aero.developer.itravel.foo.objects.FlightLegInfo;
import aero.developer.itravel.foo.objects.TravelApiFlifo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlightStatusByAirportFragment extends AppFragment implements AirportSearchContract {
    public DateWidget dateWidget;
    /**
     * Holds the fragment arguments, or a fresh bundle when none were given. The parsed result is
     * added to it, and the same bundle is handed to the result activity.
     */
    public Bundle fragmentBundle;
    public EditText flightNumberField;
    public TextInputLayout flightNumberLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.check_flight_status_dcs_by_airport, container, false);
        this.flightNumberLayout = rootView.findViewById(R.id.input_layout_flightNumber);
        this.dateWidget = rootView.findViewById(R.id.departure_Date_airport);
        this.dateWidget.setTitleAndType(getString(R.string.dateWidget_departure), DateWidget.DateType.DEPARTURE);
        this.flightNumberField = rootView.findViewById(R.id.flightNumber);
        // Reusing the arguments keeps any values the caller passed. The fallback means
        // onJsonResponse never sees a null bundle once the view exists.
        this.fragmentBundle = this.getArguments();
        if (this.fragmentBundle == null) {
            this.fragmentBundle = new Bundle();
        }

        BookingHelper.setDefaultDateRange(this.dateWidget);
        return rootView;
    }

    /**
     * Returns this same fragment typed as the contract interface; no separate object is created.
     */
    public AirportSearchContract asContract() {
        return this;
    }

    @Override
    public void onError(String err) {
        // Passes 0 as the first argument and null as the third to TravelUtils.showErrorDialog,
        // using the current context.
        TravelUtils.showErrorDialog(0, err, null, getContext());
    }

    @Override
    public void onJsonResponse(JSONObject json) {
        // A null reply is ignored: no toast, no dialog and no navigation.
        if (json != null) {
            TravelApiFlifo flifoResponse = new TravelApiFlifo();
            if (json != null) {
                // A missing Errors array leaves the error list empty, which counts as success
                // further down.
                JSONArray errorArray = JsonUtils.optJsonArrayOf(json, "Errors");
                ArrayList errors = new ArrayList<>();
                if (errorArray != null) {
                    // The loop header has no increment. The index moves only by the value
                    // readError returns, which is given the current index and a step of 1.
                    for (int i = 0; i < errorArray.length(); ) {
                        aero.developer.itravel.foo.objects.Error error = new aero.developer.itravel.foo.objects.Error();
                        JSONObject errorJson = JsonUtils.optJsonObjectAt(errorArray, i);
                        i = ItineraryUtils.readError(errorJson, "code", error, errorJson, "type", errorJson,
                                "message", errorJson, "userDisplayType", errorJson, "clientErrorType", errorJson,
                                "details", errors, error, i, 1);
                    }
                }
                // The list is set even when empty, so getErrors returns a non-null list from here
                // on.
                flifoResponse.setErrors(errors);
                // These top-level fields are copied whether or not errors were reported.
                flifoResponse.setProcessingDurationMillis(JsonUtils.optNullableString(json, "processingDurationMillis"));
                flifoResponse.setAuthorisedAPI(JsonUtils.optBooleanOrDefault(json, "authorisedAPI"));
                flifoResponse.setSuccess(JsonUtils.optBooleanOrDefault(json, "success"));
                flifoResponse.setAirline(JsonUtils.optNullableString(json, "airline"));
                JSONArray warningArray = JsonUtils.optJsonArrayOf(json, "Warnings");
                ArrayList<String> warnings = new ArrayList<>();
                if (warningArray != null) {
                    // Like the error loop, this loop advances only by the index that addArrayItem
                    // returns.
                    for (int i = 0; i < warningArray.length(); ) {
                        i = ItineraryUtils.addArrayItem(warningArray, i, warnings, i, 1);
                    }
                }
                flifoResponse.setWarnings(warnings);
                // Flight details are parsed only when no error was read; otherwise the flifo keeps
                // whatever details it was constructed with.
                if (flifoResponse.getErrors().isEmpty()) {
                    JSONArray detailArray = JsonUtils.optJsonArrayOf(json, "flightInfoDetails");
                    List<FlightInfoDetail> details = new ArrayList<>();
                    // There is no null check here, so a reply without errors must contain
                    // flightInfoDetails. Each detail must also contain flightLegInfos, or the
                    // length call fails.
                    for (int i = 0; i < detailArray.length(); i++) {
                        JSONArray legArray = JsonUtils.optJsonArrayOf(JsonUtils.optJsonObjectAt(detailArray, i), "flightLegInfos");
                        List<FlightLegInfo> legs = new ArrayList<>();
                        for (int j = 0; j < legArray.length(); j++) {
                            JSONObject legJson = JsonUtils.optJsonObjectAt(legArray, j);
                            FlightLegInfo legInfo = new FlightLegInfo();
                            Flight flight;
                            // When optJsonObjectAt returns null for an entry, the flight stays
                            // null but is still passed to copyFromFlight and still added as a leg.
                            if (legJson != null) {
                                flight = new Flight();
                                flight.setFlightNumber(JsonUtils.optNullableString(legJson, "flightNumber"));
                                List<Airport> departureAirports =
                                        new AirportParser(JsonUtils.optJsonObjectOf(legJson, "departureAirport")).airports;
                                // An airport is set only when the parser yields exactly one. Zero
                                // or several leave it unset, which on the first leg leads to the
                                // not-found toast below.
                                if (departureAirports != null && departureAirports.size() == 1) {
                                    flight.setDepartureAirport(departureAirports.get(0));
                                }
                                List<Airport> arrivalAirports =
                                        new AirportParser(JsonUtils.optJsonObjectOf(legJson, "arrivalAirport")).airports;
                                if (arrivalAirports != null && arrivalAirports.size() == 1) {
                                    flight.setArrivalAirport(arrivalAirports.get(0));
                                }
                                flight.setMarketingAirline(JsonUtils.optNullableString(legJson, "marketingAirline"));
                                flight.setOperatingAirline(JsonUtils.optNullableString(legJson, "operatingAirline"));
                                flight.setEquipment(JsonUtils.optNullableString(legJson, "equipment"));
                                flight.setFlightRPH(JsonUtils.optNullableString(legJson, "flightRPH"));
                                flight.setDepScheduled(JsonUtils.optNullableString(legJson, "depScheduled"));
                                flight.setArrScheduled(JsonUtils.optNullableString(legJson, "arrScheduled"));
                                flight.setDepEstimated(JsonUtils.optNullableString(legJson, "depEstimated"));
                                flight.setDepActual(JsonUtils.optNullableString(legJson, "depActual"));
                                flight.setArrEstimated(JsonUtils.optNullableString(legJson, "arrEstimated"));
                                flight.setArrActual(JsonUtils.optNullableString(legJson, "arrActual"));
                                flight.setMinutesToScheduledFlightDeparture(JsonUtils.optNullableString(legJson,
                                        "minutesToScheduledFlightDeparture"));
                                flight.setFlightStatus(JsonUtils.optNullableString(legJson, "flightStatus"));
                                flight.setBoardingDateTime(JsonUtils.optNullableString(legJson, "boardingDateTime"));
                                // org.json optInt returns 0 when the key is missing or not
                                // numeric; the same holds for checkedInStatus.
                                flight.setDcsFlightStatus(legJson.optInt("dcsFlightStatus"));
                                // The key's presence decides the case: a present checkinOption is
                                // parsed, and an absent one is set to null explicitly.
                                if (legJson.has("checkinOption")) {
                                    flight.setCheckinOption(
                                            CheckinOptionParser.parseCheckinOption(JsonUtils.optJsonObjectOf(legJson, "checkinOption")));
                                } else {
                                    flight.setCheckinOption(null);
                                }
                                flight.setFrequentFlyerNbr(JsonUtils.optNullableString(legJson, "frequentFlyerNbr"));
                                flight.setFrequentFlyerProgram(JsonUtils.optNullableString(legJson, "frequentFlyerProgram"));
                                flight.setFrequentFlyerLevel(JsonUtils.optNullableString(legJson, "frequentFlyerLevel"));
                                flight.setCheckedInStatus(legJson.optInt("checkedInStatus"));
                                flight.setResBookDesigCode(JsonUtils.optNullableString(legJson, "resBookDesigCode"));
                                flight.setApiRequired(JsonUtils.optBooleanOrDefault(legJson, "apiRequired"));
                                flight.setFlightSequenceNumber(JsonUtils.optNullableString(legJson, "flightSequenceNumber"));
                                flight.setPassengerSequenceNumber(
                                        JsonUtils.optNullableString(legJson, "passengerSequenceNumber"));
                                flight.setClosed(JsonUtils.optBooleanOrDefault(legJson, "closed"));
                                flight.setSeatNumber(JsonUtils.optNullableString(legJson, "seatNumber"));
                                flight.setCheckedIn(JsonUtils.optBooleanOrDefault(legJson, "checkedIn"));
                                flight.setBoarded(JsonUtils.optBooleanOrDefault(legJson, "boarded"));
                            } else {
                                flight = null;
                            }
                            // The leg first copies the flight's fields. Its flight status is then
                            // set again straight from the JSON, so that value replaces whatever
                            // copyFromFlight stored.
                            legInfo.copyFromFlight(flight);
                            legInfo.setFlightStatus(JsonUtils.optNullableString(legJson, "flightStatus"));
                            legs.add(legInfo);
                        }
                        // Each detail gets its own leg list in reply order. For example, details
                        // with 2 and 1 legs produce two FlightInfoDetail objects holding 2 and 1
                        // legs.
                        FlightInfoDetail detail = new FlightInfoDetail();
                        detail.setFlightLegInfos(legs);
                        details.add(detail);
                    }
                    flifoResponse.setFlightInfoDetails(details);
                }
            }
            // Only the first leg of the first detail is checked. The toast shows when there are no
            // details, that detail or leg is null, the leg list is empty, the leg has no departure
            // airport, or any error was read.
            if (flifoResponse.getFlightInfoDetails().isEmpty() || flifoResponse.getFlightInfoDetails().get(0) == null ||
                    flifoResponse.getFlightInfoDetails().get(0).getFlightLegInfos().isEmpty() ||
                    flifoResponse.getFlightInfoDetails().get(0).getFlightLegInfos().get(0) == null ||
                    flifoResponse.getFlightInfoDetails().get(0).getFlightLegInfos().get(0).getDepartureAirport() == null ||
                    !(flifoResponse.getErrors() == null || flifoResponse.getErrors().isEmpty())) {
                Toast.makeText(getContext(), getString(R.string.error__flightStatus_not_found), Toast.LENGTH_LONG).show();
            } else {
                // Stored under travelapiflifo, the same key FlightStatusListFragment reads from
                // its arguments.
                this.fragmentBundle.putParcelable("travelapiflifo", flifoResponse);
                Intent responseIntent = new Intent(getContext(), CheckFlightStatusDCSResultActivity.class);
                // The intent carries no extras; the bundle is handed over only through the static
                // AppController.sharedBundle, which is set before the activity starts.
                AppController.sharedBundle = this.fragmentBundle;
                getActivity().startActivity(responseIntent);
            }
        }
    }
}
