/*
 * Final ProcessingException subclass that always takes a detail message.
 */
package d.a.c.errors;

public final class TimeoutException extends ProcessingException {

    public TimeoutException(final String message) {
        super(message);
    }
}
