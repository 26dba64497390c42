package app.booking.support;

/**
 * Receives index, elapsed and step progress values, plus a separate cancel notice.
 */
public interface ProgressCallback {

    void onProgress(int index, int elapsed, int step);

    void onCancel();
}
