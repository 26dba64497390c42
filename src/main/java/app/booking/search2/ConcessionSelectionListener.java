/*
 * Callback that receives the confirmed passenger counts and any concession choice.
 */
package app.booking.search2;

public interface ConcessionSelectionListener {
	void setConcessionSelectedPassengers(ConcessionaryPassengers details);
}
