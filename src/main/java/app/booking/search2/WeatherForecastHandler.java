/*
 * Receives the weather records keyed by string and stores them on AppController's shopFlights. It
 * then starts the presenter's multi-city flow, and storing first lets that flow read the
 * forecasts.
 */
package app.booking.search2;

import app.booking.forecast.ForecastSink;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.weather.ForecastWeatherRecord;

import java.util.HashMap;

public class WeatherForecastHandler implements ForecastSink {
    public final BookingSearchPresenter presenter;

    public WeatherForecastHandler(BookingSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onWeatherLoaded(HashMap<String, ForecastWeatherRecord> records) {
        AppController.shopFlights.setCitiesWeatherForecastMap(records);
        presenter.startMultiCityFlow();
    }
}
