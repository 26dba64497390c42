/*
 * Empty interface with no methods, so implementing it adds no behaviour.
 */
package app.booking.search2;

public interface Marker {
}
