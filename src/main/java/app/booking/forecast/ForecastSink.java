package app.booking.forecast;

/**
 * Interface for receiving forecast results.
 */


public interface ForecastSink {
}
