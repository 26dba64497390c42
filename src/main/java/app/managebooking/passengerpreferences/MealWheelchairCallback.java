/*
 * Handles the reply to an SSR cancellation, since SeatSsrCallback and SeatUpdateCallback pass it
 * to cancelSsrs. A successful parsed booking moves the baseline and then sends the next add step.
 * A queued meal payload takes precedence over a wheelchair one, and either is picked by
 * payloadIndex. Any other reply, or an error, shows an alert.
 */
package app.managebooking.passengerpreferences;

import app.BookingHelper;
import app.net.request.ResponseListener;
import app.booking3.BookingResponseParser;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Book;

import org.json.JSONObject;

public class MealWheelchairCallback implements ResponseListener {
    public final BookingEditor owner;

    public MealWheelchairCallback(BookingEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        BookingResponseParser parser = new BookingResponseParser(response);
        Book book = parser.book;
        if (book != null && book.isSuccess()) {
            BookingEditor.applyUpdatedBook(owner, book);
            owner.loadOriginalEntries();
            // Each addSsr call carries a single payload and is answered by its own callback
            // object, mealCallback or wheelchairCallback.
            if (!owner.mealPayloads.isEmpty()) {
                if (owner.payloadIndex < owner.mealPayloads.size()) {
                    BookingHelper.addSsr(owner.context, owner.mealPayloads.get(owner.payloadIndex), owner.bookRef, true, owner.context.getResources().getString(R.string.manage_booking_updating_meal), owner.mealCallback);
                }
            } else if (!owner.wheelchairPayloads.isEmpty()) {
                BookingHelper.addSsr(owner.context, owner.wheelchairPayloads.get(owner.payloadIndex), owner.bookRef, true, owner.context.getResources().getString(R.string.manage_booking_updating_wheelChair), owner.wheelchairCallback);
            }
            // Runs whether or not a further request was sent, so the warning reflects the baseline
            // that was just saved.
            owner.checkForChanges();
        } else {
            TravelUtils.showAlertDialog(owner.context.getString(R.string.manage_booking_update_status_title), owner.context.getString(R.string.update_ssrs_failed), null, owner.context, true);
        }
    }

    @Override
    public void onError(String error) {
        TravelUtils.showAlertDialog(owner.context.getString(R.string.manage_booking_update_status_title), error, null, owner.context, true);
    }
}
