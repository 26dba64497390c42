package app.home.widgets;

import app.booking.search2.BookFlightSearchFragment;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.BookFlightTopView;

import com.google.android.material.tabs.TabLayout;

public class BookFlightTabSelectedListener
implements TabLayout.c_2 {
    public final BookFlightTopView topView;

    public BookFlightTabSelectedListener(BookFlightTopView bookFlightTopView) {
        this.topView = bookFlightTopView;
    }

    @Override
    public void a(TabLayout.f_2 tab) {
    }

    /**
     * The string form of tab.a is compared, ignoring case, with the multi_city string. Any other
     * tab turns redemption off, hides the multi-city view and shows the route and dates views.
     */
    @Override
    public void b(TabLayout.f_2 tab) {
        if (tab.a != null && tab.a.toString().equalsIgnoreCase(AppController.getInstance().getApplicationContext().getString(R.string.multi_city))) {
            BookFlightTopView.showMultiCity(this.topView);
        } else {
            ((BookFlightSearchFragment)BookFlightTopView.getFlightActions(this.topView)).onRedemptionToggled(false);
            // The cast must hold only when the feature flag is set.
            if (BookFlightSearchFragment.featureFlagEnabled) {
                ((BookFlightSearchFragment)BookFlightTopView.getDepartureActions(this.topView)).updateUkDepartureState(false);
            }
            if (BookFlightTopView.getMultiCityRouteView(this.topView).getVisibility() == 0) {
                BookFlightTopView.getMultiCityRouteView(this.topView).setVisibility(8);
            }
            if (BookFlightTopView.getAirportRouteView(this.topView).getVisibility() == 8) {
                BookFlightTopView.getAirportRouteView(this.topView).setVisibility(0);
            }
            if (BookFlightTopView.getDatesView(this.topView).getVisibility() == 8) {
                BookFlightTopView.getDatesView(this.topView).setVisibility(0);
            }
            Object tag = tab.a;
            // Only a round-trip label match shows round trip; any other tag, including null, shows
            // one way.
            if (tag != null && tag.toString().equalsIgnoreCase(BookFlightTopView.getRoundTripLabel(this.topView))) {
                BookFlightTopView.getDatesView(this.topView).showRoundTrip();
            } else {
                BookFlightTopView.getDatesView(this.topView).showOneWay();
            }
        }
    }

    @Override
    public void c(TabLayout.f_2 tab) {
    }
}
