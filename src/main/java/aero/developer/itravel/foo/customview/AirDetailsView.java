/*
 * Shows the details of one flight leg in a compound view inflated from air_details_layout. Every
 * constructor calls initViews, which binds the child TextViews and picks a date-time pattern from
 * the device's 24-hour setting. setData then fills each view from a FlightLegDetails and keeps the
 * parsed scheduled times, which the duration text and the two getters use. In the layout editor
 * only the inflation runs, so the view fields and timeFormat stay null.
 */
package aero.developer.itravel.foo.customview;

import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.FlightLegDetails;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class AirDetailsView extends LinearLayout {

    public TextView flightNumberDepArrView;
    public TextView flightNumberView;
    public TextView departureAirportView;
    public TextView departureDateView;
    public TextView durationView;
    public TextView cateringView;
    public TextView stopsView;
    public TextView aircraftView;
    public TextView arrivalAirportView;
    public TextView arrivalDateView;

    /**
     * Built once in initViews. With no locale argument, SimpleDateFormat uses the default locale,
     * so weekday and month names follow it.
     */
    public SimpleDateFormat timeFormat;
    /**
     * Both dates stay null until setData runs; after that they hold the parsed scheduled times.
     */
    public Date departureDate = null;
    public Date arrivalDate = null;

    public AirDetailsView(Context context) {
        super(context);
        initViews();
    }

    public AirDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AirDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AirDetailsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {

        inflate(getContext(), R.layout.air_details_layout, this);

        if (!isInEditMode()) {
            flightNumberDepArrView = findViewById(R.id.flight_number_dep_arr);
            flightNumberView = findViewById(R.id.flightNumber_value);
            departureAirportView = findViewById(R.id.departureAirport_value);
            arrivalAirportView = findViewById(R.id.arrivalAirport_value);
            departureDateView = findViewById(R.id.departure_date_value);
            arrivalDateView = findViewById(R.id.arrival_date_value);
            durationView = findViewById(R.id.duration_value);
            aircraftView = findViewById(R.id.aircraft_value);
            cateringView = findViewById(R.id.catering_value);
            stopsView = findViewById(R.id.number_of_stops_value);


            // Both patterns start with weekday, day, short month and year. 24-hour devices then
            // get HH:mm, others get hh:mm followed by the AM/PM marker.
            if (DateFormat.is24HourFormat(getContext())) {
                timeFormat = new SimpleDateFormat("EEE dd MMM yyyy, HH:mm");
            } else {
                timeFormat = new SimpleDateFormat("EEE dd MMM yyyy, hh:mm aa");
            }

        }
    }

    public Date getArrivalDate() {
        return arrivalDate;
    }

    public Date getDepartureDate() {
        return departureDate;
    }

    public void setData(FlightLegDetails legDetails) {
        // A null leg leaves every view and both dates unchanged.
        if (legDetails != null) {

            String flightNumber = DialogHelper.stripLeadingZero(legDetails.getFlightNumber());
            String flightOprAirline = legDetails.getOperatingAirline();

            String departureCity = legDetails.getDepartureAirport() != null ? legDetails.getDepartureAirport().getAirportCityByLocale() : null;
            String arrivalCity = legDetails.getArrivalAirport() != null ? legDetails.getArrivalAirport().getAirportCityByLocale() : null;

            // Builds the airline code in upper case, the flight number, a comma, then the from-to
            // string. Each city is lowercased before StringUtils.capitalize, which raises only the
            // first letter, so "NEW YORK" becomes "New york". A missing city or airline
            // contributes an empty string.
            flightNumberDepArrView.setText(new StringBuilder(flightOprAirline != null ? flightOprAirline.toUpperCase() : "").append(flightNumber != null ? flightNumber : "").append(", ").append(getContext().getResources().getString(R.string.booking__from_to_Text,
                    StringUtils.capitalize(departureCity != null ? departureCity.toLowerCase() : ""),
                    StringUtils.capitalize(arrivalCity != null ? arrivalCity.toLowerCase() : ""))).toString());


            flightNumberView.setText(new StringBuilder(flightOprAirline != null ? flightOprAirline.toUpperCase() : "").append(" ").append(flightNumber).toString());

            Airport departureAirport = legDetails.getDepartureAirport();
            if (departureAirport != null) {
                // Joins city, airport name, code, country and terminal with ", ". A missing part
                // leaves an empty slot but keeps its separator. The terminal part is the terminal
                // label lowercased then capitalized, followed by the terminal value. A null
                // airport leaves the view's previous text.
                departureAirportView.setText(new StringBuilder(departureAirport.getAirportCityByLocale() != null ? departureAirport.getAirportCityByLocale() : "").append(", ").append(departureAirport.getAirportNameByLocale() != null ? departureAirport.getAirportNameByLocale() : "").append(", ").append(departureAirport.getCode() != null ? departureAirport.getCode() : "").append(", ").append(departureAirport.getAirportCountryByLocale() != null ? departureAirport.getAirportCountryByLocale() : "").append(", ").append(departureAirport.getTerminal() != null ? StringUtils.capitalize(getContext().getResources().getString(R.string.routewidget__terminal).toLowerCase()) + " " + departureAirport.getTerminal() : "").toString());
            }

            Airport arrivalAirport = legDetails.getArrivalAirport();
            if (arrivalAirport != null) {
                arrivalAirportView.setText(new StringBuilder(arrivalAirport.getAirportCityByLocale() != null ? arrivalAirport.getAirportCityByLocale() : "").append(", ").append(arrivalAirport.getAirportNameByLocale() != null ? arrivalAirport.getAirportNameByLocale() : "").append(", ").append(arrivalAirport.getCode() != null ? arrivalAirport.getCode() : "").append(", ").append(arrivalAirport.getAirportCountryByLocale() != null ? arrivalAirport.getAirportCountryByLocale() : "").append(", ").append(arrivalAirport.getTerminal() != null ? StringUtils.capitalize(getContext().getResources().getString(R.string.routewidget__terminal).toLowerCase()) + " " + arrivalAirport.getTerminal() : "").toString());
            }

            // Both dates are parsed before the duration line reads them and are kept in fields for
            // the getters.
            departureDate = TravelUtils.parseDateNoTimezone(legDetails.getDepScheduled(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            departureDateView.setText(timeFormat.format(departureDate));

            arrivalDate = TravelUtils.parseDateNoTimezone(legDetails.getArrScheduled(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            arrivalDateView.setText(timeFormat.format(arrivalDate));

            stopsView.setText(String.valueOf(legDetails.getStopQuantity()));

            cateringView.setText(legDetails.getMealName());
            // The lookup key is the equipment name followed by the equipment code, with either
            // part skipped when null. For example, "X" and "Y" give the key "XY".
            String code = "";
            if (legDetails.getEquipmentName() != null) {
                code = new StringBuilder(code).append(legDetails.getEquipmentName()).toString();
            }

            if (legDetails.getEquipment() != null) {
                code = new StringBuilder(code).append(legDetails.getEquipment()).toString();
            }
            String aircraftName = AppConfig.getInstance().getAircrafts().get(code);

            // With both parts null the key is empty and the aircraft view keeps its text.
            // Otherwise it shows whatever the aircraft map holds for the key.
            if (!code.equalsIgnoreCase("")) {
                aircraftView.setText(aircraftName);
            }
            durationView.setText(TravelUtils.formatRemainingTime(departureDate, arrivalDate));
        }
    }
}
