/*
 * Downloads the bitmap for url on a background thread and records the response's Last-Modified
 * header. Back on the main thread, it puts the bitmap in the memory cache and then decides whether
 * to show it and whether to rewrite the disk copy and index entry. That decision compares the
 * header date with the date stored in the index. The constructor chooses the mode: the
 * BitmapTarget one sets cacheOnly and reports only through target. The other reports through the
 * request's ImageView and the listener, and its preferCache flag says whether a disk copy was
 * already found.
 */
package app.image;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;

public class ImageDownloadTask extends AsyncTask {
    public BitmapTarget target;
    public String url;
    /**
     * onPostExecute calls contextRef.get() and uses the result without checking it, so the context
     * must still exist when the download finishes.
     */
    public WeakReference<Context> contextRef;
    public DiskImageCache diskCache;
    /**
     * getHeaderField returns null when the header is absent, and parseDate turns null into the
     * current time.
     */
    public String lastModified = "";
    public ImageLoadListener callback;
    public ImageRequest request;
    public boolean preferCache;

    public boolean cacheOnly;

    public ImageDownloadTask(
            Context context, String url, BitmapTarget target, ImageRequest request){
        this.url = url;
        this.target = target;
        this.contextRef = new WeakReference<>(context);
        this.request = request;
        // In this mode callback stays null, so a failed download reports nothing.
        cacheOnly = true;
        diskCache = new DiskImageCache(contextRef.get());
    }

    public ImageDownloadTask(Context context, String url, ImageLoadListener listener, boolean preferCache, ImageRequest request) {
        this.contextRef = new WeakReference<>(context);
        this.request = request;
        this.url = url;
        this.callback = listener;
        this.preferCache = preferCache;
        cacheOnly = false;
        diskCache = new DiskImageCache(contextRef.get());

    }
    @Override
    public Object doInBackground(Object[] params) {
        Bitmap bitmap = null;
        try {

            URL newurl = new URL(url);
            // Firebase Performance wraps the connection before it connects, so this request is
            // measured.
            HttpURLConnection c = (HttpURLConnection) FirebasePerfUrlConnection.instrument(newurl.openConnection());
            c.connect();
            // The header is kept in a field because doInBackground can return only the bitmap to
            // onPostExecute.
            lastModified = c.getHeaderField("Last-Modified");
            bitmap = BitmapFactory.decodeStream(c.getInputStream());
        } catch (Exception e) {
            // A failed download leaves the bitmap null
        }
        return bitmap;
    }
    @Override
    public void onPostExecute(Object o) {
        Bitmap bitmap = (Bitmap)o;
        if (bitmap != null) {
            // Every successful download goes into the memory cache under its url, whatever the
            // disk logic below decides.
            ImageMemoryCache.memoryCache.put(url,bitmap);
        }
        ContextWrapper cw = new ContextWrapper(contextRef.get());
        File directory = cw.getDir(
                "imageDir", Context.MODE_PRIVATE);
        if (cacheOnly && bitmap != null) {
            Date dateLastModified;
            Date dateStored = null;
            dateLastModified = diskCache.parseDate(lastModified);
            HashMap<String,String> readIndex = diskCache.readIndex();
            String dateString = readIndex.get(directory + "/" +
                    url.replace("/","_"));
            // With no stored date, this is treated as a first download: the bitmap is shown,
            // indexed and saved.
            if (dateString == null) {
                target.onBitmapLoaded(bitmap);
                diskCache.putIndexEntry(
                        lastModified, directory + "/" +
                                url.replace("/","_"));
                diskCache.saveBitmap(bitmap,
                        url.replace("/","_"));

            } else {
                dateStored  = diskCache.parseDate(dateString);
            }
            // With a stored date, the bitmap is shown and saved only if the header date is
            // strictly later. A missing header parses as now, which is later than any past stored
            // date, so the copy is refreshed.
            if (dateStored != null) {
                if (dateLastModified.after(dateStored)) {
                    target.onBitmapLoaded(bitmap);
                    diskCache.putIndexEntry(
                            lastModified, directory + "/" +
                                    url.replace("/","_"));
                    diskCache.saveBitmap(bitmap,
                            url.replace("/","_"));
                }
            }



        } else if (bitmap != null && request != null) {
            // In listener mode the downloaded bitmap is shown and success is reported at once,
            // before the disk check.
            if (request.target != null) {
                request.target.setImageBitmap(bitmap);
            }
            if (callback != null) {
                callback.onSuccess();
            }
            Date dateLastModified = diskCache.parseDate(lastModified);
            HashMap<String,String> readIndex = diskCache.readIndex();
            String dateString = readIndex.get(directory + "/" +
                    url.replace("/","_"));
            Date dateStored = null;
            // If a disk copy had already been found and has an index date, only the comparison
            // below can refresh it. Otherwise this branch also sets the view and calls the
            // listener, then writes the file and index entry without comparing dates.
            if (preferCache && dateString != null) {
                dateStored = diskCache.parseDate(dateString);
            } else {
                if (request.target != null) {
                    request.target.setImageBitmap(bitmap);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                diskCache.putIndexEntry(
                        lastModified, directory + "/" + url.replace("/","_"));
                diskCache.saveBitmap(bitmap,
                        url.replace("/","_"));
            }
            if (dateStored != null) {
                // after() is strict, so an equal header date leaves the disk copy and index
                // unchanged.
                if (dateLastModified.after(dateStored)) {
                    diskCache.putIndexEntry(
                            lastModified, directory + "/" + url.replace("/","_"));
                    diskCache.saveBitmap(bitmap,
                            url.replace("/","_"));
                }
            }
        } else if (callback != null) {
            // Runs when the download failed, or when a bitmap arrived but request is null outside
            // cacheOnly mode.
            callback.onFailure();
        }
    }
}
