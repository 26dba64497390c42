/*
 * Drives cancellation of a booked trip along two paths: a plain cancel posted through
 * BookingHelper, whose JSON reply goes to a CancelResponseListener, and a refundable cancel sent
 * through a Retrofit CancelRefundableTripApi, whose reply comes back to this object's onResponse
 * or onFailure. On success both paths mark the trip cancelled in the shared UserProfile and on the
 * trip itself, and set MyFlightsFragment.pendingRefresh. Both then show a success dialog whose
 * buttons run refreshAction. The screen is cast to ConfirmCancelFragment in several places, so it
 * must be that fragment. paymentInfo is filled by the fragment before the user can start
 * cancelWithRefund.
 */
package app.trip.cancel;

import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.checkin.ui.MyFlightsFragment;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;
import app.errors.ErrorMessages;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.apis.reservation.CancelRefundableTripApi;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.reservation.PaymentInformation;
import aero.developer.itravel.foo.objects.reservation.cancelbooking.CancelResponse;
import aero.developer.itravel.foo.objects.reservation.cancelbooking.PaymentCard;
import aero.developer.itravel.foo.objects.reservation.cancelbooking.RefundResponse;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.internal.Primitives;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the Retrofit callback for the refundable cancel call that cancelWithRefund enqueues.
 */
public class CancelBookingController implements Callback<JsonObject> {

    public Context context;
    public Trip trip;
    public CancelView screen;
    public RefundResponse refundResponse;
    /**
     * Set by ConfirmCancelFragment only when the first payment entry has a card number of at least
     * four characters after trimming; otherwise it stays null and the refund request carries no
     * paymentCard.
     */
    public PaymentInformation paymentInfo;

    public CancelBookingController(Context context, Trip trip, RefundResponse refundResponse, CancelView screen) {
        this.context = context;
        this.trip = trip;
        this.refundResponse = refundResponse;
        this.screen = screen;
    }

    /**
     * Sends the cancel request for the reservation's booking reference with SMS and email notices
     * turned on. The listener keeps a reference to this controller and reads trip, context and
     * refreshAction from it when the reply arrives.
     */
    public void cancelBooking() {
        Context context = this.context;
        String bookingReference = trip.getBook().getAirReservations().getBookingReferenceID();
        CancelResponseListener responseListener = new CancelResponseListener(this);
        String url = UrlBuilder.buildCancelReservationUrl(bookingReference);
        JSONObject body = new JSONObject();
        try {
            body.put("sendSms", true);
            body.put("sendEmail", true);
        } catch (Exception cancelException) {
        }

        BookingHelper.postWithFlags(context, url, body, responseListener, true, false);
        // The cast requires context to be an Activity; the fragment passes getActivity().
        BookingHelper.trackScreen((Activity) this.context, R.string.BOOK_CANCEL);
    }

    /**
     * Runs from either button of the success dialog to close the confirmation screen, so screen
     * must be a ConfirmCancelFragment.
     */
    public Runnable refreshAction = () -> {
        ConfirmCancelFragment confirmCancelFragment = (ConfirmCancelFragment) screen;
        if (confirmCancelFragment.refundResponse != null) {
            confirmCancelFragment.hideKeyboardAndPop(confirmCancelFragment);
        }
        confirmCancelFragment.hideKeyboardAndPop(confirmCancelFragment);
    };


