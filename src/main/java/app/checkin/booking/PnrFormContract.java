/*
 * Empty marker interface that AddTripPnrFragment implements as the presenter's view.
 */
package app.checkin.booking;

public interface PnrFormContract {
}
