package app.checkin.ui;

import app.booking2.Marker;
import app.callbacks2.AdditionalInfoCallback;

/**
 * Callback contract for the trip check-in views.
 * Combines the boarding flow callbacks, the additional info callback and
 * the marker interface into a single interface.
 */
public interface ViewContract extends BoardingFlowListener, AdditionalInfoCallback, Marker {
}
