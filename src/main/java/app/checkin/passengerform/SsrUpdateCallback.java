/*
 * Handles the response to the SSR update. On success it applies the Book and starts the next
 * pending step in this order: the FQTV request at rowCount, else the passenger payload at
 * rowCount, else GST info, else success. A failure shows a service error dialog with either the
 * update-failed text or the transport message, and nothing further is sent.
 */
package app.checkin.passengerform;

import app.booking3.BookingResponseParser;
import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.checkin.ui.MyFlightsFragment;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.SSR;
import aero.developer.itravel.foo.objects.managebooking.FQTVRequest;
import aero.developer.itravel.foo.objects.managebooking.PassengerInformationPayload;

import org.apache.commons.collections.CollectionUtils;

import java.util.List;

import org.json.JSONObject;

public class SsrUpdateCallback implements ResponseListener {

    public final PassengerFormPresenter form;

    public SsrUpdateCallback(PassengerFormPresenter form) {
        this.form = form;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        List<SSR> ssrList = form.ssrList;
        // The refresh flag is set only when SSR items exist, and before parsing, so it stays set
        // even if the update then fails.
        if (ssrList != null && !ssrList.isEmpty()) {
            MyFlightsFragment.pendingRefresh = true;
        }
        BookingResponseParser parser = new BookingResponseParser(response);
        Book book = parser.book;
        if (book != null && book.isSuccess()) {
            PassengerFormPresenter.applyBookUpdate(form, book);
            // Each step returns right after sending, so only one request is in flight. The same
            // rowCount indexes whichever list is used; if it has passed a list's end, that step is
            // skipped and the next one is tried.
            if (!CollectionUtils.isEmpty(form.updatedFqtvRequests)) {
                if (form.rowCount < form.updatedFqtvRequests.size()) {
                    final FQTVRequest request = form.updatedFqtvRequests.get(form.rowCount);
                    BookingHelper.submitFqtvRequest(form.fragment.getContext(), request, form.titlePrefix,
                            form.fragment.getResources().getString(R.string.manage_booking_updating_fqtv), form.fqtvListener);
                    return;
                }
            }
            if (!CollectionUtils.isEmpty(form.payloads)) {
                if (form.rowCount < form.payloads.size()) {
                    PassengerInformationPayload pay = form.payloads.get(form.rowCount);
                    BookingHelper.submitPassengerInformation(form.fragment.getContext(), pay,
                            form.titlePrefix,
                            form.fragment.getResources().getString(R.string.manage_booking_updating_passport_info),
                            form.passportListener);
                    return;
                }
            }
            if (!form.gstInfoList.isEmpty()) {
                BookingHelper.submitGstInfo(form.fragment.getContext(), form.gstInfoList,
                        form.titlePrefix, form.currentPassenger.getLastName(),
                        form.fragment.getResources().getString(R.string.manage_booking_updating_gst),
                        form.gstListener);
            } else {
                // With nothing else pending, success is shown directly, without consulting the
                // failure lists as the other callbacks do.
                PassengerFormPresenter.saveAndShowSuccess(form);
            }
        } else {
            // Unlike FQTV and passport failures, which are collected and skipped, an SSR failure
            // ends the chain with this dialog.
            TravelUtils.showServiceErrorDialog(AppController.getContext().getString(R.string.update_pax_info_failed) + "\n", null, form.fragment.getContext(), true);
        }
    }

    @Override
    public void onError(String msg) {
        TravelUtils.showServiceErrorDialog(msg + "\n", null, form.fragment.getContext(), true);
    }
}
