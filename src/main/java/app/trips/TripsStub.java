/*
 * An empty class with no fields or methods in the trips package.
 */
package app.trips;

public class TripsStub {
}
