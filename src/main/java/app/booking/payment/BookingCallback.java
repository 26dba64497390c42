/*
 * Handles the server's answer to a booking request. An error message is shown as a booking error
 * on the sender's host fragment. A JSON reply is parsed into a Book and handed to that fragment as
 * the booking result. Either way, the progress dialog is closed afterwards.
 */
package app.booking.payment;

import app.booking.tasks.DialogHelper;
import app.booking.payment2.BookingSummaryFragment;
import app.booking3.BookingResponseParser;
import app.net.request.ResponseListener;

import aero.developer.itravel.foo.objects.Book;

import org.json.JSONObject;

public class BookingCallback
    implements ResponseListener
{
    /**
     * The host of this sender must be a BookingSummaryFragment, since both handlers cast it.
     */
    public final BookingTicketSender sender;

    public BookingCallback(BookingTicketSender bookingticketsender)
    {
        sender = bookingticketsender;
    }

    @Override
    public void onError(String message)
    {
        ((BookingSummaryFragment)sender.host).showBookingError(message);
        DialogHelper.dismissProgressDialog();
    }

    @Override
    public void onJsonResponse(JSONObject jsonobject)
    {
        Book book = (new BookingResponseParser(jsonobject, true)).book;
        ((BookingSummaryFragment)sender.host).onBookingResult(book);
        DialogHelper.dismissProgressDialog();
    }
}
