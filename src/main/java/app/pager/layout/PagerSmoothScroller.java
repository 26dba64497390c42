package app.pager.layout;

import aero.developer.itravel.foo.customview.recyclerpager.RecyclerViewPager;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.t.a.u;

public class PagerSmoothScroller extends u {
    public PagerSmoothScroller(RecyclerViewPager recyclerViewPager, Context context) {
        super(context);
    }

    /**
     * Returns null while c is unset; otherwise c must be a LinearLayoutManager or the cast throws.
     */
    @Override
    public PointF a(int targetPosition) {
        RecyclerView.i_2 layoutManager = c;
        if (layoutManager == null) {
            return null;
        }
        return ((LinearLayoutManager)layoutManager).a(targetPosition);
    }

    @Override
    public void a(View view, RecyclerView.u state, RecyclerView.t.a_2 action) {
        if (c != null) {
            // The adjusted deltas give the distance for b, e.g. dx 30 and dy 40 give 50.
            int dx = a(view, b());
            int rawDy = b(view, c());
            dx = dx > 0 ? (dx -= c.k(view)) : (dx += c.m(view));
            int dy = rawDy > 0 ? (rawDy -= c.n(view)) : (rawDy += c.d(view));
            int time = b((int)Math.sqrt(dy * dy + dx * dx));
            // When the computed time is not positive, action is left unchanged.
            if (time > 0) {
                action.a(-dx, -dy, time, j);
            }
        }
    }
}
