/*
 * Process-wide map from URL to bitmap. Each successful download fills it, and ImageRequest checks
 * it first.
 */
package app.image;

import android.graphics.Bitmap;

import java.util.HashMap;

public class ImageMemoryCache{
    public static HashMap<String,Bitmap> memoryCache =
            new HashMap<String, Bitmap>();


    public static void clearMemoryCache() {
        memoryCache.clear();
    }



}
