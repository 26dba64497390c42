package app.booking.support;

/**
 * Callback with one method for each outcome of an image load: failed or loaded.
 */
public interface ResultListener {
    void onImageFailed();
    void onImageLoaded();
}
