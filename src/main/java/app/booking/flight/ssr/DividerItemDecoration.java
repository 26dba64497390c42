/*
 * Draws a divider drawable along the bottom of each visible RecyclerView item, spanning the list's
 * width inside its left and right padding. The drawable is a default list divider or a given
 * resource, loaded through DialogHelper.
 */
package app.booking.flight.ssr;

import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public DividerItemDecoration() {
        divider = DialogHelper.getDrawableById(R.drawable.list_divider);
    }

    public DividerItemDecoration(int resId) {
        divider = DialogHelper.getDrawableById(resId);
    }

    public Drawable divider;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // A child with bottom 200 and bottom margin 8, drawn with a divider 2 high, gets
            // bounds from 208 to 210. No item offsets are added, so the divider is painted over
            // that strip.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
