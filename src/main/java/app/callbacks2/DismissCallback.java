/*
 * Declares a callback with a single no-argument method, onDismiss, for its implementer.
 */
package app.callbacks2;

public interface DismissCallback {
    void onDismiss();
}
