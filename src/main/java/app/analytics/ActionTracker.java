/*
 * A final, empty subclass that inherits all behavior from AbstractActionTracker unchanged.
 */
package app.analytics;

public final class ActionTracker extends AbstractActionTracker {
}
