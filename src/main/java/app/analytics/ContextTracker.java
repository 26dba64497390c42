/*
 * An empty, extendable subclass of PaymentHost adding no members or overrides.
 */
package app.analytics;

public class ContextTracker extends PaymentHost {
}
