/*
 * Unchecked exception that the other errors here extend, with optional message.
 */
package d.a.c.errors;

public class SdkRuntimeException extends RuntimeException {
    public SdkRuntimeException() {
        super();
    }

    public SdkRuntimeException(final String s) {
        super(s);
    }
}
