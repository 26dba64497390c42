package app.managebooking.passengerpreferences;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.booking3.BookingResponseParser;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.Book;

import android.app.Dialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Second phase after meals: sends wheelchair SSRs one at a time using the presenter's shared
 * payloadIndex, which must be 0 when the first is sent.
 */
public class WheelchairUpdateCallback implements ResponseListener {

    public final BookingEditor presenter;

    /**
     * A wheelchair is "processed" by adding its status to the wheelchair status array and incrementing the index
     * for the next wheelchair to be processed.
     */
    public WheelchairUpdateCallback(BookingEditor presenter) {
        this.presenter = presenter;
    }

    /**
     * wheelchairFlightDescriptions and wheelchairPassengerNames are parallel lists read at
     * payloadIndex.
     */
    public final void addCurrentWheelchairToGroup() { // add the wheelchair to the "group" of failed requests.
        if (presenter.wheelchairStatusMap.get(presenter.wheelchairFlightDescriptions.get(presenter.payloadIndex)) != null) {
            presenter.wheelchairStatusMap.get(presenter.wheelchairFlightDescriptions.get(presenter.payloadIndex)).add(presenter.wheelchairPassengerNames.get(presenter.payloadIndex));
        } else {
            ArrayList<String> passengersWithWheelchairFailed = new ArrayList<>();
            passengersWithWheelchairFailed.add(presenter.wheelchairPassengerNames.get(presenter.payloadIndex));
            presenter.wheelchairStatusMap.put(presenter.wheelchairFlightDescriptions.get(presenter.payloadIndex), passengersWithWheelchairFailed);
        }
    }


    // Wheelchair failed
    @Override
    public void onError(String message) {
        // A failure is recorded and skipped so the remaining wheelchairs are still sent.
        addCurrentWheelchairToGroup();
        presenter.payloadIndex++;
        if (presenter.payloadIndex < presenter.wheelchairPayloads.size()) {
            BookingHelper.addSsr(presenter.context, presenter.wheelchairPayloads.get(presenter.payloadIndex),
                    presenter.bookRef, true, presenter.context.getResources().getString(R.string.manage_booking_updating_wheelChair), presenter.wheelchairCallback);
        } else {  // wheelchairs are finished and a failure occurred, show dialog

            // After the last wheelchair the status dialog is shown, since at least this one
            // failed.
            presenter.appendStatus(BookingEditor.SsrType.WHEELCHAIR, presenter.wheelchairStatusMap);
            TravelUtils.showAlertDialog(presenter.context.getString(R.string.manage_booking_update_status_title),
                    presenter.statusText.toString(), null, presenter.context, true);
        }
    }

    // Wheelchair response received
    @Override
    public void onJsonResponse(JSONObject json) {
        BookingResponseParser bookingParser = new BookingResponseParser(json);
        Book updatedBook = bookingParser.book;

        if (updatedBook != null && updatedBook.isSuccess()) {
            // Advanced before the book is applied; the next payload is chosen from the new index.
            presenter.payloadIndex++;

            BookingEditor.applyUpdatedBook(presenter, updatedBook);

            // Recalculate entries.
            presenter.loadOriginalEntries();

            if (presenter.payloadIndex == presenter.wheelchairPayloads.size()) { // all wheelchairs submitted
                // Success only when neither meals nor wheelchairs failed during this submission.
                if (presenter.mealStatusMap.isEmpty() && presenter.wheelchairStatusMap.isEmpty()) {
                    Dialog dialog = TravelUtils.buildConfirmDialog(-1,
                            AppController.getContext().getString(R.string.update_seat_ssrs_success),
                            AppController.getContext().getString(android.R.string.ok), null, presenter.context,
                            presenter.dismissRunnable, null).create();
                    dialog.show();
                } else {
                    presenter.appendStatus(BookingEditor.SsrType.WHEELCHAIR, presenter.wheelchairStatusMap);
                    TravelUtils.showAlertDialog(presenter.context.getString(R.string.manage_booking_update_status_title),
                            presenter.statusText.toString(), null, presenter.context, true);
                }

                presenter.checkForChanges();
            } else if (presenter.payloadIndex < presenter.wheelchairPayloads.size()) {
                BookingHelper.addSsr(presenter.context, presenter.wheelchairPayloads.get(presenter.payloadIndex),
                        presenter.bookRef, true, AppController.getContext().getResources()
                                .getString(R.string.manage_booking_updating_wheelChair), presenter.wheelchairCallback);
            }
        } else {
            // A reply without a successful book counts as a failure while wheelchairs remain.
            if (presenter.payloadIndex < presenter.wheelchairPayloads.size()) {
                // Handle the failed wheelchair like an error response, so the last one finishes the flow.
                onError(null);
            } else {
                TravelUtils.showAlertDialog(presenter.context.getString(R.string.manage_booking_update_status_title),
                        presenter.statusText.toString(), null, presenter.context, true);
            }
        }
    }
}
