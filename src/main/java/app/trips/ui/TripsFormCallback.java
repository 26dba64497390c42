/*
 * Reacts to the form's airline image loading by showing that image and hiding the operated-by
 * logo. The logo is set to INVISIBLE, so it keeps its layout space.
 */
package app.trips.ui;

import app.booking.support.ResultListener;

import aero.developer.itravel.foo.customviews.mytripsv2.TripsForm;

import android.view.View;

public class TripsFormCallback implements ResultListener {

    public final TripsForm form;

    public TripsFormCallback(TripsForm form) {
        this.form = form;
    }

    @Override
    public void onImageLoaded(){
        TripsForm.getAirlineImage(form).setVisibility(View.VISIBLE);
        TripsForm.getOperatedByLogo(form).setVisibility(View.INVISIBLE);
    }

    /**
     * A failed load leaves both views as they are.
     */
    @Override
    public void onImageFailed() {}
}
