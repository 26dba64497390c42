/*
 * Base screen for payment pages. It reads the outcome from page HTML, sets an activity result and
 * finishes, but finishes only while in the foreground; otherwise finishPending defers the finish
 * to onResume. While paused, unless a finish is under way, it posts a high-priority notification
 * warning that payment runs in the background, which reopens the app when tapped.
 */
package app.booking.payment;

import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fragments.notifications.NotificationsHandler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;

@SuppressLint("Registered")
public class PaymentActivity extends Activity {

    /**
     * Cleared by finishIfResumed so the onPause that follows finish() posts no warning.
     */
    public boolean showNotificationOnPause = true;
    /**
     * Starts true, so a result that arrives before any pause finishes at once.
     */
    public boolean resumed = true;
    public boolean finishPending = false;

    public class PaymentJsBridge {
        @JavascriptInterface
        public void processHTML(String html) {
            // Checks run in this order, so "success":false always gives result 20 whatever else
            // the page holds; if no branch matches, nothing happens and the screen stays open.
            if (html.contains("\"success\":false")) {
                Intent payment = new Intent();
                setResult(20, payment);
                finishIfResumed();
            } else if (html.contains("\"success\":true") && html.contains("\"pnrticketed\":true") && html.contains("bookingReferenceID")) {
                // Skips the 18-character key plus the three characters of ":" and takes the next
                // five; for "bookingReferenceID":"XYZ12" that yields XYZ12. Fewer than five
                // following characters make substring throw.
                String pnr = html.substring(html.indexOf("bookingReferenceID") + 21).substring(0, 5);
                Intent payment = new Intent();
                payment.putExtra("result_pnr", pnr);
                setResult(3, payment);

                finishIfResumed();
            } else if (html.contains("\"pnrticketed\":false")) {
                Intent payment = new Intent();
                setResult(3, payment);
                finishIfResumed();
            }
        }
    }

    public void finishIfResumed() {
        if (resumed) {
            //no background notification as we are finishing
            this.showNotificationOnPause = false;
            finish();
        } else {
            // Set instead of finishing while paused; onResume calls this method again once resumed
            // is true.
            finishPending = true;
        }
    }

    @Override
    public void onBackPressed() {

        // Super is not called, so back leaves the screen only through the confirm action below.
        TravelUtils.showConfirmDialog(
                -1,
                DialogHelper.getLocalizedResources(AppController.getLocale()).getString(R.string.exit_payment_warning),
                DialogHelper.getLocalizedResources(AppController.getLocale()).getString(R.string.exit_payment_button),
                DialogHelper.getLocalizedResources(AppController.getLocale()).getString(R.string.paymentinfov2__Continue),
                this,
                () -> {
                    // Restores the app locale and clears stored payment details before finishing,
                    // which is deferred if the screen has paused meanwhile.
                    TravelUtils.updateAppLocale();
                    BookingHelper.clearPaymentDetails();
                    finishIfResumed();
                },
                null,
                false);
    }

    @Override
    public void onPause() {
        // Cleared first, so any result handled after this point defers its finish until onResume.
        resumed = false;
        if (showNotificationOnPause) {
            Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            notificationIntent.setPackage(null);
            // NEW_TASK is needed because the PendingIntent starts the app's launch intent from
            // outside an activity.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Context ctx = AppController.getContext();
            PendingIntent intent = PendingIntent.getActivity(ctx, 0,
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            String NOTIFICATION_CHANNEL_ID = getString(R.string.FCMTopic);


            NotificationManager notificationManager =
                    (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

// The id of the channel.
            String id = NOTIFICATION_CHANNEL_ID;
            // Notification channels exist only from API 26, so the channel keyed by the FCMTopic
            // string is created there; older versions ignore the builder's channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
// The user-visible name of the channel.
                CharSequence name = getString(R.string.application_name);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);

                notificationManager.createNotificationChannel(mChannel);
            }

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(AppController.getContext(), NOTIFICATION_CHANNEL_ID);
            // Auto-cancel removes the warning on tap; the big-text style keeps the long warning
            // from being cut to one line.
            builder.setAutoCancel(true);
            builder.setContentTitle(ctx.getString(R.string.application_name));
            builder.setContentText(DialogHelper.getLocalizedResources(AppController.getLocale()).getString(R.string.background_payment_warning));
            builder.setSmallIcon(DialogHelper.getNotificationIconResId());
            builder.setSound(alarmSound);
            builder.setContentIntent(intent);

            androidx.core.app.NotificationCompat.BigTextStyle bigTextStyle = new androidx.core.app.NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(DialogHelper.getLocalizedResources(AppController.getLocale()).getString(R.string.background_payment_warning));
            builder.setStyle(bigTextStyle);

            notificationManager.notify(NotificationsHandler.generateNotificationId(), builder.build());
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        resumed = true;
        // Re-arms the background warning for the next pause.
        showNotificationOnPause = true;
        super.onResume();

        // A finish deferred while paused runs here, after super.onResume has completed.
        if (finishPending) {
            finishIfResumed();
        }
    }
}
