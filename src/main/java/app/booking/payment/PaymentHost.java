/*
 * Empty marker type for the payment host; the callbacks cast it to BookingSummaryFragment.
 */
package app.booking.payment;

public interface PaymentHost
{
}
