/*
 * Callback with one method for an image that was shown and one for a failed download.
 */
package app.image;

public interface ImageLoadListener {
    void onSuccess();

    void onFailure();
}
