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
        FlightCardAdapter.FlightCardHolder.getOperatorLogoCode(this.holder).setVisibility(View.GONE);
        // Once loaded the code badge is hidden, and the logo drawable is stored in the adapter's
        // airlineLogoCache under key.
        this.holder.adapter.airlineLogoCache.put(this.key, FlightCardAdapter.FlightCardHolder.getOperatorLogoImage(this.holder).getDrawable());
    }

    @Override
    public void onImageFailed() {
        // On failure the code badge stays visible.
        FlightCardAdapter.FlightCardHolder.getOperatorLogoCode(this.holder).setVisibility(View.VISIBLE);
    }

}
