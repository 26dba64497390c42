/*
 * Scrolls the home fragment's scroll container back to the top, reaching the fragment through its
 * ScrollListener's owner field.
 */
package app.booking2;

import android.view.View;

public class ScrollToTopRunnable implements Runnable {
    public final ScrollListener owner;

    public ScrollToTopRunnable(ScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HomeFragment.getScrollContainer(owner.owner).fullScroll(View.FOCUS_UP);
        // After fullScroll asks for the upward move, scrollTo sets both offsets to zero directly.
        HomeFragment.getScrollContainer(owner.owner).scrollTo(0,0);
    }
}
