package app.frequentflyer.account;

import aero.developer.iTravel.lao.R;

import com.google.android.material.tabs.TabLayout;

public class AccountTabListener implements TabLayout.c_2 {

    public final FrequentFlyerAccountFragment host;


    public AccountTabListener(FrequentFlyerAccountFragment host) {
        this.host = host;
    }


    @Override
    public void a(TabLayout.f_2 tab) {

    }

    @Override
    public void b(TabLayout.f_2 tab) {
        if (FrequentFlyerAccountFragment.getTabLayout(host).getSelectedTabPosition() == 0) {
            FrequentFlyerAccountFragment.getActionButton(host).setText(host.getResources().getString(R.string.enrich__signup));
        } else if (FrequentFlyerAccountFragment.getTabLayout(host).getSelectedTabPosition() == 1) {
            FrequentFlyerAccountFragment.getActionButton(host).setText(host.getResources().getString(R.string.SignIn_Button));
        }
    }

    @Override
    public void c(TabLayout.f_2 tab) {

    }
}
