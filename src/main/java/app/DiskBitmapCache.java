/*
 * Stores images for Volley's ImageLoader in a DiskLruCache under the app cache directory, one
 * entry per URL with a single value slot. putBitmap compresses the bitmap into that slot with the
 * configured format and quality, and getBitmap decodes it back. Both key the entry by the decimal
 * string of the URL's hashCode, so a write and a read meet only when they use the same URL string.
 */
package app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskBitmapCache implements ImageLoader.ImageCache {

    public DiskLruCache cache;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    /**
     * These defaults stay in place when DiskLruCache.open throws, because the constructor's
     * assignments come after that call.
     */
    public int quality = 70;

    public DiskBitmapCache(Context context, String uniqueName, int maxSize, Bitmap.CompressFormat compressFormat, int quality) {
        try {
            final String cachePath = context.getCacheDir().getPath();
            cache = DiskLruCache.open(new File(cachePath + File.separator + uniqueName), 1, 1, maxSize);
            this.compressFormat = compressFormat;
            this.quality = quality;
        } catch (IOException ignored) {
        }
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        DiskLruCache.Editor editor = null;
        try {
            final String key = String.valueOf(url.hashCode());
            // DiskLruCache returns a null editor while another edit of the same key is open, and
            // then this bitmap is not stored.
            editor = cache.edit(key);
            if (editor == null) {
                return;
            }

            OutputStream os = null;
            boolean success;
            try {
                // The stream is closed before commit or abort, so the compressed bytes reach the
                // entry file first.
                os = new BufferedOutputStream(editor.newOutputStream(0), 8192);

                success = bitmap.compress(compressFormat, quality, os);
            } finally {
                if (os != null) {
                    os.close();
                }
            }
            if (success) {
                cache.flush();
                // Complete the edit; with the editor's error flag set it is completed as failed and the entry removed
                editor.commit();
            } else {
                // A failed compress discards the partial entry instead of keeping truncated data.
                editor.abort();
            }
        } catch (IOException e) {
            try {
                if (editor != null) {
                    editor.abort();
                }
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public Bitmap getBitmap(String url) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            snapshot = cache.get(String.valueOf(url.hashCode()));
            if (snapshot == null) {
                return null;
            }
            // Only index 0 is read, matching the single value written through editor.newOutputStream(0).
            final InputStream in = snapshot.getInputStream(0);
            Bitmap inputStreamBitmap = null;
            if (in != null) {
                // decodeStream returns null for bytes it cannot decode, so a corrupt entry reads
                // as a cache miss.
                inputStreamBitmap = BitmapFactory.decodeStream(new BufferedInputStream(in, 8192));
            }
            return inputStreamBitmap;
        } catch (IOException e) {
            return null;
        } finally {
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }
}
