/*
 * A ViewPager whose height follows its tallest current child page rather than the height its
 * parent offers. Each child is measured first, and then the pager's own measure runs with that
 * exact height.
 */
package aero.developer.itravel.foo.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public class WrapContentHeightViewPager extends ViewPager {

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxChildHeight = 0;

        // The pager takes the height of its tallest child
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Each child gets the parent's width spec and an UNSPECIFIED height, so it reports its
            // natural height.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = view.getMeasuredHeight();
            if (h > maxChildHeight) maxChildHeight = h;
        }

        // EXACTLY fixes the pager to the tallest child; with no children the height is 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
