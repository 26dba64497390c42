/*
 * Drawer activity that, after the base class inflates the given layout, keeps references to its
 * tab strip and view pager for other code to reach through the getters.
 */
package aero.developer.itravel.foo;

import app.DrawerMenuActivity;

import aero.developer.iTravel.lao.R;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class MaterialToolbarActivity extends DrawerMenuActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void createWithLayout(Bundle savedInstanceState, int layoutId) {

        super.createWithLayout(savedInstanceState, layoutId);
        // Both references stay null before createWithLayout runs or if the layout lacks these ids.
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPagerWithTab);
    }

}
