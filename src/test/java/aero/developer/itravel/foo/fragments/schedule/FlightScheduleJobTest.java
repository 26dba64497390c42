package aero.developer.itravel.foo.fragments.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.OptionObject;
import android.os.Looper;
import android.view.View;

import java.time.DayOfWeek;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Backend;
import testsupport.Screens;
import testsupport.Wait;

/** The timetable as the drawer opens it: a route, a week of day tabs, the day's flights, the way back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FlightScheduleJobTest {
    @Rule
    public Backend backend = new Backend();

    private FlightScheduleActivity openWithRoute(String from, String to) {
        FlightScheduleActivity screen = Screens.openFromDrawer(Screens.home(), "airLineOffices__timetable", FlightScheduleActivity.class);
        assertEquals(7, screen.tabLayout.getTabCount());
        Screens.pickAirport(screen, screen.routeView.departureWidget, from);
        Screens.pickAirport(screen, screen.routeView.arrivalWidget, to);
        return screen;
    }

    private static List<String> numbers(List<OptionObject> options) {
        List<String> out = new ArrayList<>();
        for (OptionObject option : options) out.add(option.getFlights().get(0).getFlightNumber());
        return out;
    }

    /** VTE to LPQ today: both daily flights; the last row turns the route round and lists the way back. */
    @Test
    public void dayOfRouteAndWayBack() {
        FlightScheduleActivity screen = openWithRoute("VTE", "LPQ");
        Wait.until(() -> !screen.scheduleOptions.isEmpty());
        assertEquals(Arrays.asList("101", "103"), numbers(screen.scheduleOptions));
        assertEquals(3, screen.adapter.getItemCount());

        screen.recyclerView.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(screen.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.show_return_flight_action));
        Wait.until(() -> !screen.scheduleOptions.isEmpty() && screen.routeView.getDepartureAirport().getCode().equals("LPQ"));
        assertEquals(Arrays.asList("102", "104"), numbers(screen.scheduleOptions));
    }

    /** VTE to SIN flies on Mon/Wed/Fri/Sun only: an other day shows "no flights". */
    @Test
    public void noFlightsOnTheDay() {
        FlightScheduleActivity screen = openWithRoute("VTE", "SIN");
        String none = screen.getString(R.string.schedulev2__noflights);
        // today's answer first (the empty view shows before any): on a day without flights its message is not the one awaited
        Wait.until(() -> !screen.scheduleOptions.isEmpty() || Screens.dialogText().contains(none));
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
        int tab = 0;
        while (((Date) screen.tabLayout.getTabAt(tab).getTag()).toInstant().atZone(ZoneId.systemDefault()).getDayOfWeek().getValue() % 2 == 1) tab++;
        DayOfWeek day = ((Date) screen.tabLayout.getTabAt(tab).getTag()).toInstant().atZone(ZoneId.systemDefault()).getDayOfWeek();
        if (tab == 0) { // today: the next day (which flies) first, so that the day is chosen again; its answer before
            screen.tabLayout.getTabAt(1).select();
            Wait.until(() -> !screen.scheduleOptions.isEmpty());
        }
        screen.tabLayout.getTabAt(tab).select();
        Wait.until(() -> Screens.dialogText().contains(none));
        assertTrue(day + ": " + numbers(screen.scheduleOptions), screen.scheduleOptions.isEmpty());
        assertEquals(View.VISIBLE, screen.noScheduleMessage.getVisibility());
        assertEquals(screen.getString(R.string.schedulev2__noflights_empty_view), screen.noScheduleMessage.getText().toString());
    }
}
