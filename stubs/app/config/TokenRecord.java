/*
 * Stand-in for a part of the app-protection (attestation) token SDK that no registry serves. The
 * SDK parts kept in the tree compile against it; the stand-in ApiClient does not run them.
 * A decoder entry of a resource key; also the holder of one of the SDK's branch counters.
 */
package app.config;

import app.cache.model.NameToken;

import java.util.LinkedHashSet;
import java.util.Set;

public final class TokenRecord {
    public static int mask;
    public static int seed = 1;
    public final String text;
    public final String hint;
    public final String type;
    public final int rank;

    public TokenRecord(String text, String hint, String type, int rank) {
        this.text = text;
        this.hint = hint;
        this.type = type;
        this.rank = rank;
    }

    public static Set<String> extractText(Iterable<NameToken> tokens) {
        Set<String> texts = new LinkedHashSet<>();
        for (NameToken token : tokens) {
            texts.add(token.text);
        }
        return texts;
    }
}
