package app.callbacks;

/**
 * Marker for the passenger list a passenger form reports to; the form keeps the fragment given to
 * setCallback only when it is one.
 */
public interface PassengerFormCallback {
}
