/*
 * Reports the two outcomes of a single forecast lookup: a matched record, or no forecast.
 */
package app.booking.forecast;

import aero.developer.itravel.foo.objects.weather.ForecastWeatherRecord;

public interface ForecastListener {

    void onForecast(ForecastWeatherRecord response);

    void onNoForecast();
}
