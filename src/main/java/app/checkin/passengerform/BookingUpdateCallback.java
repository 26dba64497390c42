/*
 * Handles the response to a booking update request. The JSON is parsed into a Book; a successful
 * Book is applied to the presenter, which then saves and shows success. A null or unsuccessful
 * Book, or a transport error, leads to the presenter's update status screen instead.
 */
package app.checkin.passengerform;

import app.booking3.BookingResponseParser;
import app.net.request.ResponseListener;

import aero.developer.itravel.foo.objects.Book;

import org.json.JSONObject;

public class BookingUpdateCallback implements ResponseListener {

    public final PassengerFormPresenter form;

    public BookingUpdateCallback(PassengerFormPresenter form) {
        this.form = form;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        BookingResponseParser parser = new BookingResponseParser(response);
        Book book = parser.book;
        if (book != null && book.isSuccess()) {
            PassengerFormPresenter.applyBookUpdate(form, book);
            PassengerFormPresenter.saveAndShowSuccess(form);
        } else {
            form.showUpdateStatus();
        }
    }

    @Override
    public void onError(String msg) {
        form.showUpdateStatus();
    }
}
