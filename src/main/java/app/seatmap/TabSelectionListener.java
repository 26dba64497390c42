package app.seatmap;

import com.google.android.material.tabs.TabLayout;

public class TabSelectionListener implements TabLayout.c_2 {

    public final SeatMapFragment fragment;

    public TabSelectionListener(SeatMapFragment f) {
        this.fragment = f;
    }

    @Override
    public void b(TabLayout.f_2 tab) {
        // refreshSeats reads the selected position from the TabLayout itself, so the tab argument
        // goes unused.
        SeatMapFragment.refreshSeats(fragment);
    }

    @Override
    public void a(TabLayout.f_2 tab) {
    }

    @Override
    public void c(TabLayout.f_2 tab) {
    }
}
