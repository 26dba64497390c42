/*
 * Handles responses to passenger information payloads, which are sent one at a time with the
 * presenter's rowCount as the index of the payload in flight. A successful Book is applied and the
 * next payload is sent. A failed response or a transport error goes through moveToNextPassenger,
 * which records the payload as failed and still moves on. After the last payload, GST info is sent
 * if there is any; otherwise the result is success or the update status screen.
 */
package app.checkin.passengerform;

import app.booking3.BookingResponseParser;
import app.BookingHelper;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.managebooking.PassengerInformationPayload;

import org.json.JSONObject;

public class PassengerUpdateCallback implements ResponseListener {

    public final PassengerFormPresenter form;

    public PassengerUpdateCallback(PassengerFormPresenter form) {
        this.form = form;
    }

    /**
     * Adds the current payload to failedPassportPayloads as not applied, then advances rowCount.
     */
    public final void moveToNextPassenger() {
        // The size check keeps get from throwing when rowCount is already past the end; in that
        // case nothing is recorded.
        if (form.payloads.size() > form.rowCount) {
            PassengerInformationPayload pay = form.payloads.get(form.rowCount);
            form.failedPassportPayloads.add(pay);
        }
        form.rowCount++;
        // Reaching the end here without GST info always shows the status screen, because the
        // payload just recorded makes failedPassportPayloads non-empty.
        if (form.rowCount == form.payloads.size()) {
            if (!form.gstInfoList.isEmpty()) {
                BookingHelper.submitGstInfo(form.fragment.getContext(), form.gstInfoList,
                        form.titlePrefix, form.currentPassenger.getLastName(),
                        form.fragment.getResources().getString(R.string.manage_booking_updating_gst),
                        form.gstListener);
            } else {
                form.showUpdateStatus();
            }
        } else {
            if (form.payloads.size() > form.rowCount) {
                PassengerInformationPayload pay = form.payloads.get(form.rowCount);
                BookingHelper.submitPassengerInformation(form.fragment.getContext(), pay,
                        form.titlePrefix,
                        form.fragment.getResources().getString(R.string.manage_booking_updating_passport_info),
                        form.passportListener);
            }
        }
    }

    @Override
    public void onError(String msg) {
        // A transport error is treated the same as an unsuccessful Book.
        moveToNextPassenger();
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        BookingResponseParser parser = new BookingResponseParser(response);
        Book book = parser.book;
        // A successful update adds nothing to failedPassportPayloads. The status screen then appears
        // only if an earlier FQTV or passport update was not applied.
        if (book != null && book.isSuccess()) {
            PassengerFormPresenter.applyBookUpdate(form, book);
            form.rowCount++;
            // Example with three payloads: the responses to payloads 0 and 1 raise rowCount to 1
            // and 2, and the next payload is sent each time. The third response raises it to 3,
            // equal to the size, so the GST or final step runs.
            if (form.rowCount == form.payloads.size()) {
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
            } else {
                PassengerInformationPayload pay = form.payloads.get(form.rowCount);
                BookingHelper.submitPassengerInformation(form.fragment.getContext(), pay,
                        form.titlePrefix,
                        form.fragment.getResources().getString(R.string.manage_booking_updating_passport_info),
                        form.passportListener);
            }
        } else {
            moveToNextPassenger();
        }
    }
}
