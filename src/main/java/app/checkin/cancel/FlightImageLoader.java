package app.checkin.cancel;

import app.booking.support.ResultListener;

import android.view.View;

/**
 * On success it hides the code fallback and caches the logo. On failure it shows the code instead.
 */
public class FlightImageLoader implements ResultListener {

    public final FlightCardAdapter.FlightCardHolder holder;
    public final String flightNumber;

    public FlightImageLoader(FlightCardAdapter.FlightCardHolder flightCardHolder, String flightNumber) {
        this.holder = flightCardHolder;
        this.flightNumber = flightNumber;
    }

    @Override
    public void onImageLoaded() {
        holder.logoCodeView.setVisibility(View.GONE);
        // The cache key is the flight number, so cards with the same number share one drawable.
        holder.adapter.logoCache.put(flightNumber, holder.logoImageView.getDrawable());
    }

    @Override
    public void onImageFailed() {
        holder.logoCodeView.setVisibility(View.VISIBLE);
    }
}
