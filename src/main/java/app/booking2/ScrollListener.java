/*
 * Listens to the home scroll container, and when the user scrolls down while the membership card
 * is expanded, collapses the card and schedules a scroll back to the top after a delay.
 */
package app.booking2;

import androidx.core.widget.NestedScrollView;

public class ScrollListener implements NestedScrollView.OnScrollChangeListener {
    public final HomeFragment owner;

    public ScrollListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // collapse the membership card when scrolling down, then go back to the top
        if (scrollY > oldScrollY) {
            if (HomeFragment.getMembershipView(owner).isExpanded()) {
                HomeFragment.getMembershipView(owner).animateCollapse();

                // postDelayed takes milliseconds and runs the runnable on the container's UI
                // thread.
                HomeFragment.getScrollContainer(owner).postDelayed(
                        new ScrollToTopRunnable(this),
                        410L
                );
            }
        }
    }
}
