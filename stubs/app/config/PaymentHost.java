/*
 * Stand-in for a part of the app-protection (attestation) token SDK that no registry serves. The
 * SDK parts kept in the tree compile against it; the stand-in ApiClient does not run them.
 * Names a decoder entry in an SDK record; also the holder of one of the SDK's branch
 * counters.
 */
package app.config;

public final class PaymentHost {
    public static int mask;
    public static int seed = 1;

    private PaymentHost() {
    }

    public static String toToken(TokenRecord record) {
        return record.text;
    }
}
