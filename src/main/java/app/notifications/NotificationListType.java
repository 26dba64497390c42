package app.notifications;

import e.j.d.c.a_2;

import java.util.ArrayList;

/**
 * Has no body; all it carries is the type argument ArrayList<NotificationItem> given to its
 * superclass.
 */
public final class NotificationListType extends a_2<ArrayList<NotificationItem>> {}
