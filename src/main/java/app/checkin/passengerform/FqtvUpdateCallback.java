/*
 * Handles responses to frequent flyer update requests, which are sent one at a time; the
 * presenter's rowCount is the index of the request in flight. A successful Book is applied, while
 * a failed response or a transport error adds the request to failedFqtvRequests. Either way,
 * moveToNextFqtv runs next. It sends the next request, or after the last one it moves on to
 * passenger information payloads, then GST info, and finally to success or the update status
 * screen.
 */
package app.checkin.passengerform;

import app.booking3.BookingResponseParser;
import app.BookingHelper;
import app.checkin.ui.MyFlightsFragment;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.managebooking.FQTVRequest;
import aero.developer.itravel.foo.objects.managebooking.PassengerInformationPayload;

import org.json.JSONObject;

public class FqtvUpdateCallback implements ResponseListener {

    public final PassengerFormPresenter form;

    public FqtvUpdateCallback(PassengerFormPresenter form) {
        this.form = form;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        // The refresh flag is set on every JSON response, before parsing, so it is set even when
        // the update fails; onError does not set it.
        MyFlightsFragment.pendingRefresh = true;
        BookingResponseParser parser = new BookingResponseParser(response);
        Book book = parser.book;
        if (book != null && book.isSuccess()) {
            PassengerFormPresenter.applyBookUpdate(form, book);
            moveToNextFqtv();
        } else {
            // A request that was not applied is kept in failedFqtvRequests. If that list is non-empty at
            // the end, the status screen is shown instead of success.
            if (form.rowCount < form.updatedFqtvRequests.size()) {
                final FQTVRequest request = form.updatedFqtvRequests.get(form.rowCount);
                form.failedFqtvRequests.add(request);
            }
            moveToNextFqtv();
        }
    }

    @Override
    public void onError(String msg) {
        // A transport error is handled like an unsuccessful Book: the request in flight is
        // recorded as failed and the sequence continues instead of stopping.
        if (form.rowCount < form.updatedFqtvRequests.size()) {
            final FQTVRequest request = form.updatedFqtvRequests.get(form.rowCount);
            form.failedFqtvRequests.add(request);
        }
        moveToNextFqtv();
    }

    /**
     * Advances rowCount and picks the next call. Example with two requests: after the first
     * response rowCount goes from 0 to 1, which is below 2, so request 1 is sent. After the second
     * response it reaches 2, equal to the size, so the payload, GST or final step runs.
     */
    public final void moveToNextFqtv() {
        form.rowCount++;
        if (form.rowCount == form.updatedFqtvRequests.size()) {
            if (form.payloads != null && !form.payloads.isEmpty()) {
                // rowCount is reset to 0 first, so payload 0 is sent whatever the number of FQTV
                // requests was; GST and the final screen follow the last payload.
                form.rowCount = 0;
                if (form.rowCount < form.payloads.size()) {
                    // From here rowCount indexes payloads, not FQTV requests, so the responses
                    // arriving on passportListener count on from 0.
                    PassengerInformationPayload pay = form.payloads.get(form.rowCount);
                    BookingHelper.submitPassengerInformation(form.fragment.getContext(), pay, form.titlePrefix,
                            form.fragment.getResources().getString(R.string.manage_booking_updating_passport_info), form.passportListener);
                } else {
                    if (!form.gstInfoList.isEmpty()) {
                        BookingHelper.submitGstInfo(form.fragment.getContext(), form.gstInfoList,
                                form.titlePrefix, form.currentPassenger.getLastName(),
                                form.fragment.getResources().getString(R.string.manage_booking_updating_gst),
                                form.gstListener);
                    } else if (!form.failedFqtvRequests.isEmpty() || !form.failedPassportPayloads.isEmpty()) {
                        form.showUpdateStatus();
                    } else {
                        PassengerFormPresenter.saveAndShowSuccess(form);
                    }
                }
            } else {
                // With no payloads, GST info goes next if there is any. Otherwise success is shown
                // only when both failure lists are empty.
                if (!form.gstInfoList.isEmpty()) {
                    BookingHelper.submitGstInfo(form.fragment.getContext(), form.gstInfoList,
                            form.titlePrefix, form.currentPassenger.getLastName(),
                            form.fragment.getResources().getString(R.string.manage_booking_updating_gst),
                            form.gstListener);
                } else if (form.failedFqtvRequests.isEmpty() && form.failedPassportPayloads.isEmpty()) {
                    PassengerFormPresenter.saveAndShowSuccess(form);
                } else {
                    form.showUpdateStatus();
                }
            }
        } else {
            if (form.rowCount < form.updatedFqtvRequests.size()) {
                final FQTVRequest request = form.updatedFqtvRequests.get(form.rowCount);
                // Only one request is in flight at a time; its response arrives on the presenter's
                // fqtvListener.
                BookingHelper.submitFqtvRequest(form.fragment.getContext(), request, form.titlePrefix,
                        form.fragment.getResources().getString(R.string.manage_booking_updating_fqtv), form.fqtvListener);
            }
        }
    }
}
