/*
 * Receives the booking service reply. A JSON body is parsed by BookingResponseParser and its Book
 * is handed to the summary fragment. A request error is shown by that same fragment instead.
 */
package app.booking.payment;

import aero.developer.itravel.foo.objects.Book;

import app.booking.payment2.BookingSummaryFragment;
import app.net.request.ResponseListener;
import app.booking3.BookingResponseParser;

import org.json.JSONObject;

public class BookCallback implements ResponseListener {
    public final PaymentHandler presenter;

    public BookCallback(PaymentHandler presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onJsonResponse(JSONObject object) {
        // The presenter's listener must be a BookingSummaryFragment, or the casts in both
        // callbacks fail.
        BookingResponseParser bookingResponseParser = new BookingResponseParser(object, true);
        Book book = bookingResponseParser.book;
        ((BookingSummaryFragment) presenter.listener).onBookingResult(book);
    }

    @Override
    public void onError(String message) {
        ((BookingSummaryFragment) presenter.listener).showBookingError(message);
    }
}
