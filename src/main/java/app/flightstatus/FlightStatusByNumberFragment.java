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

/**
 * Flight-status search by flight number and date. A deep link runs the search at once.
 */
public class FlightStatusByNumberFragment extends AppFragment {
	public DateWidget dateWidget;
  public EditText flightNumberField;
	public Bundle searchArgs;
  public CheckFlightStatusActivity activity;
	public TextInputLayout flightNumberLayout;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	  View rootView = inflater.inflate(R.layout.check_flight_status_by_number, container, false);

    activity = (CheckFlightStatusActivity) P();

    dateWidget = rootView.findViewById(R.id.departure_Date);
    dateWidget.setTitleAndType(b(R.string.dateWidget_departure), DateWidget.DateType.DEPARTURE);

    flightNumberField = rootView.findViewById(R.id.flightNumber);
		// Swaps in a new Drawable instance built from the background's constant state, so this
		// field no longer holds the inflated instance.
		flightNumberField.setBackground(flightNumberField.getBackground().getConstantState().newDrawable());

		ImageView destinationImageView = ((CheckFlightStatusActivity) P()).getDestinationImageView();
		flightNumberLayout = rootView.findViewById(R.id.input_layout_flightNumber);

		// The header image shows the default airport, since this search has no airport of its own.
		DialogHelper.loadAirportImage(TravelUtils.getDefaultAirport((Context) P()), destinationImageView);

		searchArgs = i;

	  if(searchArgs == null)
  	  searchArgs = new Bundle();

    // Sets the button visibility on creation rather than waiting for a tab change in the page
    // listener.
    activity.getAirportSearchButtonField().setVisibility(View.GONE);
	  activity.getNumberSearchButtonField().setVisibility(View.VISIBLE);

    BookingHelper.setDefaultDateRange(dateWidget);

    // Only DEEPLINK is checked here. byAirports is ignored, unlike in the airport fragment.
    if(searchArgs != null && searchArgs.getBoolean("DEEPLINK", false)) {
      if(searchArgs != null) {
        flightNumberField.setText(searchArgs.getString("flightNumber"));
        BookingHelper.setDateFromBundle(searchArgs, dateWidget);
      }

      submitSearch();
    }

