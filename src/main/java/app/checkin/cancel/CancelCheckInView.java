/*
 * Callbacks the cancel check-in screen receives: boarding flow, additional info and passenger
 * selection events.
 */
package app.checkin.cancel;

import app.callbacks2.AdditionalInfoCallback;
import app.checkin.ui.BoardingFlowListener;
import app.checkin.passenger.select.PassengerSelectionListener;

public interface CancelCheckInView extends BoardingFlowListener, AdditionalInfoCallback, PassengerSelectionListener {
}
