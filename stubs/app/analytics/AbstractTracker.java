/*
 * Stand-in for an Adobe Mobile SDK internal base class whose renamed subclasses sit in
 * app/analytics (not reachable from any served artifact). The subclasses add nothing and nothing
 * calls them, so it has no members.
 */
package app.analytics;

public abstract class AbstractTracker {
}
