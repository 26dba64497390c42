/*
 * Empty marker interface; implementing it adds no members or behavior.
 */
package app.booking.flights;

public interface ItemMarker {

}
