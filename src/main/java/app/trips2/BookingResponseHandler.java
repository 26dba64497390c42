/*
 * Handles the reply to a booking retrieval made for a TripPresenter. A parsed booking replaces the
 * presenter's book and is then shown, after a weather forecast for the AI airline or right away
 * for others. An error that mentions cancellation marks the stored trip as cancelled, and every
 * error then opens the boarding pass screen without auto mode.
 */
package app.trips2;

import app.booking.forecast.FlightWeatherLoader;
import app.booking.support.TravelUtils;
import app.booking3.BookingResponseParser;
import app.itinerary.util.ItineraryUtils;
import app.net.request.ResponseListener;

import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.trip.Trip;

import org.json.JSONObject;

public class BookingResponseHandler implements ResponseListener {
    public final TripPresenter presenter;

    public BookingResponseHandler(TripPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onJsonResponse(JSONObject jsonResponse) {
        BookingResponseParser parser = new BookingResponseParser(jsonResponse);
        Book book = parser.book;
        // The presenter's book is replaced before any check, so even a booking without options
        // becomes the one used by onError.
        presenter.book = book;

        // A booking with no options is kept on the presenter but never applied or shown.
        if (book.getAirReservations().getOriginDestinationOptions() != null && !ItineraryUtils.hasNoOptions(book)) {
            if (TravelUtils.isAirlineAI()) {
                // The presenter is the forecast listener, and applyBook runs later from onForecast
                // or onNoForecast.
                FlightWeatherLoader loader = new FlightWeatherLoader(presenter.owner, book, presenter);
                loader.loadForecast();
            } else {
                presenter.applyBook(book);
            }
        }
    }

    @Override
    public void onError(String msg) {
        // The match ignores case, so "Booking CANCELLED" counts. The trip is looked up by the
        // presenter's current book reference.
        if (msg.toLowerCase().contains("cancelled")) {
            UserProfile userProfile = UserProfile.getInstance();
            Trip trip = userProfile.getTrip(presenter.book.getAirReservations().getBookingReferenceID());

            presenter.book.setCanceled(true);
            trip.setBook(presenter.book);
            trip.setIsCanceledTrip(true);
            userProfile.insertOrReplaceTrip(trip);
        }

        presenter.showBoardingPass(false);
    }
}
