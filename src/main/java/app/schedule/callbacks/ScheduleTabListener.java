package app.schedule.callbacks;

import aero.developer.itravel.foo.fragments.schedule.FlightScheduleActivity;

import com.google.android.material.tabs.TabLayout;

public class ScheduleTabListener implements TabLayout.OnTabSelectedListener {
    public final FlightScheduleActivity activity;

    public ScheduleTabListener(FlightScheduleActivity activity) {
        this.activity = activity;
    }

    /**
     * Only onTabSelected starts a flight search for the activity; the other two leave the schedule untouched.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.searchFlights();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // No-op.
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // No-op.
    }
}
