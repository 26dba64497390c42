/*
 * Caches decoded bitmaps by URL for Volley's ImageLoader, in an LruCache that measures its size in
 * kilobytes and drops the least recently used bitmaps once that size passes its budget.
 */
package app;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache() {
        // The budget is one eighth of the heap limit, in KB. For example, a 256 MB limit gives
        // 262144 KB / 8 = 32768 KB.
        super((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    }

    @Override
    public int sizeOf(final String key, final Bitmap bitmap) {
        // Returns KB so that it matches the budget's unit. A bitmap under 1024 bytes rounds down
        // to 0.
        return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
    }

    @Override
    public Bitmap getBitmap(final String url) {
        return get(url);
    }

    @Override
    public void putBitmap(final String url, final Bitmap bitmap) {
        put(url, bitmap);
    }
}
