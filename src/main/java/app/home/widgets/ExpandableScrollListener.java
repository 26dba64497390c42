/*
 * Scroll listener installed for an ObservableExpandsableListView. It forwards both scroll
 * callbacks to the list's optional scroll listener and, on every onScroll, also tells the list to
 * dispatch its own scroll-changed notification.
 */
package app.home.widgets;

import aero.developer.itravel.foo.customviews.ObservableExpandsableListView;

import android.widget.AbsListView;

public class ExpandableScrollListener implements AbsListView.OnScrollListener {

    public final ObservableExpandsableListView listView;

    public ExpandableScrollListener(ObservableExpandsableListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (ObservableExpandsableListView.getScrollListener(listView) != null) {
            ObservableExpandsableListView.getScrollListener(listView).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Runs whether or not an outer listener is set, so the list's own scroll notifications
        // never depend on one.
        ObservableExpandsableListView.dispatchScrollChanged(listView);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (ObservableExpandsableListView.getScrollListener(listView) != null) {
            ObservableExpandsableListView.getScrollListener(listView).onScrollStateChanged(view, scrollState);
        }
    }
}
