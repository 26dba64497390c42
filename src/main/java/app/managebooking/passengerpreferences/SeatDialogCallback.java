/*
 * Handles the reply to submitting the seat SSR payloads, the last request in the seat chain. On
 * success it moves the baseline, shows a confirmation whose OK runs dismissRunnable to leave the
 * screen, and re-checks for unsaved changes; otherwise it shows an alert.
 */
package app.managebooking.passengerpreferences;

import app.net.request.ResponseListener;
import app.booking3.BookingResponseParser;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.Book;

import org.json.JSONObject;

public class SeatDialogCallback implements ResponseListener {
    public final BookingEditor owner;

    public SeatDialogCallback(BookingEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        BookingResponseParser parser = new BookingResponseParser(response);
        Book book = parser.book;
        if (book != null && book.isSuccess()) {
            BookingEditor.applyUpdatedBook(owner, book);
            owner.loadOriginalEntries();
            // Without a context the dialog is skipped, but checkForChanges still runs.
            if (owner.context != null) {
                String str = AppController.getContext().getString(R.string.update_seat_ssrs_success);
                TravelUtils.buildConfirmDialog(-1, str, AppController.getContext().getString(android.R.string.ok), null, owner.context, owner.dismissRunnable, null).show();
            }
            owner.checkForChanges();
        } else {
            TravelUtils.showAlertDialog(owner.context.getString(R.string.deals__dialog_Title), owner.context.getString(R.string.update_ssrs_failed), null, owner.context, true);
        }
    }

    @Override
    public void onError(String error) {
        TravelUtils.showAlertDialog(owner.context.getString(R.string.deals__dialog_Title), error, null, owner.context, true);
    }
}
