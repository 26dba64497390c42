package app.image;

import android.graphics.Bitmap;

/**
 * Called from onPostExecute with the downloaded bitmap. A failed download does not call it.
 */
public interface BitmapTarget {
    void onBitmapLoaded(Bitmap bitmap);
}
