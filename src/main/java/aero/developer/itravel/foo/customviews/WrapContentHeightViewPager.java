package aero.developer.itravel.foo.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose height is the height of its tallest child; the incoming height spec is ignored.
 */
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
            // An unspecified height gives each child's natural height, measured at the pager's
            // full width. This includes decor views and pages that are GONE.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = view.getMeasuredHeight();
            if (h > maxChildHeight) maxChildHeight = h;
        }

        // With no children, the height becomes 0.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);

        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int measuredWidth = getMeasuredWidth();
        final int maxGutterSize = D;
        E = Math.min(measuredWidth / 10, maxGutterSize);

        // Decor views
        int childWidthSize = measuredWidth - getPaddingLeft() - getPaddingRight();
        // Top or bottom decor gets the exact width and takes its height from the pages. Left or
        // right decor gets the exact height and takes its width. Example: a 300 px pager with a 40
        // px top strip leaves 260 px for pages.
        int childHeightSize = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        final int size = getChildCount();
        for (int i = 0; i < size; ++i) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
                if (lp != null && lp.isDecor) {
                    final int hgrav = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                    final int vgrav = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                    int widthMode = MeasureSpec.AT_MOST;
                    int heightMode = MeasureSpec.AT_MOST;
                    boolean consumeVertical = vgrav == Gravity.TOP || vgrav == Gravity.BOTTOM;
                    boolean consumeHorizontal = hgrav == Gravity.LEFT || hgrav == Gravity.RIGHT;

                    if (consumeVertical) {
                        widthMode = MeasureSpec.EXACTLY;
                    } else if (consumeHorizontal) {
                        heightMode = MeasureSpec.EXACTLY;
                    }

                    int widthSize = childWidthSize;
                    int heightSize = childHeightSize;
                    // Any explicit size or FILL_PARENT makes that axis exact; FILL_PARENT keeps
                    // the space still left.
                    if (lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        widthMode = MeasureSpec.EXACTLY;
                        if (lp.width != ViewGroup.LayoutParams.FILL_PARENT) {
                            widthSize = lp.width;
                        }
                    }
                    if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        heightMode = MeasureSpec.EXACTLY;
                        if (lp.height != ViewGroup.LayoutParams.FILL_PARENT) {
                            heightSize = lp.height;
                        }
                    }
                    child.measure(MeasureSpec.makeMeasureSpec(widthSize, widthMode), MeasureSpec.makeMeasureSpec(heightSize, heightMode));
                    if (consumeVertical) {
                        childHeightSize -= child.getMeasuredHeight();
                    } else if (consumeHorizontal) {
                        childWidthSize -= child.getMeasuredWidth();
                    }
                }
            }
        }

        MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        w = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);

        x = true;
        i();
        x = false;

        // Page views. Do this once we have the right padding offsets from above.
        final int N = getChildCount();
        for (int i = 0; i < N; ++i) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
                if (lp == null || !lp.isDecor) {
                    // Page width is the space left times widthFactor, e.g. 1000 px at 0.5 gives
                    // 500 px.
                    int childWidthSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * lp.widthFactor), MeasureSpec.EXACTLY);

                    child.measure(childWidthSpec, w);
                }
            }
        }
    }
}
