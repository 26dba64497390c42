/*
 * Stand-in for a part of the app-protection (attestation) token SDK that no registry serves. The
 * SDK parts kept in the tree compile against it; the stand-in ApiClient does not run them.
 * Reads the service's token answer. The stand-in takes the whole text as the token and
 * gives it no lifetime of its own (0 seconds).
 */
package app.config;

import app.builder.Maybe;
import app.cache.model.Token;
import app.cache.model.ValueToken;

import com.welrorel.protection.model.ProtectionException;

import lib.data.text.Payload;

public final class SessionParser {
    private SessionParser() {
    }

    public static ErrorResponse parseSession(Payload payload) throws ProtectionException {
        Maybe<Token> token = payload.text.isEmpty() ? Maybe.<Token>empty() : Maybe.<Token>of(new ValueToken(payload.text));
        return new ErrorResponse(token, 0L);
    }
}
