package app.checkin.ui;

import app.booking.tasks.DialogHelper;
import app.booking3.BookingResponseParser;
import app.itinerary.util.ItineraryUtils;
import app.net.request.ResponseListener;

import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.UserProfile;

import org.json.JSONObject;

/**
 * Handles the booking reload response.
 * Passes the parsed booking to the presenter, or the current booking on error.
 */
public class BookLoadCallback implements ResponseListener {
    public final TripCheckInController presenter;

    public BookLoadCallback(TripCheckInController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        BookingResponseParser parser = new BookingResponseParser(response);

        // Only use the book if it has origin/destination options
        Book book = parser.book;
        // The booking is stored and passed on only when it has origin/destination options.
        // Otherwise the presenter keeps its current booking, and the dialog is still dismissed.
        if (book.getAirReservations().getOriginDestinationOptions() != null && !ItineraryUtils.hasNoOptions(book)) {
            UserProfile.getInstance().updateBooking(book);
            TripCheckInController.applyBook(presenter, book);
        }

        DialogHelper.dismissProgressDialog();
    }

    @Override
    public void onError(String error) {
        // On error the presenter rebinds with the booking it already has. Both pending flags are
        // cleared so no check-in prompt follows.
        TripCheckInController.applyBook(presenter, presenter.book);
        presenter.checkInPending = false;
        presenter.checkedInPending = false;
        DialogHelper.dismissProgressDialog();
    }
}
