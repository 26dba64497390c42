/*
 * Retrofit callback, held as retrofitSeatCallback, that starts the save chain. A successful reply
 * body is parsed into a booking and the baseline is moved. It then sends the first pending step in
 * this order: seat selections, SSR cancellations, seat SSR payloads, each with a callback that
 * carries on from there. When nothing is pending it shows the success message and re-checks for
 * changes. Both handlers close the progress dialog first.
 */
package app.managebooking.passengerpreferences;

import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.booking3.BookingResponseParser;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.managebooking.SeatsPayload;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeatUpdateCallback implements Callback<JsonObject> {
    public final BookingEditor owner;

    public SeatUpdateCallback(BookingEditor owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable error) {
        DialogHelper.dismissProgressDialog();
        // A network failure still moves on to the cancellations or seat payloads, skipping seat
        // selections, and then shows the error message.
        if (!owner.ssrsToCancel.isEmpty()) {
            BookingHelper.cancelSsrs(owner.context, owner.ssrsToCancel, owner.bookRef, owner.ssrCallback);
        } else if (!owner.seatPayloads.isEmpty()) {
            BookingHelper.submitSsrPayloads(owner.context, owner.seatPayloads, owner.bookRef, owner.seatDialogCallback);
        }
        TravelUtils.showAlertDialog(owner.context.getString(R.string.deals__dialog_Title), error.getMessage(), null, owner.context, true);
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        DialogHelper.dismissProgressDialog();
        try {
            // An empty body is reported as a failed seat update.
            if (response.body() == null) {
                TravelUtils.showAlertDialog(owner.context.getString(R.string.deals__dialog_Title), owner.context.getString(R.string.update_seats_failed), null, owner.context, true);
                return;
            }
            // The Gson tree is turned back into text and reparsed as an org.json object, the type
            // BookingResponseParser takes.
            JSONObject jSONObjectSeatResponse = new JSONObject(response.body().toString());
            BookingResponseParser parser = new BookingResponseParser(jSONObjectSeatResponse);
            Book book = parser.book;
            if (book != null && book.isSuccess()) {
                BookingEditor.applyUpdatedBook(owner, book);
                owner.loadOriginalEntries();
                // All queued seat selections go out together in one request.
                if (!owner.seatRequests.isEmpty()) {
                    SeatsPayload seatsPayload = new SeatsPayload();
                    seatsPayload.setSeatRequests(owner.seatRequests);
                    BookingHelper.saveSeatSelections(owner.context, seatsPayload, owner.bookRef, owner.seatCallback);
                } else if (!owner.ssrsToCancel.isEmpty()) {
                    BookingHelper.cancelSsrs(owner.context, owner.ssrsToCancel, owner.bookRef, owner.ssrCallback);
                } else if (!owner.seatPayloads.isEmpty()) {
                    BookingHelper.submitSsrPayloads(owner.context, owner.seatPayloads, owner.bookRef, owner.seatDialogCallback);
                } else {
                    String statusMessage =  owner.context.getString(R.string.update_seat_ssrs_success);
                    TravelUtils.showServiceErrorDialog(statusMessage, null, owner.context, true);
                    owner.checkForChanges();
                }
            } else {
                TravelUtils.showAlertDialog(owner.context.getString(R.string.deals__dialog_Title), owner.context.getString(R.string.update_seats_failed), null, owner.context, true);
            }
        } catch (JSONException e) {
        }
    }
}
