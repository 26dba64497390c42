/*
 * Handles the replies to meal SSR submissions one at a time, sending the next meal payload after
 * each reply. Once every meal is done, it either starts the wheelchair chain through the
 * presenter's wheelchair callback or shows a result dialog. A failed meal is recorded in
 * mealStatusMap under its flight description, with a list of passenger names. A successful reply
 * applies the returned booking to the presenter and reloads its original entries. All progress is
 * kept in the presenter's shared payloadIndex, so it must be 0 when the first meal is sent and
 * only one request may be in flight at a time.
 */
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
 * Handles one meal SSR response at a time and sends the next. mealPayloads, mealFlightDescriptions
 * and mealPassengerNames are parallel lists read at payloadIndex.
 */
public class MealUpdateCallback implements ResponseListener {

    /**
     * Holds every piece of shared state this callback reads and writes: payload lists, the shared
     * index, status maps, statusText, context, booking reference and the follow-on callbacks.
     */
    public final BookingEditor presenter;

    /**
     * A meal is "processed" by adding its status to the meal status array and incrementing the index
     * for the next meal to be processed.
     */
    public MealUpdateCallback(BookingEditor presenter) {
        this.presenter = presenter;
    }

    /**
     * Records the meal at payloadIndex as failed by appending its passenger name to the list kept
     * under its flight description, and creates that list on the first failure for the flight. For
     * example, two failures on the same flight leave one key with two names. It must run before
     * payloadIndex is incremented, or the wrong meal is recorded.
     */
    public final void addCurrentMealToGroup() {
        if (presenter.mealStatusMap.get(presenter.mealFlightDescriptions.get(presenter.payloadIndex)) != null) {
            presenter.mealStatusMap.get(presenter.mealFlightDescriptions.get(presenter.payloadIndex)).add(presenter.mealPassengerNames.get(presenter.payloadIndex));
        } else {
            ArrayList<String> passengersWithMealFailed = new ArrayList<>();
            passengersWithMealFailed.add(presenter.mealPassengerNames.get(presenter.payloadIndex));
            presenter.mealStatusMap.put(presenter.mealFlightDescriptions.get(presenter.payloadIndex), passengersWithMealFailed);
        }
    }

    @Override
    public void onError(String message) {
        // The failure is recorded before the increment so that it is charged to the meal that was
        // just sent.
        addCurrentMealToGroup();
        presenter.payloadIndex++;
        // If meals remain, the next one is sent with presenter.mealCallback, which continues the
        // chain. For example, with 3 payloads, an error at index 0 sends index 1.
        if (presenter.payloadIndex < presenter.mealPayloads.size()) {
            BookingHelper.addSsr(presenter.context, presenter.mealPayloads.get(presenter.payloadIndex), presenter.bookRef, true, presenter.context.getResources().getString(R.string.manage_booking_updating_meal), presenter.mealCallback);
        } else {
            // Reset before wheelchairs, which read the same payloadIndex from zero.
            presenter.payloadIndex = 0;
            // The meal failures are appended to statusText here, before the wheelchair chain or
            // the dialog reads it.
            presenter.appendStatus(BookingEditor.SsrType.MEAL, presenter.mealStatusMap);
            if (!presenter.wheelchairPayloads.isEmpty()) { // submit wheelchairs
                // payloadIndex was just reset, so the wheelchair chain starts at its first payload
                // and WheelchairUpdateCallback takes over from here.
                BookingHelper.addSsr(presenter.context, presenter.wheelchairPayloads.get(presenter.payloadIndex), presenter.bookRef, true, presenter.context.getResources().getString(R.string.manage_booking_updating_wheelChair), presenter.wheelchairCallback);
            } else { // show meal status dialog.
                // A non-empty map means at least one meal failed, so the accumulated status text
                // is shown. Otherwise a success dialog runs dismissRunnable when confirmed.
                if (!presenter.mealStatusMap.isEmpty()) {
                    TravelUtils.showAlertDialog(presenter.context.getString(R.string.manage_booking_update_status_title),
                            presenter.statusText.toString(), null, presenter.context, true);
                } else if (presenter.context != null) {
                    Dialog dialog = TravelUtils.buildConfirmDialog(-1,
                            AppController.getContext().getString(R.string.update_seat_ssrs_success),
                            AppController.getContext().getString(android.R.string.ok), null,
                            presenter.context, presenter.dismissRunnable, null).create();
                    dialog.show();
                }

                // The presenter's change check runs only when the flow ends here. When wheelchairs
                // follow, that step is left to the wheelchair callback.
                presenter.checkForChanges();
            }
        }
    }

    @Override
    public void onJsonResponse(JSONObject json) {
        BookingResponseParser bookingParser = new BookingResponseParser(json);
        Book updatedBook = bookingParser.book;

        // A reply counts as a success only if the parsed book is non-null and isSuccess; anything
        // else goes to the failure branch.
        if (updatedBook != null && updatedBook.isSuccess()) {
            BookingEditor.applyUpdatedBook(presenter, updatedBook);

            // Recalculate entries.
            presenter.loadOriginalEntries();

            // A success moves to the next meal without adding anything to mealStatusMap.
            presenter.payloadIndex++;

            // The index equals the size only after the last meal. For example, with 2 payloads,
            // the second success makes it 2. The handling that follows mirrors the end of onError.
            if (presenter.payloadIndex == presenter.mealPayloads.size()) { // submit the wheelchairs
                presenter.payloadIndex = 0;
                presenter.appendStatus(BookingEditor.SsrType.MEAL, presenter.mealStatusMap);
                if (!presenter.wheelchairPayloads.isEmpty()) { // submit the wheelchair payloads
                    BookingHelper.addSsr(presenter.context, presenter.wheelchairPayloads.get(presenter.payloadIndex), presenter.bookRef, true, presenter.context.getResources().getString(R.string.manage_booking_updating_wheelChair), presenter.wheelchairCallback);
                } else { // show meal status dialog
                    if (!presenter.mealStatusMap.isEmpty()) {
                        TravelUtils.showAlertDialog(presenter.context.getString(R.string.manage_booking_update_status_title),
                                presenter.statusText.toString(), null, presenter.context, true);
                    }  else if (presenter.context != null) {
                        Dialog dialog = TravelUtils.buildConfirmDialog(-1,
                                AppController.getContext().getString(R.string.update_seat_ssrs_success),
                                AppController.getContext().getString(android.R.string.ok), null,
                                presenter.context, presenter.dismissRunnable, null).create();
                        dialog.show();
                    }

                    presenter.checkForChanges();
                }
            } else if (presenter.payloadIndex < presenter.mealPayloads.size()) {
                // More meals remain, so the next one is sent with the same callback.
                BookingHelper.addSsr(presenter.context, presenter.mealPayloads.get(presenter.payloadIndex),
                        presenter.bookRef, true, presenter.context.getResources().getString(R.string.manage_booking_updating_meal), presenter.mealCallback);
            }
        } else {
            // A non-success reply while meals remain is treated like an error. Once the index is
            // past the list, only the current status text is shown.
            if (presenter.payloadIndex < presenter.mealPayloads.size()) {
                // Handle the failed meal like an error response, so the last one finishes the flow.
                onError(null);
            } else {
                TravelUtils.showAlertDialog(presenter.context.getString(R.string.manage_booking_update_status_title),
                        presenter.statusText.toString(), null, presenter.context, true);
            }
        }
    }
}
