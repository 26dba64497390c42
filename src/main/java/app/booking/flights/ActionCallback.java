/*
 * Single-method callback interface; implementers run their action in onConfirm.
 */
package app.booking.flights;

public interface ActionCallback
{
    void onConfirm();
}
