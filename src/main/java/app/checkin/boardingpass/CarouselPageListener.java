/*
 * Forwards page selection from the check-in carousel pager to
 * CheckInCarouselFragment.onPageChanged, so the check-in button follows the selected page; scroll
 * progress and scroll state changes are ignored.
 */
package app.checkin.boardingpass;

import androidx.viewpager.widget.ViewPager;

public class CarouselPageListener implements ViewPager.OnPageChangeListener {
    public final CheckInCarouselFragment owner;

    public CarouselPageListener(CheckInCarouselFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // nothing
    }

    @Override
    public void onPageSelected(int position) {
        CheckInCarouselFragment.onPageChanged(owner, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // nothing
    }
}
