/*
 * Presents one trip. fetchBookingStatus asks for the booking again, and BookingResponseHandler
 * passes the reply back through applyBook, directly or after the forecast callbacks. applyBook
 * saves the booking, shows it on the form and opens the boarding pass screen, with auto mode set
 * when check-in or a boarding pass is open.
 */
package app.trips2;

import app.BookingHelper;
import app.booking.forecast.ForecastListener;
import app.booking.support.TravelUtils;
import app.itinerary.util.ItineraryUtils;
import app.net.request.ResponseListener;

import aero.developer.itravel.foo.customviews.mytripsv2.TripsForm;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.weather.ForecastWeatherRecord;

import androidx.fragment.app.FragmentActivity;

public class TripPresenter implements TripCallback, ForecastListener {
    public FragmentActivity owner;
    public Book book;
    public TripBoarding boarding;
    public TripsForm form;

    public TripPresenter(Book book, TripBoarding boarding, FragmentActivity owner, TripsForm form) {
        super();
        this.book = book;
        this.boarding = boarding;
        this.owner = owner;
        this.form = form;
    }

    /**
     * Does nothing without a boarding. When boarding passes are stored, auto is forced off and the
     * QR overlay is turned on: applyBook passing true with stored passes still opens with auto
     * false and the overlay on.
     */
    public void showBoardingPass(boolean auto) {
        if (boarding != null) {
            boolean isQrOverlay = false;
            if (boarding.getBoardingPasses() != null && !boarding.getBoardingPasses().isEmpty()) {
                auto = false;
                isQrOverlay = true;
            }
            TravelUtils.createMyFlightsIntentAndOpen(owner, boarding, false, boarding.getBookingRef(), false, auto, isQrOverlay, null);
        }
    }

    public void fetchBookingStatus() {
        ResponseListener listener = new BookingResponseHandler(this);

        // The reply goes to a new BookingResponseHandler, which replaces this presenter's book.
        BookingHelper.retrieveBooking(owner, book.getAirReservations().getBookingReferenceID(), BookingHelper.getBookingLastName(book), listener, true, false, null);
    }

    @Override
    public void onForecast(ForecastWeatherRecord forecastWeatherRecord) {
        // A null record leaves the booking unapplied, so nothing is saved or shown for that reply.
        if (forecastWeatherRecord != null) {
            book.setForecastWeatherRecord(forecastWeatherRecord);
            applyBook(book);
        }
    }

    @Override
    public void onNoForecast() {
        applyBook(book);
    }

    /**
     * Uses the same choice as BoardingChecker.prepareBoarding: the first flight's check-in state,
     * or, when there is no first flight, the boarding pass state of the last leg. That last case
     * needs a non-empty option list.
     */
    public final void applyBook(Book book) {
        Flight f1 = ItineraryUtils.firstFlight(book);
        boolean checkinOpen = false;
        if (f1 == null) {
            OriginDestinationOption lastOd = book.getAirReservations().getOriginDestinationOptions().get(book.getAirReservations().getOriginDestinationOptions().size() - 1);
            Flight lastF = lastOd.getFlights().get(lastOd.getFlights().size() - 1);
            checkinOpen = BookingHelper.isBoardingPassAvailable(lastF);
        } else {
            checkinOpen = BookingHelper.isFlightCheckinOpen(book, f1);
        }

        UserProfile.getInstance().updateBooking(book);
        form.setBook(book);
        showBoardingPass(checkinOpen);
    }
}
