/*
 * Keeps the account dialog's action button label in step with the selected tab. Position 0 shows
 * the sign-up text and position 1 shows the sign-in text.
 */
package app.frequentflyer.account;

import aero.developer.iTravel.lao.R;

import com.google.android.material.tabs.TabLayout;

public class AccountTabListener implements TabLayout.OnTabSelectedListener {

    public final FrequentFlyerAccountFragment host;


    public AccountTabListener(FrequentFlyerAccountFragment host) {
        this.host = host;
    }


    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Reads the position from the host's tab layout rather than from the tab argument. Any
        // position other than 0 or 1 leaves the label unchanged.
        if (FrequentFlyerAccountFragment.getTabLayout(host).getSelectedTabPosition() == 0) {
            FrequentFlyerAccountFragment.getActionButton(host).setText(host.getResources().getString(R.string.enrich__signup));
        } else if (FrequentFlyerAccountFragment.getTabLayout(host).getSelectedTabPosition() == 1) {
            FrequentFlyerAccountFragment.getActionButton(host).setText(host.getResources().getString(R.string.SignIn_Button));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
