package app.boarding;

import com.google.android.material.tabs.TabLayout;

public class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final MyTripsFragment fragment;

    public TabSelectedListener(MyTripsFragment fragment){
        this.fragment = fragment;
    }

    /**
     * Only onTabSelected acts on a tab. onTabReselected and onTabUnselected are left empty.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs whose tag is null are ignored. Otherwise the tag's toString value goes to selectTabStatic.
        if (tab.getTag() != null)
        {
            MyTripsFragment.selectTabStatic(fragment,tab.getTag().toString());
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
