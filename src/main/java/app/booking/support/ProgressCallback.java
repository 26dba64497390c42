package app.booking.support;

/**
 * Receives a picked date as year, month (0 for January) and day, plus a separate cancel notice.
 */
public interface ProgressCallback {

    void onDateSet(int year, int month, int dayOfMonth);

    void onCancel();
}
