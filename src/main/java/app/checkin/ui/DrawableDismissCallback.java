package app.checkin.ui;

import app.booking.support.ResultListener;

import android.view.View;

/**
 * Result of loading an operator logo for one card holder.
 */
public class DrawableDismissCallback implements ResultListener {

    public final FlightCardAdapter.FlightCardHolder holder;
    public final String key;


    public DrawableDismissCallback(FlightCardAdapter.FlightCardHolder holder, String key) {
        this.holder = holder;
        this.key = key;
    }
    @Override
    public void onImageLoaded() {
        FlightCardAdapter.FlightCardHolder.getOperatorLogo(this.holder).setVisibility(View.GONE);
        // Once loaded the logo view is hidden, and its drawable is stored in the adapter's
        // airlineLogoCache under key.
        this.holder.adapter.airlineLogoCache.put(this.key, FlightCardAdapter.FlightCardHolder.getOperatorLogoImage(this.holder).getDrawable());
    }

    @Override
    public void onImageFailed() {
        // On failure the logo view stays visible.
        FlightCardAdapter.FlightCardHolder.getOperatorLogo(this.holder).setVisibility(View.VISIBLE);
    }

}
