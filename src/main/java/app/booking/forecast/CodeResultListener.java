package app.booking.forecast;

public interface CodeResultListener {
    /**
     * Reports a code together with whether it was found valid.
     */
    void onResult(String code, boolean valid);
}
