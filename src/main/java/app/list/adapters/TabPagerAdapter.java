/*
 * Feeds a ViewPager from two parallel lists, fragments and tab titles. addFragment appends to both
 * lists together, so index i holds one page and its title. The page count is the number of
 * fragments added.
 */
package app.list.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    public final List<String> titles = new ArrayList<>();
    public final List<Fragment> fragments = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment f, String tabTitle) {
        fragments.add(f);
        titles.add(tabTitle);
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the list returns a new empty Fragment, not an exception.
        if (fragments.size() > position) {
            return fragments.get(position);
        } else {
            return new Fragment();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // This relies on titles having an entry at each fragment index, which holds as long as
        // pages are added only through addFragment.
        return titles.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // fragments are kept, nothing is destroyed here
    }
}
