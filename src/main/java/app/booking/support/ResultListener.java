package app.booking.support;

/**
 * Callback with one method for each outcome: cancel or confirm.
 */
public interface ResultListener {
    void onCancel();
    void onConfirm();
}
