/*
 * A checked exception that only carries another exception as its cause.
 */
package com.welrorel.protection.wrapper;

public final class WrappedException extends Exception {

    public WrappedException(final Exception cause) {
        super(cause);
    }
}
