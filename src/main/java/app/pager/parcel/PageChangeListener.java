package app.pager.parcel;

import androidx.viewpager.widget.ViewPager;

/**
 * Declares no members of its own beyond those it inherits from ViewPager.f_2.
 */
public interface PageChangeListener
extends ViewPager.OnPageChangeListener {}
