/*
 * Final unchecked exception extending SdkRuntimeException directly, with optional message.
 */
package d.a.c.errors;

public final class ValidationException extends SdkRuntimeException {
    public ValidationException() {
        super();
    }

    public ValidationException(final String s) {
        super(s);
    }
}
