/*
 * Runs the flight status search by flight number. onCreateView sets up the date widget and the
 * number field and loads the default airport image into the host's destination view. For a deep
 * link, it also fills in the number and date and searches at once. Pressing the host's number
 * button starts from a fresh bundle and calls submitSearch, which checks the number and date and
 * hands them, with this fragment, to BookingHelper.searchFlights. onJsonResponse parses the reply
 * into a TravelApiFlifo and then either shows a no-flight dialog or shares the bundle through
 * AppController.sharedBundle and opens the result activity.
 */
package app.flightstatus;

import app.AppFragment;
import app.BookingHelper;
import app.booking.support.JsonUtils;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.booking3.AirportParser;
import app.booking3.CheckinOptionParser;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.DateWidget;
import aero.developer.itravel.foo.flightstatusv2.CheckFlightStatusActivity;
import aero.developer.itravel.foo.flightstatusv2.CheckFlightStatusResultActivity;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.FlightInfoDetail;
import aero.developer.itravel.foo.objects.FlightLegInfo;
import aero.developer.itravel.foo.objects.TravelApiFlifo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlightStatusByNumberFragment extends AppFragment {
	public DateWidget dateWidget;
  public EditText flightNumberField;
	public Bundle searchArgs;
  public CheckFlightStatusActivity activity;
	/**
	 * Wraps flightNumberField and shows its required-field error.
	 */
	public TextInputLayout flightNumberLayout;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	  View rootView = inflater.inflate(R.layout.check_flight_status_by_number, container, false);

    activity = (CheckFlightStatusActivity) getActivity();

    dateWidget = rootView.findViewById(R.id.departure_Date);
    dateWidget.setTitleAndType(getString(R.string.dateWidget_departure), DateWidget.DateType.DEPARTURE);

    flightNumberField = rootView.findViewById(R.id.flightNumber);
		// newDrawable from the constant state gives this field its own drawable instance, so
		// changes to it do not reach other views that share the same drawable resource.
		flightNumberField.setBackground(flightNumberField.getBackground().getConstantState().newDrawable());

		// Fetches the host's destination image view, which then shows the default airport.
		ImageView destinationImageView = ((CheckFlightStatusActivity) getActivity()).getDestinationImageView();
		flightNumberLayout = rootView.findViewById(R.id.input_layout_flightNumber);

		DialogHelper.loadAirportImage(TravelUtils.getDefaultAirport(getActivity()), destinationImageView);

		// Unlike the airport screen, arguments are kept here even without a deep link; an empty
		// bundle stands in when there are none.
		searchArgs = getArguments();

	  if(searchArgs == null)
  	  searchArgs = new Bundle();

    BookingHelper.setDefaultDateRange(dateWidget);

    // Any true DEEPLINK triggers a search here, with no byAirports check. Removing DEEPLINK
    // afterwards stops a repeat when the view is recreated from the same arguments.
    if(searchArgs != null && searchArgs.getBoolean("DEEPLINK", false)) {
      if(searchArgs != null) {
        // flightNumber is also the key that submitSearch writes.
        flightNumberField.setText(searchArgs.getString("flightNumber"));
        BookingHelper.setDateFromBundle(searchArgs, dateWidget);
      }

      submitSearch();
      searchArgs.remove("DEEPLINK");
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
						warnings.add(warningArray.optString(i));
					}
				}
				travelApiFlifo.setWarnings(warnings);

				if (travelApiFlifo.getErrors().isEmpty()) {
					// When no errors are listed, the reply must contain flightInfoDetails, and
					// each detail must contain flightLegInfos, because their lengths are read
					// directly.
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
								// An airport is attached only when AirportParser returns exactly
								// one, and the same applies to the arrival.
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
								// optInt gives 0 for a missing or non-numeric value.
								flight.setDcsFlightStatus(legObject.optInt("dcsFlightStatus"));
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
								// A leg entry that is not an object gives a null Flight, but a
								// FlightLegInfo is still added for that position.
								flight = null;
							}
							legInfo.copyFromFlight(flight);
							// Set after copyFromFlight, so this flightStatus is the one the leg
							// keeps.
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

			// Two cases show the same no-flight dialog: any listed error, or a details list that
			// was parsed but is empty. For example, a reply with no errors and flightInfoDetails
			// as an empty array produces an empty details list and the dialog.
			if((travelApiFlifo.getErrors() != null) && (!travelApiFlifo.getErrors().isEmpty())) {
				TravelUtils.showAlertDialog(getString(R.string.deals__dialog_Title),
						getResources().getString(R.string.flightstatus__noflight_found_error),
						null,
						getContext(), true);
			} else if ((travelApiFlifo.getFlightInfoDetails() != null) && (travelApiFlifo.getFlightInfoDetails().isEmpty())) {
				TravelUtils.showAlertDialog(getString(R.string.deals__dialog_Title),
						getResources().getString(R.string.flightstatus__noflight_found_error),
						null,
						getContext(), true);
			} else {
				// searchArgs here is the bundle made by the button handler, or the deep-link
				// arguments, and already carries flightNumber and DateSelection.
				searchArgs.putParcelable("travelapiflifo", travelApiFlifo);

				Intent intent = new Intent(getActivity(), CheckFlightStatusResultActivity.class);
				AppController.sharedBundle = searchArgs;
				getActivity().startActivity(intent);
			}
		}
	}

	@Override
	public void onError(String message) {
		// Passes errors to AppFragment's handling without change.
		super.onError(message);
	}

	@Override
	public void onResume() {
		super.onResume();

    // The screen is tracked on every resume as well as by FlightStatusPageListener when the tab
    // changes.
    BookingHelper.trackScreen(getActivity(), R.string.FLIGHT_STATUS_FLIGHT_NOM);

    // A new bundle for each press drops any earlier result or deep-link keys before the new search
    // values are written.
    activity.getNumberSearchButton().setOnClickListener(v -> {
      searchArgs = new Bundle();

	    submitSearch();
    });
	}

  /**
   * A blank number shows a required-field error and blocks the search, while a filled number
   * clears that error. A missing date blocks the search without any message. Only emptiness is
   * checked, so a single space counts as a number.
   */
  public final void submitSearch() {
		boolean canFetchFlightList = true;

    if (flightNumberField.getText().toString().isEmpty()) {
			flightNumberLayout.setError(getString(R.string.error__requiredField));
			canFetchFlightList = false;
		} else {
			flightNumberLayout.setErrorEnabled(false);
		}

		if (dateWidget.getDate() == null) {
			canFetchFlightList = false;
		}

		if(canFetchFlightList) {
			// The number is stored exactly as typed, not trimmed, and the date is stored in the
			// app locale as yyyy-MM-dd.
			searchArgs.putCharSequence("flightNumber", flightNumberField.getText().toString());
			searchArgs.putCharSequence("DateSelection", TravelUtils.formatDateInAppLocale(dateWidget.getDate(), "yyyy-MM-dd"));

      BookingHelper.searchFlights(getActivity(), searchArgs, getActivity(), this);
    }
  }
}