    public void cancelWithRefund() {
        double total = 0.0;
        try {
            // The refund total is read as an amount, then a space, then the currency; for example
            // "120.50 USD" gives 120.5.
            String[] parts=refundResponse.getTotalAmountToBeRefunded().split(" ");
            total = Double.parseDouble(parts[0]);
        } catch (Exception ignored) {}
        // A null, blank or non-numeric total leaves total at 0.0, so it gets the same dialog as a
        // zero refund and no request is sent.
        if( total<=0 ){
            String extra= DialogHelper.getStringById(R.string.cancel_refund_concessionary_msg);
            extra+= "ADD_CONTACT_CALL_CENTER_ACTION";
            TravelUtils.createDialogBuilder(-1,extra ,"", DialogHelper.getStringById(R.string.dialog__dismiss),context,null,null);
            return;
        }

        // The request is built only after the user agrees in this confirmation dialog.
        TravelUtils.createDialogBuilder(-1, context.getString(R.string.cancel_booking_Confirm), context.getString(R.string.booking__dialog_agree), context.getString(R.string.dialog__cancel), context, () -> {
            PaymentCard card = null;
            if (paymentInfo != null) {
                String cardNumber = paymentInfo.getCreditCard();
                String cardType = paymentInfo.getCardType();
                String nameOnCard = paymentInfo.getNameOnCard();
                card = new PaymentCard();
                card.setCardNumber(cardNumber);
                card.setCardCode(cardType);
                card.setCardHolderName(nameOnCard);
            }
            Context context = this.context;
            // The path id comes from the fragment's tripId field, not from the booking reference
            // used by cancelBooking.
            String pnr = ((ConfirmCancelFragment) screen).tripId;
            String refundURL = UrlBuilder.getCancelReservationBaseUrl();
            // With no base URL or no API client, nothing is sent, but the screen is still tracked
            // below.
            if (!TextUtils.isEmpty(refundURL)) {
                CancelRefundableTripApi api = BookingHelper.createApiClient(refundURL, CancelRefundableTripApi.class);
                if (api != null) {
                    Map<String, Object> body = new ArrayMap<>();
                    body.put("cancelReason", "User cancelled PNR on mobile");
                    body.put("sendSms", true);
                    body.put("sendEmail", true);
                    if (card != null)
                        body.put("paymentCard", card);
                    // The reply is delivered to this controller's onResponse or onFailure.
                    DialogHelper.enqueueCall(context, api.cancelTrip(pnr, DialogHelper.toRequestBody(body)), this, true);
                }
            }
            BookingHelper.trackScreen((Activity) this.context, R.string.BOOK_CANCEL_REFUND);
        }, null);
    }

    /**
     * A non-2xx reply or an empty body produces no dialog at all. A body that lists errors shows
     * those errors even if it also reports success. A body with neither errors nor a success flag
     * gets the generic error.
     */
    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful() && response.body() != null) {
            CancelResponse cancelResponse;
            Gson gson = new Gson();
            cancelResponse = response.body() == null ? null : gson.fromJson(response.body(), CancelResponse.class);
            cancelResponse = Primitives.wrap(CancelResponse.class).cast(cancelResponse);
            if (cancelResponse != null && cancelResponse.getErrors() != null && !cancelResponse.getErrors().isEmpty()) {
                TravelUtils.showErrorDialog(-1, ErrorMessages.getErrorMessageSystemFirst(cancelResponse.getErrors()), null, context);
            } else if (cancelResponse != null && cancelResponse.isSuccess()) {
                // These are the same success steps as in CancelResponseListener, except that the
                // winner-coupon and reminder cleanup is not done here.
                MyFlightsFragment.pendingRefresh = true;
                UserProfile.getInstance().cancelTrip(trip);
                trip.getBook().setCanceled(true);
                trip.setIsCanceledTrip(true);
                if (context != null) {
                    String message = context.getString(R.string.cancel_booking_success);
                    String positiveButtonLabel = context.getString(R.string.dialog__dismiss);
                    String negativeButtonLabel = null;
                    TravelUtils.showConfirmDialog(-1, message, positiveButtonLabel, negativeButtonLabel, context, refreshAction, refreshAction, false);
                }
            } else {
                TravelUtils.showErrorDialog(-1, context.getString(R.string.cancel_booking_error), null, context);
            }
        }
    }

    /**
     * Network or conversion failures show the generic cancel error.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        TravelUtils.showErrorDialog(-1, context.getString(R.string.cancel_booking_error), null, context);
    }
}
