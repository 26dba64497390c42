/*
 * Handles tab choices for the passenger pager of an ApiPagerFragment and shares the host's
 * pending-tab value with PagerChangeListener. Choosing a tab validates the
 * PassengerAdvancedInfoFragment on that tab's page. If validation fails, that position is stored
 * as pending, and the next pager scroll selects it again; that call then clears the value and
 * returns without validating.
 */
package app.checkin.form.passenger;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class TabSelectionListener extends TabLayout.ViewPagerOnTabSelectedListener {

    public final ApiPagerFragment host;


    public TabSelectionListener(final ApiPagerFragment host, final ViewPager viewPager, boolean fqtvAvailable) {

        super(viewPager);
        this.host = host;
    }

    /**
     * The superclass method is not called, so a selection here does not itself change the pager
     * page.
     */
    @Override
    public void onTabSelected(final TabLayout.Tab tab) {

        if (ApiPagerFragment.getPendingTab(host) > -1) {
            ApiPagerFragment.setPendingTab(host, -1);
            return;
        }

        int number = tab.getPosition();
        PassengerAdvancedInfoFragment passengerAdvancedInfoFragment =
                (PassengerAdvancedInfoFragment) ApiPagerFragment.getAdapter(host).getItem(number);
        // A failed form marks its own tab as pending, so the pager listener keeps bringing it
        // back.
        if (!passengerAdvancedInfoFragment.validateForm()) {
            ApiPagerFragment.setPendingTab(host, tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {

    }
}
