package aero.developer.itravel.foo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Flight;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.booking.support.TravelUtils;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import testsupport.Backend;
import testsupport.Screens;
import testsupport.Wait;

/** Flight reminders: check-in opening and "before you fly"; the latter goes off and posts its notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationAlarmJobTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void beforeYouFlyReminder() throws Exception {
        Screens.home();
        Application app = RuntimeEnvironment.getApplication();
        ZonedDateTime departure = LocalDate.now().plusDays(2).atTime(7, 30).atZone(ZoneId.of("Asia/Vientiane"));
        Flight flight = new Flight();
        flight.setOperatingAirline("QV");
        flight.setFlightNumber("101");
        flight.setDepartureAirport(TravelUtils.findAirportByCode("VTE"));
        flight.setArrivalAirport(TravelUtils.findAirportByCode("LPQ"));
        flight.setDepScheduled(departure.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx")));
        // as the booking's payment schedules it: the check-in window and 240 minutes before departure
        TravelUtils.scheduleCheckinReminders(app, AppConfig.getInstance().getCheckinConfig(), flight, "QV101_VTEABCDE",
                departure.toInstant().toEpochMilli(), 1440, 240);

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        long checkInOpens = departure.minusMinutes(1440).toInstant().toEpochMilli(), beforeYouFly = departure.minusMinutes(240).toInstant().toEpochMilli();
        ShadowAlarmManager.ScheduledAlarm reminder = alarms.get(0).triggerAtTime == beforeYouFly ? alarms.get(0) : alarms.get(1);
        assertEquals(checkInOpens, (alarms.get(0) == reminder ? alarms.get(1) : alarms.get(0)).triggerAtTime);
        Intent fired = shadowOf(reminder.operation).getSavedIntent();
        new NotificationAlarm().onReceive(app, fired);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Wait.until(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("QV101 VTE-LPQ", shadowOf(posted).getContentTitle().toString());
        assertTrue(String.valueOf(shadowOf(posted).getContentText()), String.valueOf(shadowOf(posted).getContentText()).contains("07:30"));

        // the reminder is shown once: its stored text is gone, a repeated alarm posts nothing
        notifications.cancelAll();
        new NotificationAlarm().onReceive(app, fired);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
