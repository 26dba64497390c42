/*
 * Unchecked processing error, built with or without a detail message.
 */
package d.a.c.errors;

public class ProcessingException extends SdkRuntimeException {
    public ProcessingException() {
        super();
    }

    public ProcessingException(final String s) {
        super(s);
    }
}
