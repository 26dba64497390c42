/*
 * Marker interface with no methods, given to PassengerListAdapter as its host.
 */
package app.email.resend;

public interface PassengerListHost {
}
