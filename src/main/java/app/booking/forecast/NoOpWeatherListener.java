package app.booking.forecast;

import aero.developer.itravel.foo.customviews.weathercustomview.WeatherView;

/**
 * Dummy listener to be used for weather view item.
 */
public class NoOpWeatherListener implements app.image.ImageLoadListener {
    /**
     * The view is not kept, and both callbacks do nothing.
     */
    public NoOpWeatherListener(WeatherView weatherView) {
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure() {

    }
}
