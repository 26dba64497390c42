/*
 * Declares a one-method callback that passes a selected int index to its implementer.
 */
package app.callbacks2;

public interface IntCallback {
    void onSelected(int idx);
}
