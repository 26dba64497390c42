package d.a.errors;

/**
 * A RuntimeException that chains with the root cause, if any.
 */
public final class ChainedRuntimeException extends RuntimeException {
    public ChainedRuntimeException(final String msg) {
        super(msg);
    }

    public ChainedRuntimeException(final String msg, final Throwable cause) {
        super(msg, cause);
    }

    /**
     * Reuses the cause's message; a null cause throws NullPointerException here.
     */
    public ChainedRuntimeException(final Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
