/*
 * Stand-in for a part of the app-protection (attestation) token SDK that no registry serves. The
 * SDK parts kept in the tree compile against it; the stand-in ApiClient does not run them.
 * Reads the session the service hands out before a token request: a code line and a value
 * line.
 */
package app.config;

import app.cache.model.CodeToken;
import app.cache.model.ValueToken;
import app.codec.Pair2;

import d.a.errors.ChainedRuntimeException;

import lib.data.text.Payload;

public final class SessionRequestParser {
    private SessionRequestParser() {
    }

    public static Pair2 parseRequest(Payload payload) throws ChainedRuntimeException {
        String[] lines = payload.text.split("\n", 2);
        if (lines.length < 2) {
            throw new ChainedRuntimeException("Malformed session: " + payload.text);
        }
        return new Pair2(new CodeToken(lines[0]), new ValueToken(lines[1]));
    }
}
