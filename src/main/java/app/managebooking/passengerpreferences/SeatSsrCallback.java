/*
 * Handles the reply to saveSeatSelections, which SeatUpdateCallback sends with seatCallback. After
 * a successful parsed booking it moves the baseline and starts the first pending step: cancelling
 * queued SSRs, else submitting the seat SSR payloads, else showing the success confirmation. A
 * failed parse, an unsuccessful booking or an error shows an alert.
 */
package app.managebooking.passengerpreferences;

import app.BookingHelper;
import app.net.request.ResponseListener;
import app.booking3.BookingResponseParser;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.Book;

import org.json.JSONObject;

public class SeatSsrCallback implements ResponseListener {
    public final BookingEditor owner;

    public SeatSsrCallback(BookingEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        BookingResponseParser parser = new BookingResponseParser(response);
        Book book = parser.book;
        if (book != null && book.isSuccess()) {
            BookingEditor.applyUpdatedBook(owner, book);
            owner.loadOriginalEntries();
            // Only one request is sent here; the step after it is started by the callback passed
            // along with it, ssrCallback or seatDialogCallback.
            if (!owner.ssrsToCancel.isEmpty()) {
                BookingHelper.cancelSsrs(owner.context, owner.ssrsToCancel, owner.bookRef, owner.ssrCallback);
            } else if (!owner.seatPayloads.isEmpty()) {
                BookingHelper.submitSsrPayloads(owner.context, owner.seatPayloads, owner.bookRef, owner.seatDialogCallback);
            } else if (owner.context != null) {
                String str = AppController.getContext().getString(R.string.update_seat_ssrs_success);
                TravelUtils.buildConfirmDialog(-1, str, AppController.getContext().getString(android.R.string.ok), null, owner.context, owner.dismissRunnable, null).show();
                owner.checkForChanges();
            }
        } else {
            TravelUtils.showAlertDialog(owner.context.getString(R.string.deals__dialog_Title), owner.context.getString(R.string.update_seats_failed), null, owner.context, true);
        }
    }

    @Override
    public void onError(String error) {
        TravelUtils.showAlertDialog(owner.context.getString(R.string.deals__dialog_Title), error, null, owner.context, true);
    }
}
