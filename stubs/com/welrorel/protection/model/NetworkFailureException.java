/*
 * Stand-in for the app-protection token SDK's network failure (not served by any registry): a
 * ProtectionException without a retry delay.
 */
package com.welrorel.protection.model;

import app.builder.Maybe;

public final class NetworkFailureException extends ProtectionException {
    public NetworkFailureException(Exception cause, long time) {
        super(cause, time, Maybe.<Long>empty());
    }
}
