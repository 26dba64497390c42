/*
 * Keeps downloaded bitmaps as PNG files in the app-private "imageDir" directory. It also keeps an
 * index that maps each file key to its Last-Modified string, stored as one JSON map under
 * "imageMapKey" in the default SharedPreferences. ImageDownloadTask writes through saveBitmap and
 * putIndexEntry, and reads through readIndex and parseDate to decide whether a copy is stale.
 * ImageRequest calls loadFromDisk to show a stored copy before any download starts.
 */
package app.image;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class DiskImageCache {
    public Context context;

    public DiskImageCache(Context context) {
        this.context = context;
    }
    /**
     * Returns an empty map when nothing is stored. The literal "Default" is the missing-value
     * marker, so a stored string equal to it is also treated as absent.
     */
    public HashMap<String,String>  readIndex() {
        HashMap<String,String> myMap = new HashMap<>();
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(context);
        String dateMap = sharedPref.getString("imageMapKey", "Default");
        if (!dateMap.equals("Default")) {
            Gson gson = new Gson();

            // The TypeToken subclass carries the full HashMap<String,String> type, so Gson builds
            // a map of strings.
            Type type = new ReadIndexTypeToken(this).getType();
            myMap = gson.fromJson(dateMap, type);
        }
        return myMap;

    }
    /**
     * Rewrites the whole index each time: it parses the stored JSON, sets fileName to
     * dateLastModified (replacing any earlier date for that key), and writes the entire map back.
     * Both branches store the same JSON shape.
     */
    public void putIndexEntry(String dateLastModified, String fileName) {
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();
        HashMap<String, String> myMap ;
        String dateMap = sharedPref.getString("imageMapKey", "Default");
        if (!dateMap.equals("Default")) {
            Gson gson = new Gson();
            Type type = new WriteIndexTypeToken(this).getType();
            myMap = gson.fromJson(dateMap, type);
            myMap.put(fileName, dateLastModified);
            String jsonString = gson.toJson(myMap);
            editor.putString("imageMapKey",jsonString);

            // apply() updates the in-memory preferences at once and writes to disk later, so a
            // following readIndex already sees this entry.
            editor.apply();

        } else {
            myMap = new HashMap<>();
            myMap.put(fileName, dateLastModified);
            Gson gson = new Gson();
            String jsonString = gson.toJson(myMap);
            editor.putString("imageMapKey",jsonString);

            editor.apply();
        }
    }

    /**
     * Writes bmp losslessly as PNG into imageDir. The quality argument has no effect for PNG.
     * Errors are printed and not passed to the caller.
     */
    public void saveBitmap(Bitmap bmp, String fileName) {
        ContextWrapper cw = new ContextWrapper(context);
        File pictureFile;
        File directory = cw.getDir(
                "imageDir", Context.MODE_PRIVATE);
        fileName = fileName.replace("/","_");
        pictureFile = new File(directory, fileName);
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(pictureFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fo);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fo !=null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true whenever the file exists, under either name. The image is decoded, set and
     * reported to callback only when the view has no drawable yet. If the file is missing under
     * both names, the method returns false.
     */
    public boolean loadFromDisk(String fileName, ImageView imageView,
                                String tag, ImageLoadListener callback) {

        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir(
                "imageDir", Context.MODE_PRIVATE);
        boolean foundInCache = false;
        try {
            File f = new File(directory, fileName);
            if (!f.exists()) {
                //fall back to the same file name under the default image directory
                fileName = fileName.replace("_" + tag + "_",
                        "_" + context.getResources().getString(
                                ResourceIds.default_image_directory) +
                                "_");
                f = new File(directory, fileName);
            }
            if (f.exists() && imageView.getDrawable() == null) {
                Bitmap b = BitmapFactory.decodeStream(
                        new FileInputStream(f));
                imageView.setImageBitmap(b);
                if (callback != null) {
                    callback.onSuccess();
                }
                return true;
            } else if (f.exists() && imageView.getDrawable() != null) {
                return true;
            }
        } catch (FileNotFoundException e) {
            // Reached if the file disappears between the exists check and opening it; the method
            // then returns false.
            e.printStackTrace();
        }
        return foundInCache;


    }

    /**
     * Locale.ENGLISH makes the day and month names match English header text whatever the device
     * locale. A parse failure keeps the earlier new Date().
     */
    public Date parseDate(String dateString) {
        Date date = new Date();
        if (dateString != null && !dateString.isEmpty()) {
            //parses Last-Modified style dates; falls back to the current time
            SimpleDateFormat simpleDateFormat =
                    new SimpleDateFormat("E,dd MMM yyyy HH:mm:ss Z",
                            Locale.ENGLISH);


            try {
                date = simpleDateFormat.parse(dateString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }
}
