package app.boarding;

import com.google.android.material.tabs.TabLayout;

public class TabSelectedListener implements TabLayout.c_2 {

    public final MyTripsFragment presenter;

    public TabSelectedListener(MyTripsFragment presenter){
        this.presenter = presenter;
    }

    /**
     * Only b acts on a tab. a and c are left empty.
     */
    @Override
    public void b(TabLayout.f_2 tab) {
        // Tabs whose a is null are ignored. Otherwise a's toString value goes to selectTabStatic.
        if (tab.a != null)
        {
            MyTripsFragment.selectTabStatic(presenter,tab.a.toString());
        }
    }

    @Override
    public void a(TabLayout.f_2 tab) {
    }

    @Override
    public void c(TabLayout.f_2 tab) {
    }
}
