package aero.developer.itravel.foo.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager that ignores all touch input, so pages change only through code.
 */
public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context) {
        super(context);

        replaceScroller();
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        replaceScroller();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Never allow swiping to switch between pages
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never allow swiping to switch between pages
        return false;
    }

    public final void replaceScroller () {

        Class<?> viewpager = ViewPager.class;

        try {
            // Reflection on ViewPager's field "mScroller". The FixedScroller takes effect only if that
            // field holds the pager's Scroller.
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);

            NonSwipeableViewPager.FixedScroller fixedScroller = new NonSwipeableViewPager.FixedScroller(getContext());
            scroller.set(this, fixedScroller);
        } catch (Exception e) {
            // Keep the default scroller if the field cannot be replaced
        }
    }

    /**
     * Both overrides ignore any smooth-scroll request.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    public class FixedScroller extends Scroller {

        public FixedScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Every scroll started here lasts 350 ms, whatever duration the caller asked for.
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }
}
