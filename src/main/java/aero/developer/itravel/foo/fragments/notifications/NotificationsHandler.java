package aero.developer.itravel.foo.fragments.notifications;

import app.BookingHelper;
import app.notifications.NotificationItem;
import app.notifications.NotificationListType;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reads the notifications the app has kept, a JSON list in the default preferences, and hands out
 * the ids of posted notifications.
 */
public class NotificationsHandler {

    public static final String SAVED_NOTIFICATIONS = "savedNotifications";

    /**
     * Starts from the clock, so ids of an earlier run are not reused while their notifications
     * may still show.
     */
    public static final AtomicInteger lastId = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    public static List<NotificationItem> getSavedNotifications() {
        String json = BookingHelper.getStringPref(SAVED_NOTIFICATIONS);
        List<NotificationItem> items = null;
        if (json != null && !json.isEmpty()) {
            items = new Gson().fromJson(json, new NotificationListType().getType());
        }
        return items != null ? items : new ArrayList<>();
    }

    public static int generateNotificationId() {
        return lastId.incrementAndGet();
    }
}
