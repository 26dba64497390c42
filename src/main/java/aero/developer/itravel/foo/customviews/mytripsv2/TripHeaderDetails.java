/*
 * Fills a trip header with a title, a subtitle and an optional dates line taken from a Trip's
 * booking. bindTrip takes one of two paths. Open-jaw itineraries get a fixed multi-city title, the
 * city list and a separate dates line. Other trips get a "trip to" title with a city name and the
 * date range in the subtitle. Both paths format their dates through formatDateRange, which
 * shortens the range when both ends fall in the same month.
 */
package aero.developer.itravel.foo.customviews.mytripsv2;

import app.BookingHelper;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.itinerary.util.ItineraryUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TripHeaderDetails extends LinearLayout {

    /**
     * Each constructor sets this before initViews, which inflates the layout with it.
     */
    public Context context;
    public TextView titleView, subtitleView, datesView;

    public TripHeaderDetails(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TripHeaderDetails(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public TripHeaderDetails(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        inflate(context, R.layout.trip_header_details, this);

        titleView = findViewById(R.id.main_trip_title);
        subtitleView = findViewById(R.id.main_trip_subtitle);
        datesView = findViewById(R.id.multi_city_dates);
    }

    public void bindTrip(Trip trip) {
        // Without a book the views keep whatever text they already had.
        if (trip == null || trip.getBook() == null)
            return;

        Book book = trip.getBook();
        boolean isMultiCity = BookingHelper.isOpenJaw(book.getITN());

        if (isMultiCity) {
            titleView.setText(context.getString(R.string.multi_city_trip));
            subtitleView.setText(BookingHelper.buildItineraryCities(book));
            subtitleView.setAllCaps(true);

            Date departDate = null;
            // In the multi-city path, a booking without options or flights leaves departDate null.
            if (book.getAirReservations() != null && book.getAirReservations().getOriginDestinationOptions() != null &&
                    !ItineraryUtils.hasNoOptions(book)) {
                OriginDestinationOption firstOption = ItineraryUtils.getOptionAt(book, 0);
                if (firstOption != null && firstOption.getFlights() != null && !firstOption.getFlights().isEmpty()) {
                    Flight departFlight = firstOption.getFlights().get(0);
                    departDate = TravelUtils.parseDate(departFlight.getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
                }
            }
            // A null departure gives an empty string, and the dates line is still made visible.
            datesView.setText(formatDateRange(departDate, BookingHelper.getLastArrivalDate(book)));
            datesView.setVisibility(VISIBLE);
        } else {

            // This path reads the options and the first flight of option 0 without checks, so it
            // relies on the booking having at least one option with a flight.
            List<OriginDestinationOption> originDestinationOptions = book.getAirReservations().getOriginDestinationOptions();
            Flight flight = TravelUtils.getBookedFlight(book);
            boolean isRoundTrip = TravelUtils.isRoundTrip(originDestinationOptions);
            String cityName = "";
            // A round trip is titled with the booked flight's departure city and a one-way trip
            // with its arrival city. The title uses an empty name when there is no booked flight.
            if (isRoundTrip) {
                if (flight != null) {
                    cityName = flight.getDepartureAirport().getAirportCityByLocale();
                }
            } else {
                if (flight != null) {
                    cityName = flight.getArrivalAirport().getAirportCityByLocale();
                }
            }
            titleView.setText(context.getString(R.string.mytripsv2__trip_to, cityName));
            Date departDate = TravelUtils.parseDate(ItineraryUtils.getOptionAt(book, 0).getFlights().get(0).getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
            Date returnDate = null;
            // For round trips, the end date is the departure of the booked flight, which is the
            // same flight that supplied the city above.
            if (TravelUtils.isRoundTrip(book.getAirReservations().getOriginDestinationOptions())) {
                flight = TravelUtils.getBookedFlight(book);
                if (flight != null) {
                    returnDate = TravelUtils.parseDate(flight.getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
                }
            }
            subtitleView.setText(formatDateRange(departDate, returnDate));
            subtitleView.setAllCaps(false);
            datesView.setVisibility(GONE);
        }
    }

    /**
     * Returns "" when there is no departure and only the departure day when there is no arrival.
     * In English, a range inside one month reads "Mar 3-9" and a range across months reads "Mar 30
     * - Apr 2".
     */
    public final String formatDateRange(Date departure, Date arrival) {
        if (departure == null) {
            return "";
        }

        if (arrival == null) {
            return TravelUtils.formatDateInAppLocale(departure, "MMM d");
        }

        Calendar dCal = Calendar.getInstance();
        dCal.setTime(departure);
        Calendar aCal = Calendar.getInstance();
        aCal.setTime(arrival);

        // The year is compared as well, so the same month in two different years gets the full
        // form.
        if (dCal.get(Calendar.YEAR) == aCal.get(Calendar.YEAR) &&
                dCal.get(Calendar.MONTH) == aCal.get(Calendar.MONTH)) {
            return TravelUtils.formatDateInAppLocale(departure, "MMM d") + "-" + TravelUtils.formatDateInAppLocale(arrival, "d");
        }

        return TravelUtils.formatDateInAppLocale(departure, "MMM d") + " - " + TravelUtils.formatDateInAppLocale(arrival, "MMM d");
    }

}
