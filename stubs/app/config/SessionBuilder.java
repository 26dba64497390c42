/*
 * Stand-in for a part of the app-protection (attestation) token SDK that no registry serves. The
 * SDK parts kept in the tree compile against it; the stand-in ApiClient does not run them.
 * Turns the token request's parts into the payload sent to the service: the three parts'
 * texts, one per line.
 */
package app.config;

import app.cache.model.TokenGroup;

import lib.data.text.Payload;

public final class SessionBuilder {
    private SessionBuilder() {
    }

    public static Payload buildSession(TokenGroup group) {
        return new Payload(group.first.text + "\n" + group.second.text + "\n"
                + (group.third.isPresent() ? group.third.get().text : ""));
    }
}
