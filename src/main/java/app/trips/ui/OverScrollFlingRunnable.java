/*
 * Drives a fling step by step. Each run advances the view's scroller, scrolls vertically to its
 * current Y with x fixed at 0, and posts itself again until the scroller reports it has finished.
 */
package app.trips.ui;

import aero.developer.itravel.foo.customviews.mytripsv2.OverScrollView;

public class OverScrollFlingRunnable implements Runnable {

    public final OverScrollView overScrollView;

    public OverScrollFlingRunnable(OverScrollView overScrollView) {
        this.overScrollView = overScrollView;
    }

    @Override
    public void run() {
        OverScrollView.getScroller(this.overScrollView).computeScrollOffset();
        this.overScrollView.scrollTo(0, OverScrollView.getScroller(this.overScrollView).getCurrY());
        if (!OverScrollView.getScroller(this.overScrollView).isFinished())
            this.overScrollView.post(this);
    }
}
