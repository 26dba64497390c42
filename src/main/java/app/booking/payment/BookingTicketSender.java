package app.booking.payment;

import app.BookingHelper;
import app.booking.support.UrlBuilder;

import aero.developer.itravel.foo.objects.BookingPoster;
import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;
import aero.developer.itravel.foo.objects.booking.modify.ModifyBookingPayload;
import aero.developer.itravel.foo.objects.config.BillDeskPayment;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends ticket and booking requests for one payment flow. Every constructor stores a
 * PaymentHandler in target, which is what lets sendTicket cast it back.
 */
public class BookingTicketSender {

    public TicketSenderTarget target;

    public PaymentHost host;
    public Context context;
    public CreditCardPaymentInfo cardInfo;
    public BillDeskPayment billDeskPayment;

    /**
     * Only this constructor sets mandatory3d. Every other constructor leaves it at false and
     * leaves cardInfo or billDeskPayment null as shown.
     */
    public BookingTicketSender(PaymentHost host, boolean mandatory3d, BookingPoster bookingPoster, CreditCardPaymentInfo cardInfo, Context c) {
        this.target = new PaymentHandler(bookingPoster, host, c);
        this.host = host;
        this.mandatory3d = mandatory3d;
        this.context = c;
        this.cardInfo = cardInfo;
    }

    public void submitBooking(BookingPoster bookingPoster)
    {
        // This object is passed to the callback, so the callback can reach host, context and
        // target once the email request completes.
        BookingHelper.emailBooking(bookingPoster,new BookingCallback(this));
    }

    public void sendTicket()
    {
        // The cast holds because every constructor assigns a PaymentHandler. The payload and
        // booking reference come from that handler, not from this object's fields.
        PaymentHandler h = (PaymentHandler) target;
        ModifyBookingPayload modifyPayload = h.modifyPayload;
        String pnr = h.bookingRef;
        ModifyBookingCallback responseHandler = new ModifyBookingCallback(h);

        Context c = h.context;
        final String modBookUrl = UrlBuilder.buildLoadModifyBooking(pnr);
        // If the URL is empty, nothing is posted and no callback fires.
        if (!TextUtils.isEmpty(modBookUrl)) {
            JSONObject jsonObj = null;

            try {
                com.google.gson.GsonBuilder gson = new com.google.gson.GsonBuilder();
                gson.disableHtmlEscaping();
                // A null result skips the post entirely. If the JSON cannot be parsed, the catch
                // returns and nothing is posted either way.
                String payloadJson = gson.create().toJson(modifyPayload);

                if (payloadJson != null) {
                    jsonObj = new JSONObject(payloadJson);
                    // Both notification flags are forced on here.
                    jsonObj.put("sendSms", true);
                    jsonObj.put("sendEmail", true);

                    BookingHelper.postWithFlags(c,modBookUrl, jsonObj, responseHandler, false, false, false, null);
                }
            } catch (JSONException e) {
                // do nothing
                return;
            }
        }
    }

    public boolean mandatory3d;

    /**
     * Payment by credit card
     */
    public BookingTicketSender(PaymentHost host, BookingPoster bookingPoster, CreditCardPaymentInfo cardInfo, Context context, BillDeskPayment billDeskPayment) {
        // Leaves mandatory3d false.
        this.target = new PaymentHandler(bookingPoster, host, context);
        this.host = host;
        this.context = context;
        this.cardInfo = cardInfo;
        this.billDeskPayment = billDeskPayment;
    }

    public BookingTicketSender(PaymentHost host, BookingPoster bookingPoster, Context context) {
        this.host = host;
        this.target = new PaymentHandler(bookingPoster, host, context);
        this.context = context;
    }

    /**
     * Payment of modified booking.
     */
    public BookingTicketSender(PaymentHost host, ModifyBookingPayload modifyPayload, String pnr, Context c) {
        // Leaves cardInfo and billDeskPayment null. target carries the modify payload and pnr that
        // sendTicket reads back.
        this.host = host;
        this.context = c;
        target = new PaymentHandler(modifyPayload, pnr, host, c);
    }


}
