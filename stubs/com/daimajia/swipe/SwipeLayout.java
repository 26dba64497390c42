/*
 * Stand-in for com.daimajia.swipe:library (not served by Maven Central): a FrameLayout whose top
 * (surface) child slides aside to show the child below it. open/close move the surface by the
 * width of the bottom child; no drag handling. Own code, only what the app calls.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private boolean swipeEnabled = true;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getCurrentBottomView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 2);
    }

    public void open(boolean smooth) {
        View surface = getSurfaceView();
        View bottom = getCurrentBottomView();
        if (surface != null && bottom != null) {
            moveSurface(surface, -bottom.getWidth(), smooth);
        }
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        View surface = getSurfaceView();
        if (surface != null) {
            moveSurface(surface, 0, smooth);
        }
    }

    private void moveSurface(View surface, float x, boolean smooth) {
        if (smooth) {
            surface.animate().translationX(x).start();
        } else {
            surface.setTranslationX(x);
        }
    }
}
