/*
 * Stand-in for the app-protection token SDK's base failure (not served by any registry). It keeps
 * the clock time of the failure (a) and the optional retry delay in ms (b) that the SDK parts in
 * the tree read.
 */
package com.welrorel.protection.model;

import app.builder.Maybe;

public class ProtectionException extends Exception {
    public final long a;
    public final Maybe<Long> b;

    public ProtectionException(Exception cause, long time, Maybe<Long> retryDelay) {
        super(cause);
        this.a = time;
        this.b = retryDelay;
    }
}
