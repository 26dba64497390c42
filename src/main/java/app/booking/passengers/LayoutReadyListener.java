/*
 * Waits for the flight-details container to be laid out, then copies its measured height onto the
 * target view as both its height and its minimum height. The listener removes itself first, so it
 * acts on a single layout pass only.
 */
package app.booking.passengers;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View targetView;
    public final PassengerListFragment screen;

    public LayoutReadyListener(PassengerListFragment screen, View view) {
        this.screen=screen;
        this.targetView =view;
    }

    @Override
    public void onGlobalLayout() {
        screen.flightDetailsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int height =screen.flightDetailsContainer.getMeasuredHeight();

        // The cast requires targetView to sit inside a LinearLayout; other parameter types throw
        // ClassCastException.
        LinearLayout.LayoutParams footerLayoutParams = (LinearLayout.LayoutParams)targetView.getLayoutParams();
        footerLayoutParams.height = height;
        targetView.setMinimumHeight(height);
        targetView.setLayoutParams(footerLayoutParams);
    }
}
