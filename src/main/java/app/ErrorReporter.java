package app;

import android.util.Log;

/**
 * Records an exception that was caught and handled where it happened, with the stack of the
 * place that reports it.
 */
public final class ErrorReporter {

    public static void report() {
        Log.w("ErrorReporter", "handled exception", new Throwable());
    }
}
