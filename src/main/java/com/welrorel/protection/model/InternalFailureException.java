/*
 * Wraps a failing exception with a context code and an optional config code. A null exception
 * fails at once with NullPointerException.
 */
package com.welrorel.protection.model;

import app.builder.Maybe;

import java.util.Objects;

public final class InternalFailureException extends ProtectionException {

    public InternalFailureException(final Exception user,
                                    final long contextCode,
                                    final Maybe<Long> configCode) {
        super(Objects.requireNonNull(user), contextCode, configCode);
    }
}
