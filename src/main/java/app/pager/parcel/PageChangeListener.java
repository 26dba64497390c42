package app.pager.parcel;

import androidx.viewpager.widget.ViewPager;

/**
 * Declares no members of its own beyond those it inherits from ViewPager.OnPageChangeListener.
 */
public interface PageChangeListener
extends ViewPager.OnPageChangeListener {}
