/*
 * Stand-in for me.everything:overscroll-decor-android (not served by Maven Central): the
 * horizontal bounce-at-the-edges decorator. This plain stand-in only keeps the adapter it is
 * given; the view scrolls as usual, without the bounce. Own code, only what the app calls.
 */
package me.everything.android.ui.overscroll;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

public class HorizontalOverScrollBounceEffectDecorator {
    protected final IOverScrollDecoratorAdapter viewAdapter;

    public HorizontalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
    }
}
