/*
 * One shared long-click listener that calls TripsForm.isHiddenView on the pressed view. It returns
 * false, so the long click is left unconsumed.
 */
package app.trips.ui;

import aero.developer.itravel.foo.customviews.mytripsv2.TripsForm;

import android.view.View;

public final class TripsLongClickListener implements View.OnLongClickListener {
    public static final TripsLongClickListener INSTANCE = new TripsLongClickListener();

    private TripsLongClickListener() {
    }

    @Override
    public final boolean onLongClick(View it) {
        TripsForm.isHiddenView(it);
        return false;
    }
}
