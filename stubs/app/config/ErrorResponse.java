/*
 * Stand-in for a part of the app-protection (attestation) token SDK that no registry serves. The
 * SDK parts kept in the tree compile against it; the stand-in ApiClient does not run them.
 * The token service's answer: the token, if any, and how many seconds it stays valid.
 */
package app.config;

import app.builder.Maybe;
import app.cache.model.Token;
import app.model.CertificateKey;

import data.model.marker.MarkerValue;

public final class ErrorResponse {
    public final Maybe<Token> parsed;
    public final long ttlSeconds;

    public ErrorResponse(Maybe<Token> parsed, long ttlSeconds) {
        this.parsed = parsed;
        this.ttlSeconds = ttlSeconds;
    }

    /** The certificate key as one element of an SDK record. */
    public static MarkerValue parse(CertificateKey key) {
        return new MarkerValue(String.valueOf(key.nameHolder));
    }
}
