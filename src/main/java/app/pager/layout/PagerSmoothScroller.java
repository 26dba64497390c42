/*
 * Smooth scroller for RecyclerViewPager that scrolls a target page into view. It adjusts the snap
 * distance for item decorations and reuses LinearSmoothScroller's deceleration timing and
 * interpolator.
 */
package app.pager.layout;

import aero.developer.itravel.foo.customview.recyclerpager.RecyclerViewPager;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class PagerSmoothScroller extends LinearSmoothScroller {
    public PagerSmoothScroller(RecyclerViewPager recyclerViewPager, Context context) {
        super(context);
    }

    /**
     * Returns null while no layout manager is set; otherwise it must be a LinearLayoutManager or the cast throws.
     */
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return null;
        }
        return ((LinearLayoutManager)layoutManager).computeScrollVectorForPosition(targetPosition);
    }

    @Override
    public void onTargetFound(View view, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        if (getLayoutManager() != null) {
            // The adjusted deltas give the distance for calculateTimeForDeceleration, e.g. dx 30 and dy 40 give 50.
            int dx = calculateDxToMakeVisible(view, getHorizontalSnapPreference());
            int rawDy = calculateDyToMakeVisible(view, getVerticalSnapPreference());
            // A positive delta subtracts the left or top decoration, and any other delta adds the
            // right or bottom one. For example, dx 120 with a left decoration of 20 gives 100, and
            // dx -120 with a right decoration of 20 gives -100.
            dx = dx > 0 ? (dx -= getLayoutManager().getLeftDecorationWidth(view)) : (dx += getLayoutManager().getRightDecorationWidth(view));
            int dy = rawDy > 0 ? (rawDy -= getLayoutManager().getTopDecorationHeight(view)) : (rawDy += getLayoutManager().getBottomDecorationHeight(view));
            int time = calculateTimeForDeceleration((int)Math.sqrt(dy * dy + dx * dx));
            // A non-positive time means there is nothing to animate, so the action is not updated.
            if (time > 0) {
                // The deltas are negated because the calculate methods return how far the view
                // must move, while update takes the scroll amount, which runs the opposite way.
                action.update(-dx, -dy, time, mDecelerateInterpolator);
            }
        }
    }
}
