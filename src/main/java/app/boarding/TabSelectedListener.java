package app.boarding;

import com.google.android.material.tabs.TabLayout;

public class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final MyTripsFragment presenter;

    public TabSelectedListener(MyTripsFragment presenter){
        this.presenter = presenter;
    }

    /**
     * Only b acts on a tab. a and c are left empty.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs whose a is null are ignored. Otherwise a's toString value goes to selectTabStatic.
        if (tab.getTag() != null)
        {
            MyTripsFragment.selectTabStatic(presenter,tab.getTag().toString());
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
