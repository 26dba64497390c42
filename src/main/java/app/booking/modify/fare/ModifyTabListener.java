package app.booking.modify.fare;

import app.BookingHelper;

import aero.developer.iTravel.lao.R;

import com.google.android.material.tabs.TabLayout;

public class ModifyTabListener implements TabLayout.c_2 {

    public final SelectOptionFragment fragment;

    public ModifyTabListener(SelectOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(TabLayout.f_2 tab) {
        // Looks up R.array.applicationTabs at tab.e, with 0 as the fallback resource id, and opens
        // that tab for this fragment's type.
        int resourceId = fragment.aa()
                .obtainTypedArray(R.array.applicationTabs)
                .getResourceId(tab.e, 0);
        BookingHelper.openTab(SelectOptionFragment.getType(fragment), resourceId,
                fragment.P());
    }

    /**
     * Only tab selection acts; the other two callbacks do nothing.
     */
    @Override
    public void a(TabLayout.f_2 tab) {
    }

    @Override
    public void c(TabLayout.f_2 tab) {
    }
}
