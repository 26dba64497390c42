/*
 * Stand-in for me.everything:overscroll-decor-android (not served by Maven Central): the adapter
 * type the bounce decorator takes. Own code, only what the app calls.
 */
package me.everything.android.ui.overscroll.adapters;

import android.view.View;

public interface IOverScrollDecoratorAdapter {
    View getView();
}
