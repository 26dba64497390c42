/*
 * Callback for a chosen flight, given its number and date as strings.
 */
package app.flightstatus2;

public interface SelectionListener {

    void onSelected(String flightNumber, String flightDate);
}
