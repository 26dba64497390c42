/*
 * Declares no members; BaggageResultFragment implements it as a type marker.
 */
package app.baggage.track;

public interface TrackingMarker  {
}
