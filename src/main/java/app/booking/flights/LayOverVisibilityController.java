package app.booking.flights;

import app.booking.support.ResultListener;

import aero.developer.itravel.foo.fragments.selectflight.LayOverView;

import android.view.View;

/**
 * Shows the layover's image mask on confirm and hides it on cancel. GONE also removes its layout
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
    public void onConfirm()
    {
        LayOverView.getImageMaskingView(layOverView).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancel()
    {
        LayOverView.getImageMaskingView(layOverView).setVisibility(View.GONE);
    }
}
