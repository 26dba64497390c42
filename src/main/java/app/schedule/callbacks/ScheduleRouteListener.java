package app.schedule.callbacks;

import aero.developer.itravel.foo.customviews.SelectAirportRouteView;
import aero.developer.itravel.foo.fragments.schedule.FlightScheduleActivity;

/**
 * Swapping the route only resets the schedule, while a changed route starts a fresh flight search.
 */
public class ScheduleRouteListener implements SelectAirportRouteView.AirportRouteListener {
    public final FlightScheduleActivity activity;

    public ScheduleRouteListener(FlightScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRouteSwapped() {
        activity.resetSchedule();
    }

    @Override
    public void onRouteChanged() {
        activity.searchFlights();
    }
}
