/*
 * Hides one progress bar by setting it to GONE once an image load ends, whether the load succeeded
 * or failed.
 */
package app.airport.ui;

import android.view.View;
import android.widget.ProgressBar;

import app.image.ImageLoadListener;

public class ProgressBarHider implements ImageLoadListener {
    /**
     * The bar this listener hides, set once by the constructor.
     */
    public final ProgressBar progressBar;

    public ProgressBarHider(DestinationPagerAdapter destinationPagerAdapter, ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure() {
        progressBar.setVisibility(View.GONE);
    }
}
