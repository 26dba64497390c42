package app.booking.flights;

import app.booking.support.ResultListener;

import aero.developer.itravel.foo.fragments.selectflight.LayOverView;

import android.view.View;

/**
 * Shows the layover's image mask once loaded and hides it on failure. GONE also removes its layout
 * space.
 */
public class LayOverVisibilityController implements ResultListener
{
    public final LayOverView layOverView;

    public LayOverVisibilityController(LayOverView layOverView)
    {
        this.layOverView = layOverView;
    }

    @Override
    public void onImageLoaded()
    {
        LayOverView.getImageMaskingView(layOverView).setVisibility(View.VISIBLE);
    }

    @Override
    public void onImageFailed()
    {
        LayOverView.getImageMaskingView(layOverView).setVisibility(View.GONE);
    }
}
