/*
 * Callback through which the adapter reports its full passenger list after any possible change in
 * selection.
 */
package app.checkin.passenger.select;

import java.util.List;

public interface PassengerSelectionListener {
    void onSelectionChanged(List<SelectablePassenger> passengers);
}
