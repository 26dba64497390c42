/*
 * Switches the flight search layout in a BookFlightTopView when a trip-type tab is chosen. The
 * multi-city tab swaps in the multi-city layout. Every other tab returns the view to single-route
 * mode, resets state on the search fragment, and shows the arrival date only for the round-trip
 * tab. Reselecting or leaving a tab does nothing.
 */
package app.home.widgets;

import app.booking.search2.BookFlightSearchFragment;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.BookFlightTopView;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

public class BookFlightTabSelectedListener
implements TabLayout.OnTabSelectedListener {
    public final BookFlightTopView topView;

    public BookFlightTabSelectedListener(BookFlightTopView bookFlightTopView) {
        this.topView = bookFlightTopView;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * The string form of the tab tag is compared, ignoring case, with the multi_city string. Any other
     * tab turns redemption off, hides the multi-city view and shows the route and dates views.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tag is checked for null first, so a tab without a tag falls to the else branch and
        // is handled as a single-route tab.
        if (tab.getTag() != null && tab.getTag().toString().equalsIgnoreCase(AppController.getInstance().getApplicationContext().getString(R.string.multi_city))) {
            BookFlightTopView.showMultiCityLayout(this.topView);
        } else {
            ((BookFlightSearchFragment)BookFlightTopView.getFlightActions(this.topView)).onRedemptionToggled(false);
            // featureFlagEnabled is a static flag on the fragment class. When it is off, the
            // departure state is left as it is.
            if (BookFlightSearchFragment.featureFlagEnabled) {
                ((BookFlightSearchFragment)BookFlightTopView.getDepartureActions(this.topView)).updateUkDepartureState(false);
            }
            // Each visibility is changed only when it differs from the target, so selecting
            // another single-route tab leaves these views as they are.
            if (BookFlightTopView.getMultiCityRouteView(this.topView).getVisibility() == View.VISIBLE) {
                BookFlightTopView.getMultiCityRouteView(this.topView).setVisibility(View.GONE);
            }
            if (BookFlightTopView.getAirportRouteView(this.topView).getVisibility() == View.GONE) {
                BookFlightTopView.getAirportRouteView(this.topView).setVisibility(View.VISIBLE);
            }
            if (BookFlightTopView.getDatesView(this.topView).getVisibility() == View.GONE) {
                BookFlightTopView.getDatesView(this.topView).setVisibility(View.VISIBLE);
            }
            Object tag = tab.getTag();
            // The tag is matched against the view's round-trip label, ignoring case. A tag equal
            // to that label shows the arrival date, while any other tag or a null tag hides it.
            if (tag != null && tag.toString().equalsIgnoreCase(BookFlightTopView.getRoundTripLabel(this.topView))) {
                BookFlightTopView.getDatesView(this.topView).showArrival();
            } else {
                BookFlightTopView.getDatesView(this.topView).hideArrival();
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
