/*
 * Gives Gson the full type ArrayList<NotificationItem> for reading JSON lists.
 */
package app.notifications;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class NotificationListType extends TypeToken<ArrayList<NotificationItem>> {}
