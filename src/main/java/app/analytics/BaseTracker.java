/*
 * A non-final, empty subclass of AbstractTracker that can itself be extended.
 */
package app.analytics;

public class BaseTracker extends AbstractTracker {
}
