/*
 * Loads the image for a URL into an ImageView in three tiers: the memory cache, then the disk
 * copy, then a background download. Whether the disk copy was found is passed to ImageDownloadTask
 * as preferCache. A copy already on disk is then rewritten only when the server reports a newer
 * Last-Modified date.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

public class ImageRequest {
    public String url;
    public ImageView target;
    public Context context;
    public DiskImageCache diskCache;
    public String tag;

    public ImageRequest(String url, ImageView target, String tag) {
        this.url = url;
        this.target = target;
        // The context comes from the view, so this constructor needs a non-null target. The second
        // constructor leaves target and tag null.
        this.context = target.getContext();
        this.tag = tag;
        diskCache = new DiskImageCache(context);

    }
    public ImageRequest(Context context, String url) {
        this.url = url;
        this.context = context;
        diskCache = new DiskImageCache(context);


    }
    public void showBitmap(Bitmap bitmap) {
        if (target != null) {
            target.setImageBitmap(bitmap);
        }
    }
    public void load(ImageLoadListener callback) {

        // A memory hit returns early, with no disk read and no download.
        if (ImageMemoryCache.memoryCache.get(url) != null) {
            showBitmap(ImageMemoryCache.memoryCache.get(url));
            if (callback != null) {
                callback.onSuccess();
            }

            return;
        }
        // The download below starts even after a disk hit, so the task can replace a stale copy.
        boolean foundInCache = diskCache.loadFromDisk(
                url.replace("/","_"), target, tag,callback);


        try {
            ImageDownloadTask idt = new ImageDownloadTask(
                    this.context, url, callback, foundInCache, this);
            // If submitting to the thread pool throws, a new task is built for the serial
            // executor, because an AsyncTask instance can be executed only once.
            idt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e){
            ImageDownloadTask idt = new ImageDownloadTask(
                    this.context, url, callback, foundInCache, this);
            idt.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }


    }




}
