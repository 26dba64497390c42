/*
 * Runs the flight status search by airport pair. onCreateView builds the departure, arrival and
 * date widgets and wires the two picker listeners, which reach the widgets through the static
 * getters; it then either replays a deep-link search or preselects default airports. submitSearch
 * writes the chosen codes and date into searchArgs and passes them, with this fragment, to
 * BookingHelper.searchFlights. onJsonResponse turns a reply into a TravelApiFlifo and either shows
 * a toast or shares the bundle through AppController.sharedBundle and opens the result activity.
 * onResume binds the host's airport button to submitSearch, so it relies on onCreateView having
 * set activity.
 */
package app.flightstatus;

import app.AppFragment;
import app.BookingHelper;
import app.booking.support.JsonUtils;
import app.booking.support.TravelUtils;
import app.booking3.AirportParser;
import app.booking3.CheckinOptionParser;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.AirportWidget;
import aero.developer.itravel.foo.customviews.DateWidget;
import aero.developer.itravel.foo.flightstatusv2.CheckFlightStatusActivity;
import aero.developer.itravel.foo.flightstatusv2.CheckFlightStatusResultActivity;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.FlightInfoDetail;
import aero.developer.itravel.foo.objects.FlightLegInfo;
import aero.developer.itravel.foo.objects.TravelApiFlifo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlightStatusByAirportFragment extends AppFragment {
  /**
   * Both airport widgets are assigned in onCreateView and stay null until then.
   */
  public AirportWidget departureWidget;
  public AirportWidget arrivalWidget;
  /**
   * The listeners keep this fragment and read the widgets only when a callback fires, which can
   * only happen after onCreateView has registered them on those widgets.
   */
  public final AirportWidget.AirportClickCallback departureListener = new DepartureAirportListener(this);
  public final AirportWidget.AirportClickCallback arrivalListener = new ArrivalAirportListener(this);
  public DateWidget dateWidget;
  /**
   * Carries the search inputs to BookingHelper and, once the parsed result is added, to the result
   * screen.
   */
  public Bundle searchArgs;
  /**
   * Set by a cast in onCreateView; onResume uses it to reach the airport search button.
   */
  public CheckFlightStatusActivity activity;

  /**
   * Gives the picker listeners access to the fragment's widgets through a static call.
   */
  public static AirportWidget getArrivalWidget(FlightStatusByAirportFragment fragment) {
    return fragment.arrivalWidget;
  }

  public static AirportWidget getDepartureWidget(FlightStatusByAirportFragment fragment) {
    return fragment.departureWidget;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.check_flight_status_by_airport, container, false);

    // The cast throws ClassCastException if the fragment is hosted by any other activity type.
    activity = (CheckFlightStatusActivity) getActivity();

    dateWidget = rootView.findViewById(R.id.departure_Date_airport);
    dateWidget.setTitleAndType(getString(R.string.dateWidget_departure), DateWidget.DateType.DEPARTURE);

		departureWidget = rootView.findViewById(R.id.ett_dep);
    departureWidget.setOnClickCallBack(departureListener);

		arrivalWidget = rootView.findViewById(R.id.ett_arr);
    // The arrival widget starts enabled here, even though DepartureAirportListener.onFilterOpen
    // disables it later.
    arrivalWidget.setEnabled(true);
    arrivalWidget.setOnClickCallBack(arrivalListener);

    searchArgs = getArguments();

    // Falls back to an empty bundle when there are no arguments, so the later getBoolean and
    // remove calls have a bundle to work on.
    if(searchArgs == null)
      searchArgs = new Bundle();

    // The default range is set first, so a deep-link date applied below goes on top of it.
    BookingHelper.setDefaultDateRange(dateWidget);

    // A deep link is replayed only when DEEPLINK is true and byAirports is not false. A missing
    // byAirports counts as true because of the default.
    if(searchArgs != null && searchArgs.getBoolean("DEEPLINK", false) && searchArgs.getBoolean("byAirports", true)) {
      if(searchArgs != null) {
        // Uses the same fromSelecter and toSelecter keys that submitSearch writes.
        departureWidget.setSelectedAirport(TravelUtils.findAirportByCode(searchArgs.getString("fromSelecter")));
        arrivalWidget.setSelectedAirport(TravelUtils.findAirportByCode(searchArgs.getString("toSelecter")));

        BookingHelper.setDateFromBundle(searchArgs, dateWidget);
      }

      // The search fires at once. DEEPLINK is removed afterwards, so recreating the view with this
      // same arguments bundle does not run it again.
      submitSearch();
      searchArgs.remove("DEEPLINK");
    } else {
      // Without a deep link, any passed arguments are dropped and the search starts from an empty
      // bundle.
      searchArgs = new Bundle();

      Airport defaultDepartureAirport = TravelUtils.getNearestAirport(getContext(), AppConfig.getInstance().getAirports());
      Airport defaultArrivalAirport = TravelUtils.findAirportByCode(getResources().getString(R.string.marked_favorite_airport));
      Airport defaultAirport = TravelUtils.findAirportByCode("PEN");

      departureWidget.setSelectedAirport(defaultDepartureAirport);
      arrivalWidget.setFilterAirport(defaultDepartureAirport);

      // The favourite code is matched case-insensitively. For example, a nearest airport whose
      // code equals marked_favorite_airport gets the PEN airport as arrival, and any other code
      // gets the favourite.
      if(defaultDepartureAirport != null) {
        // When the departure already is the favorite airport, PEN becomes the arrival
        if(defaultDepartureAirport.getCode().equalsIgnoreCase(getResources().getString(R.string.marked_favorite_airport)) ||
            defaultDepartureAirport.getCode().equalsIgnoreCase(getResources().getString(R.string.marked_favorite_airport).toLowerCase()))
          arrivalWidget.setSelectedAirport(defaultAirport);
        else
          arrivalWidget.setSelectedAirport(defaultArrivalAirport);
      } else {
        departureWidget.setSelectedAirport(defaultArrivalAirport);
        arrivalWidget.setSelectedAirport(defaultAirport);

        arrivalWidget.setFilterAirport(defaultArrivalAirport);
      }
    }

		return rootView;
	}

  @Override
  public void onJsonResponse(JSONObject response) {
    // A null response is ignored. Errors and Warnings become lists, empty when the arrays are
    // absent, and flight details are parsed only when no error was listed.
    if (response != null) {
      TravelApiFlifo travelApiFlifo = new TravelApiFlifo();

      if (response != null) {
        JSONArray errorArray = JsonUtils.optJsonArrayOf(response, "Errors");
        ArrayList<aero.developer.itravel.foo.objects.Error> errors = new ArrayList<>();
        if (errorArray != null) {
          for (int i = 0; i < errorArray.length(); i++) {
            aero.developer.itravel.foo.objects.Error error = new aero.developer.itravel.foo.objects.Error();
            JSONObject errorObject = JsonUtils.optJsonObjectAt(errorArray, i);
            error.setCode(JsonUtils.optNullableString(errorObject, "code"));
            error.setType(JsonUtils.optNullableString(errorObject, "type"));
            error.setMessage(JsonUtils.optNullableString(errorObject, "message"));
            error.setUserDisplayType(JsonUtils.optNullableString(errorObject, "userDisplayType"));
            error.setClientErrorType(JsonUtils.optNullableString(errorObject, "clientErrorType"));
            error.setDetails(JsonUtils.optNullableString(errorObject, "details"));
            errors.add(error);
          }
        }
        travelApiFlifo.setErrors(errors);
        travelApiFlifo.setProcessingDurationMillis(JsonUtils.optNullableString(response, "processingDurationMillis"));
        travelApiFlifo.setAuthorisedAPI(JsonUtils.optBooleanOrDefault(response, "authorisedAPI"));
        travelApiFlifo.setSuccess(JsonUtils.optBooleanOrDefault(response, "success"));
        travelApiFlifo.setAirline(JsonUtils.optNullableString(response, "airline"));

        JSONArray warningArray = JsonUtils.optJsonArrayOf(response, "Warnings");
        ArrayList<String> warnings = new ArrayList<>();
        if (warningArray != null) {
          for (int i = 0; i < warningArray.length(); i++) {
            // optString turns each warning entry into text.
            warnings.add(warningArray.optString(i));
          }
        }
        travelApiFlifo.setWarnings(warnings);

        // When no errors are listed, the reply must contain a flightInfoDetails array and each
        // detail a flightLegInfos array, because their lengths are read directly.
        if (travelApiFlifo.getErrors().isEmpty()) {
          JSONArray detailArray = JsonUtils.optJsonArrayOf(response, "flightInfoDetails");
          List<FlightInfoDetail> details = new ArrayList<>();
          for (int i = 0; i < detailArray.length(); i++) {
            JSONArray legArray = JsonUtils.optJsonArrayOf(JsonUtils.optJsonObjectAt(detailArray, i), "flightLegInfos");
            List<FlightLegInfo> legInfos = new ArrayList<>();
            for (int j = 0; j < legArray.length(); j++) {
              JSONObject legObject = JsonUtils.optJsonObjectAt(legArray, j);
              FlightLegInfo legInfo = new FlightLegInfo();
              Flight flight;
              if (legObject != null) {
                flight = new Flight();
                flight.setFlightNumber(JsonUtils.optNullableString(legObject, "flightNumber"));
                // An airport is attached only when AirportParser returns exactly one. A result
                // with zero or several airports leaves the flight's departure unset, and the same
                // rule applies to the arrival below.
                List<Airport> departureAirports = new AirportParser(JsonUtils.optJsonObjectOf(legObject, "departureAirport")).airports;
                if (departureAirports != null && departureAirports.size() == 1) {
                  flight.setDepartureAirport(departureAirports.get(0));
                }
                List<Airport> arrivalAirports = new AirportParser(JsonUtils.optJsonObjectOf(legObject, "arrivalAirport")).airports;
                if (arrivalAirports != null && arrivalAirports.size() == 1) {
                  flight.setArrivalAirport(arrivalAirports.get(0));
                }
                flight.setMarketingAirline(JsonUtils.optNullableString(legObject, "marketingAirline"));
                flight.setOperatingAirline(JsonUtils.optNullableString(legObject, "operatingAirline"));
                flight.setEquipment(JsonUtils.optNullableString(legObject, "equipment"));
                flight.setFlightRPH(JsonUtils.optNullableString(legObject, "flightRPH"));
                flight.setDepScheduled(JsonUtils.optNullableString(legObject, "depScheduled"));
                flight.setArrScheduled(JsonUtils.optNullableString(legObject, "arrScheduled"));
                flight.setDepEstimated(JsonUtils.optNullableString(legObject, "depEstimated"));
                flight.setDepActual(JsonUtils.optNullableString(legObject, "depActual"));
                flight.setArrEstimated(JsonUtils.optNullableString(legObject, "arrEstimated"));
                flight.setArrActual(JsonUtils.optNullableString(legObject, "arrActual"));
                flight.setMinutesToScheduledFlightDeparture(JsonUtils.optNullableString(legObject,
                    "minutesToScheduledFlightDeparture"));
                flight.setFlightStatus(JsonUtils.optNullableString(legObject, "flightStatus"));
                flight.setBoardingDateTime(JsonUtils.optNullableString(legObject, "boardingDateTime"));
                // optInt yields 0 when dcsFlightStatus is missing or not numeric, and the same
                // holds for checkedInStatus.
                flight.setDcsFlightStatus(legObject.optInt("dcsFlightStatus"));
                // checkinOption is parsed only when the key is present; otherwise the flight's
                // option is set to null explicitly.
                if (legObject.has("checkinOption")) {
                  flight.setCheckinOption(CheckinOptionParser.parseCheckinOption(JsonUtils.optJsonObjectOf(legObject, "checkinOption")));
                } else {
                  flight.setCheckinOption(null);
                }
                flight.setFrequentFlyerNbr(JsonUtils.optNullableString(legObject, "frequentFlyerNbr"));
                flight.setFrequentFlyerProgram(JsonUtils.optNullableString(legObject, "frequentFlyerProgram"));
                flight.setFrequentFlyerLevel(JsonUtils.optNullableString(legObject, "frequentFlyerLevel"));
                flight.setCheckedInStatus(legObject.optInt("checkedInStatus"));
                flight.setResBookDesigCode(JsonUtils.optNullableString(legObject, "resBookDesigCode"));
                flight.setApiRequired(JsonUtils.optBooleanOrDefault(legObject, "apiRequired"));
                flight.setFlightSequenceNumber(JsonUtils.optNullableString(legObject, "flightSequenceNumber"));
                flight.setPassengerSequenceNumber(JsonUtils.optNullableString(legObject, "passengerSequenceNumber"));
                flight.setClosed(JsonUtils.optBooleanOrDefault(legObject, "closed"));
                flight.setSeatNumber(JsonUtils.optNullableString(legObject, "seatNumber"));
                flight.setCheckedIn(JsonUtils.optBooleanOrDefault(legObject, "checkedIn"));
                flight.setBoarded(JsonUtils.optBooleanOrDefault(legObject, "boarded"));
              } else {
                // A leg entry that is not an object gives a null Flight, yet a FlightLegInfo is
                // still added, so every index of the leg array keeps an entry.
                flight = null;
              }
              legInfo.copyFromFlight(flight);
              // This is set after copyFromFlight, so the leg keeps the flightStatus read here.
              legInfo.setFlightStatus(JsonUtils.optNullableString(legObject, "flightStatus"));
              legInfos.add(legInfo);
            }
            FlightInfoDetail detail = new FlightInfoDetail();
            detail.setFlightLegInfos(legInfos);
            details.add(detail);
          }
          travelApiFlifo.setFlightInfoDetails(details);
        }
      }

      // Any listed error shows a short toast and stays on this screen. Otherwise the result is
      // passed on, even when the details list is empty.
      if((travelApiFlifo.getErrors() != null) && (!travelApiFlifo.getErrors().isEmpty())) {
        Toast.makeText(getContext(),
            getString(R.string.error__flightStatus_not_found),
            Toast.LENGTH_SHORT).show();
      } else {
        // searchArgs already holds fromSelecter, toSelecter and DateSelection from submitSearch.
        // The bundle reaches the result activity through the static AppController.sharedBundle,
        // not through the intent.
        searchArgs.putParcelable("travelapiflifo", travelApiFlifo);

        Intent intent = new Intent(getContext(), CheckFlightStatusResultActivity.class);
        AppController.sharedBundle = searchArgs;
        getActivity().startActivity(intent);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Rebinding on every resume points the shared airport button at this fragment's submitSearch.
    activity.getAirportSearchButton().setOnClickListener(v -> submitSearch());
  }

  /**
   * Searches only when the departure, the arrival and the date are all set; otherwise it returns
   * without any message. For example, with a departure and a date but no arrival,
   * canFetchFlightList ends up false and searchArgs is left unchanged. The codes are stored, and
   * the date is formatted in the app locale as yyyy-MM-dd.
   */
  public final void submitSearch() {
    boolean canFetchFlightList = true;

    if(departureWidget.getSelectedAirport() == null) {
      canFetchFlightList = false;
    }

    if(arrivalWidget.getSelectedAirport() == null) {
      canFetchFlightList = false;
    }

    if (dateWidget.getDate() == null) {
      canFetchFlightList = false;
    }

    if(canFetchFlightList) {
      searchArgs.putString("fromSelecter", departureWidget.getSelectedAirport().getCode());
      searchArgs.putString("toSelecter", arrivalWidget.getSelectedAirport().getCode());
      searchArgs.putCharSequence("DateSelection", TravelUtils.formatDateInAppLocale(dateWidget.getDate(), "yyyy-MM-dd"));

      BookingHelper.searchFlights(getActivity(), searchArgs, getActivity(), this);
    }
  }

  /**
   * Passes errors to AppFragment's handling without change.
   */
  @Override
  public void onError(String message) {
    super.onError(message);
  }
}
