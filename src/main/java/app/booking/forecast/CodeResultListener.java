package app.booking.forecast;

public interface CodeResultListener {
    /**
     * Reports the picked code together with whether it differs from the current choice.
     */
    void onResult(String code, boolean selectionChanged);
}
