/*
 * Keeps the host activity's two search buttons in step with the visible tab. The tab's title
 * resource decides which button is shown and which screen view is tracked, so titles other than
 * the flight and airport strings change nothing.
 */
package app.flightstatus;

import app.BookingHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.flightstatusv2.CheckFlightStatusActivity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class FlightStatusPageListener extends ViewPager.SimpleOnPageChangeListener {
  public final CheckFlightStatusActivity activity;

  public FlightStatusPageListener(CheckFlightStatusActivity activity) {
    this.activity = activity;
  }

  // Shows the search button matching the selected tab
  @Override
  public void onPageSelected(int i) {
    // The fallback 0 and any unknown title id match neither branch, so both buttons keep their
    // current visibility.
    int titleResId = activity.tabTitles.getResourceId(i, 0);

    if (titleResId == R.string.flightstatus__flight) {
      activity.getAirportSearchButton().setVisibility(View.GONE);
      activity.getNumberSearchButton().setVisibility(View.VISIBLE);

      // Tracking here matches the tracking in FlightStatusByNumberFragment.onResume, so this
      // screen is also recorded on each resume.
      BookingHelper.trackScreen(activity, R.string.FLIGHT_STATUS_FLIGHT_NOM);
    } else if (titleResId == R.string.flightstatus__airport) {
      activity.getAirportSearchButton().setVisibility(View.VISIBLE);
      activity.getNumberSearchButton().setVisibility(View.GONE);

      BookingHelper.trackScreen(activity, R.string.FLIGHT_STATUS_FLIGHT_CITYPAIR);
    }
  }
}
