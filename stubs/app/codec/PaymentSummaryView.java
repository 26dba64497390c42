/*
 * Stand-in for a part of the app-protection (attestation) token SDK that no registry serves. The
 * SDK parts kept in the tree compile against it; the stand-in ApiClient does not run them.
 * An element of the SDK request record's optional item collection (app.codec.Request.items).
 */
package app.codec;

public final class PaymentSummaryView {
    public final Iterable<String> first;
    public final Iterable<String> second;

    public PaymentSummaryView(Iterable<String> first, Iterable<String> second) {
        this.first = first;
        this.second = second;
    }
}
