package aero.developer.itravel.foo.customviews.mytripsv2;

import app.trips.ui.OverScrollFlingRunnable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * ScrollView that moves to a given offset at once or animates there with its own Scroller.
 */
public class OverScrollView extends ScrollView {

    public Scroller scroller;

    public OverScrollView(Context context) {
        super(context);
        scroller = new Scroller(context);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
    }

    public static Scroller getScroller(OverScrollView view) {
        return view.scroller;
    }

    public void scrollToOffset(int x, int y) {
        scroller.forceFinished(true);
        scrollTo(x, y);
    }

    /**
     * Animates from the current offset to (x, y); OverScrollFlingRunnable steps the scroll each
     * frame until the scroller finishes.
     */
    public void smoothScrollToOffset(int x, int y) {
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY());
        post(new OverScrollFlingRunnable(this));
    }
}
