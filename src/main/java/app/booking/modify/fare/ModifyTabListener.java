package app.booking.modify.fare;

import app.BookingHelper;

import aero.developer.iTravel.lao.R;

import com.google.android.material.tabs.TabLayout;

public class ModifyTabListener implements TabLayout.OnTabSelectedListener {

    public final SelectOptionFragment fragment;

    public ModifyTabListener(SelectOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Looks up R.array.applicationTabs at the tab position, with 0 as the fallback resource id, and tracks
        // that tab for this fragment's type.
        int resourceId = fragment.getResources()
                .obtainTypedArray(R.array.applicationTabs)
                .getResourceId(tab.getPosition(), 0);
        BookingHelper.trackTab(SelectOptionFragment.getType(fragment), resourceId,
                fragment.getActivity());
    }

    /**
     * Only tab selection acts; the other two callbacks do nothing.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
