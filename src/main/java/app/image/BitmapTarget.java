package app.image;

import android.graphics.Bitmap;

/**
 * Called from onPostExecute. The bitmap is null when the download failed.
 */
public interface BitmapTarget {
    void onBitmapLoaded(Bitmap bitmap);
}
