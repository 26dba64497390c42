/*
 * Marker interface with no methods; it is the type of the callback held by ResendEmailDialogs.
 */
package app.email.resend;

public interface ResendEmailHost {
}
