package app.checkin.ui;

import com.google.android.material.tabs.TabLayout;

/**
 * Handles tab change events for the trip check-in view.
 * Synchronizes tab selection with the pager and notifies the presenter
 * of the selected flight.
 */
public class TabChangeListener implements TabLayout.c_2 {

    public final TripRouter host;

    public TabChangeListener(TripRouter host) {
        this.host = host;
    }

    @Override
    public void b(TabLayout.f_2 tab) {
        // The pager is moved to tab.a, while the stored index is taken from tab.e. The presenter
        // gets the stored index read back.
        int index = (int) tab.a;
        TripRouter.getRecyclerViewPager(host).l(index);
        TripRouter.setCurrentFlightIndex(host, tab.e);
        TripRouter.getPresenter(host).onFlightSelected(TripRouter.getCurrentFlightIndex(host));
    }

    /**
     * Only b reacts. a and c do nothing.
     */
    @Override
    public void a(TabLayout.f_2 tab) {

    }

    @Override
    public void c(TabLayout.f_2 tab) {

    }
}
