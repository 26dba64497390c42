package app;

import aero.developer.iTravel.lao.R;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;

/**
 * Base of the tabbed drawer screens: the drawer activity with a tab strip under its toolbar. The
 * app bar hides while the content scrolls down and comes back when it scrolls up.
 */
public class HostActivity extends DrawerMenuActivity {

    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        createWithLayout(savedInstanceState, R.layout.activity_tabs);
        tabLayout = findViewById(R.id.tabs);
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void showToolbar() {
        showAppBar();
    }

    public void hideToolbar() {
        hideAppBar();
    }

    /**
     * Brings back the app bar a scroll may have hidden, as when a list is shown from its top.
     */
    public void resetToolbar() {
        showAppBar();
    }
}
