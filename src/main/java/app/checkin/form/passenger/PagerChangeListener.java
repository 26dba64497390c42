/*
 * Keeps the tab strip and the continue button in step with the passenger pager of an
 * ApiPagerFragment. While the host holds a pending tab, which TabSelectionListener sets when a
 * form fails validation, each scroll callback selects that tab again and leaves the button alone.
 * Otherwise the button reads "continue" on the last passenger page and "next passenger" on the
 * others.
 */
package app.checkin.form.passenger;

import aero.developer.iTravel.lao.R;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class PagerChangeListener implements ViewPager.OnPageChangeListener {
    public final ApiPagerFragment host;
    public final TabLayout tabLayout;

    public PagerChangeListener(final ApiPagerFragment host, final TabLayout tabLayout) {
        this.host = host;
        this.tabLayout = tabLayout;
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset,
                               final int positionOffsetPixels) {

        // A pending tab of -1 means none.
        if (ApiPagerFragment.getPendingTab(host) > -1) {
            tabLayout.getTabAt(ApiPagerFragment.getPendingTab(host)).select();
            return;
        }

        // With three passengers, only position 2 shows the continue text.
        if (position == (ApiPagerFragment.getPassengers(host).size() - 1)) {
            ApiPagerFragment.getContinueButton(host).setText(R.string.mytripsv2__fqtv_step_continue);
        } else {
            ApiPagerFragment.getContinueButton(host).setText(R.string.next_passenger);
        }
    }

    @Override
    public void onPageSelected(final int position) {

    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }
}
