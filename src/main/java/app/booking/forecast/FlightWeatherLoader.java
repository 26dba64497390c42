/*
 * Works out a destination airport and a date from a booking, checks that the date is within seven
 * days, and then asks BookingHelper.fetchWeather for a forecast, passing itself as the response
 * listener. When the reply arrives, it looks for the record whose forecast date matches and passes
 * it to the ForecastListener; in every other case it calls onNoForecast. The date field carries
 * the chosen date from requestForecast to onJsonResponse, so a reply is only meaningful after
 * requestForecast has stored it. An instance built with the ShopFlights constructor has a null
 * book, so loadForecast on it reports no forecast.
 */
package app.booking.forecast;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.net.request.ResponseListener;

import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.ShopFlights;
import aero.developer.itravel.foo.objects.weather.ForecastWeather;
import aero.developer.itravel.foo.objects.weather.ForecastWeatherRecord;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * Requests  weather for the destination of the booking.
 */

public class FlightWeatherLoader implements ResponseListener {

    /**
     * Set only when a request is actually sent, and rewritten to yyyy-MM-dd before the reply's
     * records are compared against it.
     */
    private String date;
    /**
     * Defaults to true and changes only through the four-argument constructor; it is handed to
     * fetchWeather unchanged.
     */
    private boolean useCache = true;
    private Context context;
    public ShopFlights shopFlights;
    private ForecastListener listener;
    private Book book;

    public FlightWeatherLoader(Context context, ForecastListener listener, ShopFlights shopFlights) {
        this.context = context;
        this.shopFlights = shopFlights;
        this.listener = listener;
    }

    public FlightWeatherLoader(Context context, Book book, ForecastListener listener) {
        this.context = context;
        this.listener = listener;
        this.book = book;
    }

    public FlightWeatherLoader(Context context, Book book, ForecastListener listener, boolean useCache) {
        this.context = context;
        this.listener = listener;
        this.book = book;
        this.useCache = useCache;
    }

    /**
     * The airport is the arrival airport of the flight picked by TravelUtils.getBookedFlight. The
     * date comes from the first flights of the first and last origin-destination options, so at
     * least one option, each with at least one flight, is required.
     */
    public void loadForecast() {
        Book book = this.book;
        String date = null;
        Flight destinationFlight = null;
        if (book != null) {

            destinationFlight = TravelUtils.getBookedFlight(book);
        }

        if (book != null && destinationFlight != null && destinationFlight.getArrivalAirport() != null) {
            String airportCode = destinationFlight.getArrivalAirport().getCode();

            if (book != null) {
                List<OriginDestinationOption> options = book.getAirReservations().getOriginDestinationOptions();

                OriginDestinationOption lastOption = options.get(book.getAirReservations().getOriginDestinationOptions().size() - 1);
                OriginDestinationOption firstOption = options.get(0);

                // Trip not ending at its origin: last leg's arrival, else the middle leg's departure
                if (!lastOption.getFlights().get(0).getArrivalAirport().getCode().equalsIgnoreCase(firstOption.getFlights().get(0).getDepartureAirport().getCode())) {

                    // For a one-way trip, or one that ends elsewhere, the arrival date of the last
                    // option's first flight is used.
                    date = lastOption.getFlights().get(0).getArrByPriority();
                } else {
                    // For a round trip, the trip returns to its origin, so the middle option is
                    // used. With two options, 2 / 2 = 1 selects the return leg, and its departure
                    // date (the day of leaving the destination) is the one used.
                    OriginDestinationOption optionMiddle = options.get(options.size() / 2);

                    Flight middleDestinationFlight = optionMiddle.getFlights().get(0);
                    date = middleDestinationFlight.getDepByPriority();
                }

            }

            requestForecast(airportCode, date);
        } else {


            onError(null);
        }
    }

    /**
     * A null or empty date, or a date that TravelUtils.isWithinSevenDays rejects, reports no
     * forecast without sending any request.
     */
    public void requestForecast(String airportCode, String date) {
        if (date != null && !date.isEmpty()) {
            if (TravelUtils.isWithinSevenDays(date)) {
                this.date = date;
                BookingHelper.fetchWeather(context, airportCode, this, useCache);
            } else {
                onError(null);
            }
        } else {
            onError(null);
        }
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        ForecastWeather forecastWeather = ForecastWeather.parser(response.toString());

        if (forecastWeather != null && forecastWeather.getWeatherForecast() != null) {
            // Converts the stored date to the record format so the case-insensitive comparison
            // below can match. The first matching record wins; a failed parse or no match falls
            // through to onError.
            date = TravelUtils.formatParsedDate(date, "yyyy-MM-dd");
            for (ForecastWeatherRecord record : forecastWeather.getWeatherForecast()) {
                if (date.equalsIgnoreCase(record.getForecastDate())) {

                    listener.onForecast(record);
                    return;
                }
            }
        }

        onError(null);
    }

    /**
     * The error text is ignored. A null listener is tolerated here but not in onJsonResponse.
     */
    @Override
    public void onError(String error) {
        if (listener != null) {
            listener.onNoForecast();
        }

    }
}
