/*
 * Stand-in for me.everything:overscroll-decor-android (not served by Maven Central): wraps a
 * HorizontalScrollView for the bounce decorator. Own code, only what the app calls.
 */
package me.everything.android.ui.overscroll.adapters;

import android.view.View;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {
    protected final HorizontalScrollView view;

    public HorizontalScrollViewOverScrollDecorAdapter(HorizontalScrollView view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }
}
