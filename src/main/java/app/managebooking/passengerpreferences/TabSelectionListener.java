/*
 * Scrolls the fragment's pager to the page index stored in each selected tab's tag; unselecting or
 * reselecting a tab does nothing.
 */
package app.managebooking.passengerpreferences;

import com.google.android.material.tabs.TabLayout;

public class TabSelectionListener implements TabLayout.OnTabSelectedListener {

    public final PassengerPreferencesFragment fragment;

    public TabSelectionListener(PassengerPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tag is the Integer index set when the tab was created.
        PassengerPreferencesFragment.getPager(fragment).smoothScrollToPosition((int) tab.getTag());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {}

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}
}
