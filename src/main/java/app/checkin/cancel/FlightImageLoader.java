package app.checkin.cancel;

import app.booking.support.ResultListener;

import android.view.View;

/**
 * On success it hides the code fallback and caches the logo. On failure it shows the code instead.
 */
public class FlightImageLoader implements ResultListener {

    public final FlightCardAdapter.FlightCardHolder holder;
    public final String operatorCode;

    public FlightImageLoader(FlightCardAdapter.FlightCardHolder flightCardHolder, String operatorCode) {
        this.holder = flightCardHolder;
        this.operatorCode = operatorCode;
    }

    @Override
    public void onImageLoaded() {
        holder.logoCodeView.setVisibility(View.GONE);
        // The cache key is the operator code, so cards with the same operator share one drawable.
        holder.adapter.logoCache.put(operatorCode, holder.logoImageView.getDrawable());
    }

    @Override
    public void onImageFailed() {
        holder.logoCodeView.setVisibility(View.VISIBLE);
    }
}