	  return rootView;
	}

	@Override
	public void onJsonResponse(JSONObject response) {
		if (response != null) {
			TravelApiFlifo travelApiFlifo = new TravelApiFlifo();

			if (response != null) {
				// This parsing mirrors FlightStatusByAirportFragment.onJsonResponse, so keep the
				// two in step.
				JSONArray errorArray = JsonUtils.getJSONArray(response, "Errors");
				ArrayList<aero.developer.itravel.foo.objects.Error> errors = new ArrayList<>();
				if (errorArray != null) {
					for (int i = 0; i < errorArray.length(); i++) {
						aero.developer.itravel.foo.objects.Error error = new aero.developer.itravel.foo.objects.Error();
						JSONObject errorObject = JsonUtils.getObjectAt(errorArray, i);
						error.setCode(JsonUtils.getString(errorObject, "code"));
						error.setType(JsonUtils.getString(errorObject, "type"));
						error.setMessage(JsonUtils.getString(errorObject, "message"));
						error.setUserDisplayType(JsonUtils.getString(errorObject, "userDisplayType"));
						error.setClientErrorType(JsonUtils.getString(errorObject, "clientErrorType"));
						error.setDetails(JsonUtils.getString(errorObject, "details"));
						errors.add(error);
					}
				}
				travelApiFlifo.setErrors(errors);
				travelApiFlifo.setProcessingDurationMillis(JsonUtils.getString(response, "processingDurationMillis"));
				travelApiFlifo.setAuthorisedAPI(JsonUtils.getBoolean(response, "authorisedAPI"));
				travelApiFlifo.setSuccess(JsonUtils.getBoolean(response, "success"));
				travelApiFlifo.setAirline(JsonUtils.getString(response, "airline"));

				JSONArray warningArray = JsonUtils.getJSONArray(response, "Warnings");
				ArrayList<String> warnings = new ArrayList<>();
				if (warningArray != null) {
					for (int i = 0; i < warningArray.length(); i++) {
						warnings.add(warningArray.optString(i));
					}
				}
				travelApiFlifo.setWarnings(warnings);

				if (travelApiFlifo.getErrors().isEmpty()) {
					JSONArray detailArray = JsonUtils.getJSONArray(response, "flightInfoDetails");
					List<FlightInfoDetail> details = new ArrayList<>();
					for (int i = 0; i < detailArray.length(); i++) {
						JSONArray legArray = JsonUtils.getJSONArray(JsonUtils.getObjectAt(detailArray, i), "flightLegInfos");
						List<FlightLegInfo> legInfos = new ArrayList<>();
						for (int j = 0; j < legArray.length(); j++) {
							JSONObject legObject = JsonUtils.getObjectAt(legArray, j);
							FlightLegInfo legInfo = new FlightLegInfo();
							Flight flight;
							if (legObject != null) {
								flight = new Flight();
								flight.setFlightNumber(JsonUtils.getString(legObject, "flightNumber"));
								List<Airport> departureAirports = new AirportParser(JsonUtils.getJSONObject(legObject, "departureAirport")).airports;
								if (departureAirports != null && departureAirports.size() == 1) {
									flight.setDepartureAirport(departureAirports.get(0));
								}
								List<Airport> arrivalAirports = new AirportParser(JsonUtils.getJSONObject(legObject, "arrivalAirport")).airports;
								if (arrivalAirports != null && arrivalAirports.size() == 1) {
									flight.setArrivalAirport(arrivalAirports.get(0));
								}
								flight.setMarketingAirline(JsonUtils.getString(legObject, "marketingAirline"));
								flight.setOperatingAirline(JsonUtils.getString(legObject, "operatingAirline"));
								flight.setEquipment(JsonUtils.getString(legObject, "equipment"));
								flight.setFlightRPH(JsonUtils.getString(legObject, "flightRPH"));
								flight.setDepScheduled(JsonUtils.getString(legObject, "depScheduled"));
								flight.setArrScheduled(JsonUtils.getString(legObject, "arrScheduled"));
								flight.setDepEstimated(JsonUtils.getString(legObject, "depEstimated"));
								flight.setDepActual(JsonUtils.getString(legObject, "depActual"));
								flight.setArrEstimated(JsonUtils.getString(legObject, "arrEstimated"));
								flight.setArrActual(JsonUtils.getString(legObject, "arrActual"));
								flight.setMinutesToScheduledFlightDeparture(JsonUtils.getString(legObject,
										"minutesToScheduledFlightDeparture"));
								flight.setFlightStatus(JsonUtils.getString(legObject, "flightStatus"));
								flight.setBoardingDateTime(JsonUtils.getString(legObject, "boardingDateTime"));
								flight.setDcsFlightStatus(legObject.optInt("dcsFlightStatus"));
								if (legObject.has("checkinOption")) {
									flight.setCheckinOption(CheckinOptionParser.parse(JsonUtils.getJSONObject(legObject, "checkinOption")));
								} else {
									flight.setCheckinOption(null);
								}
								flight.setFrequentFlyerNbr(JsonUtils.getString(legObject, "frequentFlyerNbr"));
								flight.setFrequentFlyerProgram(JsonUtils.getString(legObject, "frequentFlyerProgram"));
								flight.setFrequentFlyerLevel(JsonUtils.getString(legObject, "frequentFlyerLevel"));
								flight.setCheckedInStatus(legObject.optInt("checkedInStatus"));
								flight.setResBookDesigCode(JsonUtils.getString(legObject, "resBookDesigCode"));
								flight.setApiRequired(JsonUtils.getBoolean(legObject, "apiRequired"));
								flight.setFlightSequenceNumber(JsonUtils.getString(legObject, "flightSequenceNumber"));
								flight.setPassengerSequenceNumber(JsonUtils.getString(legObject, "passengerSequenceNumber"));
								flight.setClosed(JsonUtils.getBoolean(legObject, "closed"));
								flight.setSeatNumber(JsonUtils.getString(legObject, "seatNumber"));
								flight.setCheckedIn(JsonUtils.getBoolean(legObject, "checkedIn"));
								flight.setBoarded(JsonUtils.getBoolean(legObject, "boarded"));
							} else {
								flight = null;
							}
							legInfo.setNormalFight(flight);
							legInfo.setFlightStatus(JsonUtils.getString(legObject, "flightStatus"));
							legInfos.add(legInfo);
						}
						FlightInfoDetail detail = new FlightInfoDetail();
						detail.setFlightLegInfos(legInfos);
						details.add(detail);
					}
					travelApiFlifo.setFlightInfoDetails(details);
				}
			}

			if((travelApiFlifo.getErrors() != null) && (!travelApiFlifo.getErrors().isEmpty())) {
				// The title resource is shared with another feature. The message is the
				// flight-status not-found text.
				TravelUtils.showAlertDialog(b(R.string.deals__dialog_Title),
						aa().getString(R.string.flightstatus__noflight_found_error),
						null,
						T(), true);
			} else if ((travelApiFlifo.getFlightInfoDetails() != null) && (travelApiFlifo.getFlightInfoDetails().isEmpty())) {
				// Unlike the airport search, an empty detail list also counts as not found and
				// shows the same dialog.
				TravelUtils.showAlertDialog(b(R.string.deals__dialog_Title),
						aa().getString(R.string.flightstatus__noflight_found_error),
						null,
						T(), true);
			} else {
				// searchArgs still holds flightNumber and DateSelection, so the result screen
				// receives them with the result.
				searchArgs.putParcelable("travelapiflifo", travelApiFlifo);

				Intent intent = new Intent(P(), CheckFlightStatusResultActivity.class);
				AppController.sharedBundle = searchArgs;
				P().startActivity(intent);
			}
		}
	}

	@Override
	public void onError(String message) {
		super.onError(message);
	}

	@Override
	public void na() {
		super.na();

    // The flight-number hint toast appears on every run, independent of the page listener's toast.
    BookingHelper.showToast(P(), R.string.FLIGHT_STATUS_FLIGHT_NOM);

    activity.getNumberSearchButtonField().setOnClickListener(v -> {
      // Each tap starts from an empty bundle, so no deep-link keys or earlier result carry into
      // the new search.
      searchArgs = new Bundle();

	    submitSearch();
    });
	}

  public final void submitSearch() {
		boolean canFetchFlightList = true;

    // Only emptiness is checked. Any other text, including spaces, is sent as typed.
    if (flightNumberField.getText().toString().isEmpty()) {
			// The error stays on the layout until a later submit finds text. A missing date gives
			// no message.
			flightNumberLayout.setError(b(R.string.error__requiredField));
			canFetchFlightList = false;
		} else {
			flightNumberLayout.setErrorEnabled(false);
		}

		if (dateWidget.getDate() == null) {
			canFetchFlightList = false;
		}

		if(canFetchFlightList) {
			// The typed text is sent unchanged, with the date formatted as yyyy-MM-dd in the app
			// locale.
			searchArgs.putCharSequence("flightNumber", flightNumberField.getText().toString());
			searchArgs.putCharSequence("DateSelection", TravelUtils.formatDateInAppLocale(dateWidget.getDate(), "yyyy-MM-dd"));

      BookingHelper.searchFlights(P(), searchArgs, P(), this);
    }
  }
}
