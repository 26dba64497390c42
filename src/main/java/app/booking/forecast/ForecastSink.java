package app.booking.forecast;

/**
 * Interface for receiving forecast results.
 */


public interface ForecastSink {
    void onWeatherLoaded(java.util.HashMap<String, aero.developer.itravel.foo.objects.weather.ForecastWeatherRecord> records);
}
