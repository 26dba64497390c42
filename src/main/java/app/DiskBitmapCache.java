package app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.volley.toolbox.m;
import e.k.a.c_2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Disk bitmap cache keyed by the URL's hashCode. Two URLs with equal hash codes share one entry.
 */
public class DiskBitmapCache implements m.b_2 {

    public c_2 cache;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    public int quality = 70;

    public DiskBitmapCache(Context context, String uniqueName, int maxSize, Bitmap.CompressFormat compressFormat, int quality) {
        // If opening throws, cache stays null and the defaults JPEG and 70 are kept.
        try {
            final String cachePath = context.getCacheDir().getPath();
            cache = c_2.a(new File(cachePath + File.separator + uniqueName), 1, 1, maxSize);
            this.compressFormat = compressFormat;
            this.quality = quality;
        } catch (IOException ignored) {
        }
    }

    @Override
    public void a(String url, Bitmap bitmap) {
        c_2.a_2 editor = null;
        try {
            // Example: "abc".hashCode() is 96354, giving key "96354". Negative hash codes give
            // keys such as "-123".
            final String key = String.valueOf(url.hashCode());
            editor = cache.a(key, -1);
            // With no editor the bitmap is not stored.
            if (editor == null) {
                return;
            }

            OutputStream os = null;
            boolean success;
            try {
                os = new BufferedOutputStream(editor.a(0), 8192);

                success = bitmap.compress(compressFormat, quality, os);
            } finally {
                // The stream is closed before the edit is finished, so all compressed bytes are
                // written first.
                if (os != null) {
                    os.close();
                }
            }
            if (success) {
                cache.flush();
                // Complete the edit; with the editor's error flag set it is completed as failed and the entry removed
                if (editor.c) {
                    c_2.a(editor.this$0, editor, false);
                    editor.this$0.d(editor.a.a);
                } else {
                    c_2.a(editor.this$0, editor, true);
                }
            } else {
                editor.a();
            }
        } catch (IOException e) {
            try {
                if (editor != null) {
                    editor.a();
                }
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public Bitmap a(String url) {
        c_2.c_3 snapshot = null;
        try {
            snapshot = cache.b(String.valueOf(url.hashCode()));
            if (snapshot == null) {
                return null;
            }
            // Only index 0 is read, matching the single value written through editor.a(0).
            final InputStream in = snapshot.a[0];
            Bitmap inputStreamBitmap = null;
            if (in != null) {
                // decodeStream returns null for data it cannot decode, and that null is passed on.
                inputStreamBitmap = BitmapFactory.decodeStream(new BufferedInputStream(in, 8192));
            }
            return inputStreamBitmap;
        } catch (IOException e) {
            return null;
        } finally {
            // The snapshot is closed on every path, including after a successful decode.
            if (snapshot != null) {
                snapshot.close();
            }
        }
    }
}
