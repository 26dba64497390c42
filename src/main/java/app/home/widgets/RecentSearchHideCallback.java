package app.home.widgets;

import app.booking.support.ResultListener;

import android.view.View;

/**
 * Hides the progress bar (GONE) whether the logo load is confirmed or cancelled.
 */
public class RecentSearchHideCallback
implements ResultListener {
    public final RecentSearchItemView view;

    public RecentSearchHideCallback(RecentSearchItemView recentSearchItemView) {
        this.view = recentSearchItemView;
    }

    @Override
    public void onCancel() {
        RecentSearchItemView.getProgressBar(this.view).setVisibility(View.GONE);
    }

    @Override
    public void onConfirm() {
        RecentSearchItemView.getProgressBar(this.view).setVisibility(View.GONE);
    }
}
