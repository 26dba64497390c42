package app.list.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import c.l.a.A;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends A {

    public final List<String> titles = new ArrayList<>();
    public final List<Fragment> fragments = new ArrayList<>();

    public TabPagerAdapter(c.l.a.n fm) {
        super(fm);
    }

    /**
     * Fragments and titles are appended together, so any index valid in one list is valid in the
     * other.
     */
    public void addFragment(Fragment f, String tabTitle) {
        fragments.add(f);
        titles.add(tabTitle);
    }

    @Override
    public Fragment c(int position) {
        // A position past the added fragments gets a new empty Fragment instead of throwing.
        if (fragments.size() > position) {
            return fragments.get(position);
        } else {
            return new Fragment();
        }
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public CharSequence a(int position) {
        return titles.get(position);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // fragments are kept, nothing is destroyed here
    }
}
