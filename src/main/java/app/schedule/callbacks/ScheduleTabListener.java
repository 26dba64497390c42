package app.schedule.callbacks;

import aero.developer.itravel.foo.fragments.schedule.FlightScheduleActivity;

import com.google.android.material.tabs.TabLayout;

public class ScheduleTabListener implements TabLayout.c_2 {
    public final FlightScheduleActivity activity;

    public ScheduleTabListener(FlightScheduleActivity activity) {
        this.activity = activity;
    }

    /**
     * Only b starts a flight search for the activity; a and c leave the schedule untouched.
     */
    @Override
    public void b(TabLayout.Tab tab) {
        activity.searchFlights();
    }

    @Override
    public void a(TabLayout.Tab tab) {
        // No-op.
    }

    @Override
    public void c(TabLayout.Tab tab) {
        // No-op.
    }
}
