/*
 * Links a RecentSearchItemView to the image loader's result callbacks, and reaches the item's
 * progress bar through its static getter.
 */
package app.home.widgets;

import app.booking.support.ResultListener;

import android.view.View;

/**
 * Hides the progress bar (GONE) whether the logo loads or fails.
 */
public class RecentSearchHideCallback
implements ResultListener {
    public final RecentSearchItemView view;

    public RecentSearchHideCallback(RecentSearchItemView recentSearchItemView) {
        this.view = recentSearchItemView;
    }

    @Override
    public void onImageFailed() {
        // A failure is handled the same as a success, so a failed load does not leave the spinner
        // showing.
        RecentSearchItemView.getProgressBar(this.view).setVisibility(View.GONE);
    }

    @Override
    public void onImageLoaded() {
        RecentSearchItemView.getProgressBar(this.view).setVisibility(View.GONE);
    }
}
