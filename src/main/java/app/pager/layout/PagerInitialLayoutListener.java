/*
 * One-shot global layout listener. On the pager's next layout pass, it reports the previous and
 * current positions to the pager's page-change listeners when the target position is a valid page
 * index.
 */
package app.pager.layout;

import aero.developer.itravel.foo.customview.recyclerpager.RecyclerViewPager;

import android.view.ViewTreeObserver;

import java.util.List;

public class PagerInitialLayoutListener
implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RecyclerViewPager pager;

    public PagerInitialLayoutListener(RecyclerViewPager recyclerViewPager) {
        this.pager = recyclerViewPager;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters first so that later layout passes do not fire the callbacks again.
        this.pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // A target outside the range 0 to page count minus one, such as -1, or a null listener
        // list skips the notification.
        if (RecyclerViewPager.getTargetPosition(this.pager) >= 0
                && RecyclerViewPager.getTargetPosition(this.pager) < RecyclerViewPager.getPageCount(this.pager)
                && RecyclerViewPager.getPageChangedListeners(this.pager) != null) {
            for (RecyclerViewPager.OnPageChangedListener listener
                    : (List<RecyclerViewPager.OnPageChangedListener>) RecyclerViewPager.getPageChangedListeners(this.pager)) {
                // Null entries in the listener list are skipped.
                if (listener != null) {
                    listener.OnPageChanged(RecyclerViewPager.getPreviousPosition(this.pager), this.pager.getCurrentPosition());
                }
            }
        }
    }
}
