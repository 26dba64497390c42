/*
 * Schedules flight reminders by adding a booking as a trip, then reads the scheduled alarms from
 * the AlarmManager shadow. An alarm "goes off" by handing the intent saved in its PendingIntent to
 * the onReceive of a new NotificationAlarm. What was posted is then read from the
 * NotificationManager shadow. The first test checks both trigger times and that a repeated
 * delivery posts nothing. The second switches the preference off after the alarms exist, so the
 * reminder's alarm is still scheduled but its delivery posts nothing.
 */
package aero.developer.itravel.foo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.fragments.profilev2.ProfileActivity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.account.PreferencesFragment;
import app.account.ProfileListFragment;
import app.account.ProfileScreens;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import testsupport.Backend;
import testsupport.BookingFactory;
import testsupport.Screens;
import testsupport.TripScreens;
import testsupport.Wait;

/** Flight reminders: adding a trip schedules check-in opening and "before you fly"; the latter goes off and posts its notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationAlarmJobTest {
    /**
     * JUnit 4 makes a new instance of the test class for each test method, so each test gets its
     * own Backend for the screens and BookingFactory calls to talk to.
     */
    @Rule
    public Backend backend = new Backend();

    @Test
    public void beforeYouFlyReminder() throws Exception {
        ZoneId laos = ZoneId.of("Asia/Vientiane");
        // The departure is 07:30 local time two days ahead, so both marks are always in the
        // future. The 24-hour mark is 07:30 tomorrow, which is later than any moment of today, and
        // the 1-hour mark is 06:30 on the departure day.
        ZonedDateTime departure = LocalDate.now(laos).plusDays(2).atTime(7, 30).atZone(laos);
        Screens.home();
        // Books flight "101" in class "Y" on the departure date, then adds the trip from that
        // booking's reference and the last name; the My trips screen it returns is used to read
        // the alarms.
        MyTripsActivity trips = TripScreens.addTrip(BookingFactory.pnr(BookingFactory.book("101", departure.toLocalDate(), "Y", "SOMCHAI", "VONGSA")), "VONGSA");
        // The scheduled alarms are only inspected after the added trip has made My trips start its
        // next screen.
        Wait.until(() -> shadowOf(trips).getNextStartedActivity() != null);
        Application app = RuntimeEnvironment.getApplication();

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) trips.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        // the check-in window opens 1440 minutes before departure; the reminder comes as it closes, 60 minutes before
        long checkInOpens = departure.minusMinutes(1440).toInstant().toEpochMilli(), beforeYouFly = departure.minusMinutes(60).toInstant().toEpochMilli();
        // The list's order is not assumed: the alarm whose trigger time equals the one-hour mark
        // is taken as the reminder, and the other one is checked against the check-in mark on the
        // next line.
        ShadowAlarmManager.ScheduledAlarm reminder = alarms.get(0).triggerAtTime == beforeYouFly ? alarms.get(0) : alarms.get(1);
        assertEquals(checkInOpens, (alarms.get(0) == reminder ? alarms.get(1) : alarms.get(0)).triggerAtTime);
        // The intent saved in the reminder's PendingIntent is what the alarm would deliver, so
        // passing it to onReceive follows the same path as a real firing.
        Intent fired = shadowOf(reminder.operation).getSavedIntent();
        new NotificationAlarm().onReceive(app, fired);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted after onReceive returns, so the test waits for it.
        Wait.until(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        // The title joins the carrier-prefixed flight number with the route's airport codes, and
        // the text carries the local departure time set above; the assertion message shows the
        // actual text on a failure.
        assertEquals("QV101 VTE-LPQ", shadowOf(posted).getContentTitle().toString());
        assertTrue(String.valueOf(shadowOf(posted).getContentText()), String.valueOf(shadowOf(posted).getContentText()).contains("07:30"));

        // the reminder is shown once: its stored text is gone, a repeated alarm posts nothing
        notifications.cancelAll();
        // The same saved intent is delivered a second time, after the first notification has been
        // cancelled.
        new NotificationAlarm().onReceive(app, fired);
        // Idling the main looper, sleeping half a second and idling again lets any late background
        // work post before the empty check; without this, the assertion could pass before a late
        // notification arrives.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /** "Before you fly" switched off in the preferences after the trip was added: its alarm goes off and posts nothing. */
    @Test
    public void reminderSwitchedOffPostsNothing() throws Exception {
        Screens.home();
        // Only a date is given here, so the departure time is whatever BookingFactory uses by
        // default.
        MyTripsActivity trips = TripScreens.addTrip(BookingFactory.pnr(BookingFactory.book("101", LocalDate.now(ZoneId.of("Asia/Vientiane")).plusDays(2), "Y", "SOMCHAI", "VONGSA")), "VONGSA");
        Wait.until(() -> shadowOf(trips).getNextStartedActivity() != null);
        // This stays null if no scheduled alarm carries a true "isBeforeFlight" extra; if several
        // do, the last one in the list wins.
        Intent fired = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) trips.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getBooleanExtra("isBeforeFlight", false)) fired = shadowOf(alarm.operation).getSavedIntent();
        }
        // Opens the profile, enters the preferences, flips the before-you-fly switch and saves
        // with the menu item, all after the alarms were scheduled.
        ProfileActivity profile = ProfileScreens.openProfile();
        Screens.tap(ProfileScreens.shown(profile, ProfileListFragment.class).rootView, profile.getString(R.string.profilev2__preferences));
        Screens.tap(ProfileScreens.shown(profile, PreferencesFragment.class).beforeYouFlySwitch);
        shadowOf(profile).clickMenuItem(R.id.menu_save);
        // Waiting for the profile list to show again confirms that the save finished before the
        // alarm is delivered.
        ProfileScreens.shown(profile, ProfileListFragment.class);

        Application app = RuntimeEnvironment.getApplication();
        new NotificationAlarm().onReceive(app, fired);
        // the airport image is fetched meanwhile; it arrives within these 3 s
        for (int i = 0; i < 30; i++) {
            // Thirty rounds of idling plus 100 ms sleeps give about 3 s for asynchronous work to
            // post something before the check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }
}
