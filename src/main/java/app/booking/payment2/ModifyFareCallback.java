/*
 * Handles the reply to a booking-modification request. It parses the JSON with Gson into
 * ModifyBookingResponseNoReissueFare. On success it builds a header naming the arrival city of the
 * presenter's last outbound flight, then asks the presenter's payment task target, as a
 * PaymentHandler, to submit with the last name for this booking reference. A failure shows an
 * error dialog with the response's error list, a generic service-down text, or the raw error
 * string.
 */
package app.booking.payment2;

import app.booking.payment.PaymentHandler;
import app.booking.payment.BookingTicketSender;
import app.booking.support.TravelUtils;
import app.errors.ErrorMessages;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.booking.modify.ModifyBookingResponseNoReissueFare;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import org.json.JSONObject;

public class ModifyFareCallback implements ResponseListener {

    public final Context context;
    public final String bookingRef;
    /**
     * Supplies the outbound option, the hosting fragment's activity and the payment task read on
     * success.
     */
    public final PaymentSummaryPresenter parent;

    public ModifyFareCallback(PaymentSummaryPresenter parent, String bookingRef, Context context) {
        this.parent = parent;
        this.bookingRef = bookingRef;
        this.context = context;
    }

    @Override
    public void onJsonResponse(JSONObject jsonResponse) {
        ModifyBookingResponseNoReissueFare response = new Gson().fromJson(jsonResponse.toString(), ModifyBookingResponseNoReissueFare.class);

        if (response.isSuccess()) {
            // Takes the last flight of the outbound option as the final arrival. With flights A→B
            // and B→C, size 2 minus 1 gives index 1, so city C. Needs at least one flight.
            String arrivalCity = parent.outboundOption.getFlights().get(parent.outboundOption.getFlights().size() - 1).getArrivalAirport().getAirportCityByLocale();
            FragmentActivity activity = parent.fragment.getActivity();
            String header = context.getString(R.string.mytripsv2__tripsflightadapter_change_booking_set_header, arrivalCity);
            BookingTicketSender paymentTask = parent.paymentTask;
            // Without a payment task, a successful response shows nothing.
            if (paymentTask != null) {
                ((PaymentHandler) paymentTask.target).submitWithLastName(activity, bookingRef, header);
            }
        } else if (response.getErrors() != null && response.getErrors().size() > 0) {
            // Only a list of one or more errors reaches this branch. A null or empty
            // list gets the generic service-down text.
            TravelUtils.showErrorDialog(-1, ErrorMessages.getErrorMessageSystemFirst(response.getErrors()), null, context);
        } else {
            TravelUtils.showErrorDialog(-1, context.getString(R.string.error__service_down), null, context);
        }
    }

    @Override
    public void onError(String error) {
        // Transport errors show their message text unchanged.
        TravelUtils.showErrorDialog(-1, error, null, context);
    }

}
