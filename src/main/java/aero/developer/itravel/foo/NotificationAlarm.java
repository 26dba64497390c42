/*
 * Turns a scheduled flight reminder broadcast into a notification. It reads the stored text for
 * the flight reference from the FlightsNotifications table, splits it into a title and a message,
 * builds collapsed and expanded custom views, and posts the notification if the passenger's
 * preferences allow this kind of reminder. The expanded view first gets a locally cached airport
 * image. When a background download finishes, it gets the downloaded image and the notification is
 * posted again with the same id. After a successful id parse the table row is deleted.
 */
package aero.developer.itravel.foo;

import aero.developer.itravel.foo.db.DbAccessor;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.preferences.PassengerPreferences;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.image.BitmapTarget;
import app.image.ImageDownloadTask;
import app.image.ImageRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Queue;

public class NotificationAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Returns early when the application has not been created, because the image paths, locale
        // and resources used below come from AppController.
        if(context == null || intent == null || intent.getExtras() == null || AppController.getInstance() == null || AppController.getInstance().getApplicationContext() ==  null){
            return;
        }

        Bundle bundle = intent.getExtras();
        String flightReference = null;
        boolean isBeforeFlight;
        boolean isReminderToCheck;

        // A failing read leaves flightReference null, which ends the handling below.
        try {
            flightReference = bundle.getString("flightReference");
        } catch (Exception e) {
        }
        // Missing flags read as false, and with both false neither preference check can post.
        isBeforeFlight = bundle.getBoolean("isBeforeFlight");
        isReminderToCheck = bundle.getBoolean("isReminderToCheck");

        if(flightReference == null) {
            return;
        }
        DbAccessor accessor = new DbAccessor();
        String notifiText = null;
        Queue<Integer> pendingOperations = DbAccessor.pendingOps;
        // The table is read only when no other database operation is queued; otherwise notifiText
        // stays null and nothing is shown.
        if (accessor.helper != null && pendingOperations != null && pendingOperations.isEmpty()) {
            byte[] textBytes = null;
            Cursor cursor = null;
            try {
                // Opens the database into the shared static field that the finally block closes.
                DbAccessor.currentDb = accessor.acquireDatabase(1);
                cursor = DbAccessor.currentDb.rawQuery(
                        "SELECT t_notificationText FROM FlightsNotifications WHERE  LOWER(t_flightId) =  LOWER(?)",
                        new String[]{flightReference});
                if (cursor != null && cursor.moveToFirst()) {
                    // the text of the last matching row wins
                    do {
                        textBytes = cursor.getBlob(cursor.getColumnIndex("t_notificationText"));
                    } while (cursor.moveToNext());
                }
            } catch (SQLException e) {
            } finally {
                if (cursor != null) {
                    cursor.deactivate();
                    cursor.close();
                }
                // Runs even after an SQL error; poll removes the queue's head, or returns null
                // when the queue is empty.
                DbAccessor.currentDb.close();
                pendingOperations.poll();
            }
            // The blob bytes are decoded with the platform default charset.
            if (textBytes != null && textBytes.length > 0) {
                notifiText = new String(textBytes);
            }
        }
        if(notifiText == null){
            return;
        }
        // Text is stored as title and message joined by @@, so "Boarding soon@@Gate closes at 10"
        // gives the title "Boarding soon" and the message "Gate closes at 10". Without @@, only
        // the title is set.
        String[] notifiTextArray = notifiText.split("@@");
        if(notifiTextArray == null || notifiTextArray.length <= 0){
            return;
        }
        // The notification id is read from the same table, looked up by the flight reference.
        String notificationId = accessor.queryValue("FlightsNotifications", "pa_notificationId", "t_flightId",  flightReference);
        if (notificationId == null) {
            return;
        }

        try {
            // A non-numeric id ends in the catch below, so nothing is posted and the row is kept.
            final int finalNotificationId = Integer.parseInt(notificationId);

            Intent mainactivity = new Intent(context, MainNavigation.class);
            mainactivity.putExtra("openMytripts", true);
            // The openMytripts extra makes MainNavigation open MyTrips when it resumes.
            mainactivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Time of posting in the app locale, for example 02:30 PM.
            String timestamp = new SimpleDateFormat("hh:mm aa", AppController.getLocale()).format(new Date());
            // Request code 0 with FLAG_UPDATE_CURRENT means every reminder shares one pending
            // intent, and its extras are replaced by the latest ones.
            PendingIntent pending = PendingIntent.getActivity(context, 0, mainactivity, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder build = new NotificationCompat.Builder(context, null);
            build.setContentTitle(notifiTextArray[0]);
            if(notifiTextArray.length > 1) {
                build.setContentText(notifiTextArray[1]);
            }

            build.setSmallIcon(DialogHelper.getNotificationIconResId());
            build.setAutoCancel(true);
            build.setSound(alarmSound);
            build.setContentIntent(pending);

            Airport airport = (Airport) intent.getParcelableExtra("airport");
            // The airport image path uses the default image directory, except for the MH airline
            // code, which uses the airline code instead.
            String imgName = DialogHelper.getAirportImageUrl(AppController.getInstance().getApplicationContext().getString(R.string.default_image_directory).toUpperCase(), airport);
            final String airlineCode = AppController.getInstance().getApplicationContext().getString(R.string.api_AIRLINE_CODE).toUpperCase();
            if(airlineCode.equalsIgnoreCase("MH")) {
                imgName = DialogHelper.getAirportImageUrl(airlineCode, airport);
            }
            Notification finalNotification = build.build();

            RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.notificationwidget);

            if(notifiTextArray.length > 1) {
                expandedView.setTextViewText(R.id.message, notifiTextArray[1]);
            }
            expandedView.setTextViewText(R.id.title, notifiTextArray[0]);
            expandedView.setTextViewText(R.id.timestamp,timestamp);
            expandedView.setImageViewResource(R.id.image, R.drawable.ic_check_circle_white_24dp);

            // Assigning contentView and bigContentView directly replaces the builder's standard
            // layouts with these custom views.
            finalNotification.contentView = expandedView;

            RemoteViews bigExpandedView = new RemoteViews(context.getPackageName(), R.layout.notificationwidgettrip);
            if(notifiTextArray.length > 1) {
                bigExpandedView.setTextViewText(R.id.message, notifiTextArray[1]);
            }
            bigExpandedView.setTextViewText(R.id.title, notifiTextArray[0]);
            bigExpandedView.setTextViewText(R.id.timestamp,timestamp);
            bigExpandedView.setImageViewResource(R.id.image, R.drawable.ic_check_circle_white_24dp);


            // Shows a locally cached image first, so the notification has a picture even before
            // the download below finishes.
            bigExpandedView.setImageViewBitmap(R.id.bigImage, loadCachedImage(imgName, AppController.getInstance().getApplicationContext().getString(R.string.operator_code).toUpperCase()));


            ImageRequest request = new ImageRequest(AppController.getInstance().getApplicationContext(), imgName);

            // This callback posts the notification when the image arrives, if the user's
            // preference for this reminder is on.
            BitmapTarget target = bmp -> {
                bigExpandedView.setImageViewBitmap(R.id.bigImage, bmp);
                PassengerPreferences cbPref = UserProfile.getInstance().getPreferences();
                if (cbPref != null && ((isBeforeFlight && cbPref.isBeforeYouFly()) || (isReminderToCheck && cbPref.isMobileCheckinReminder()))) {
                    manager.notify(finalNotificationId, finalNotification);
                }
            };

            // The download runs asynchronously. Its target posts the notification again with the
            // same id, which replaces the earlier one.
            ImageDownloadTask task = new ImageDownloadTask(request.context, request.url, target, request);
            task.execute();


            // Set after the task starts; the callback changes this same RemoteViews object, so the
            // downloaded bitmap is included when it posts.
            finalNotification.bigContentView = bigExpandedView;

            UserProfile user = UserProfile.getInstance();
            // Posting here requires a main user, while the download callback does not check for
            // one.
            if(user.getMainUser() != null) {


                PassengerPreferences pref = UserProfile.getInstance().getPreferences();
                if(pref != null) {
                    // When both flags are true and both preferences are on, notify runs twice with
                    // the same id, which still leaves one notification.
                    if(isBeforeFlight) {
                        if(pref.isBeforeYouFly()) {
                            manager.notify(finalNotificationId, finalNotification);
                        }
                    }
                    if(isReminderToCheck) {
                        if(pref.isMobileCheckinReminder()) {
                            manager.notify(finalNotificationId, finalNotification);
                        }
                    }

                }
            }
            // Deletes the reminder row by its id, so a later alarm for this flight finds no text.
            accessor.deleteRow("FlightsNotifications", "pa_notificationId", "" + finalNotificationId);
        } catch (NumberFormatException e) {
        }
    }


    /**
     * Loads a cached image from the app's image directory, falling back to the
     * default image directory's file when the operator's file is missing.
     * @param imageUrl path of the image; slashes are mapped to underscores in the file name
     * @param operatorCode operator code part of the file name to swap for the default directory
     * @return the decoded bitmap, or null if no file exists
     */
    public Bitmap loadCachedImage(String imageUrl, String operatorCode) {


        Bitmap bmp = null;

        final Context context = AppController.getInstance().getApplicationContext();
        final ContextWrapper cw = new ContextWrapper(context);
        final File dir = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // Cached files are named after the URL with its slashes flattened, so "img/XY/LHR.png"
        // becomes "img_XY_LHR.png".
        String fileName = imageUrl.replace("/", "_");

        FileInputStream fin;
        try {

            final File urlNamedFile = new File(dir, fileName);
            // Falls back to the default directory's copy by swapping the operator code wrapped in
            // underscores. With operator XY, "img_XY_LHR.png" has XY replaced by the default
            // directory name.
            if(!urlNamedFile.exists()){
                String defaultDirectory =  context.getResources().getString(R.string.default_image_directory);
                defaultDirectory = "_" + defaultDirectory + "_";
                operatorCode = "_" + operatorCode + "_";
                fileName = fileName.replace(operatorCode,defaultDirectory);
            }
            final File file = new File(dir, fileName);
            if (file.exists()) {
                fin = new FileInputStream(file);
                // The stream goes straight to the decoder, and a file that is not a valid image
                // yields null.
                bmp = BitmapFactory.decodeStream(fin);
            }
        } catch (FileNotFoundException e) {

        }

        return bmp;
    }

}
