/*
 * A final, empty subclass of PaymentHost adding no members or overrides.
 */
package app.analytics;

public final class DataTracker extends PaymentHost {
}
