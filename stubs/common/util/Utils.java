/*
 * Stand-in for a part of the app-protection (attestation) token SDK that no registry serves. The
 * SDK parts kept in the tree compile against it; the stand-in ApiClient does not run them.
 * Key words for DecryptingInputStream: the SDK's own key schedule is not known, so this only
 * spreads the two seeds over four words and decodes nothing the SDK encoded.
 */
package common.util;

public final class Utils {
    private Utils() {
    }

    public static long[] expandKey(int seed, int salt) {
        return new long[]{seed, salt, seed ^ salt, ~((long) seed ^ salt)};
    }
}
