package app.boarding;

import app.booking.forecast.ForecastListener;

import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.weather.ForecastWeatherRecord;

/**
 * Stores a received forecast on the book and passes the book to the controller's prepareBoarding.
 */
public class WeatherRetryCallback implements ForecastListener
{

    public final MyTripsFragment presenter;
    public final Book book;

    public WeatherRetryCallback(MyTripsFragment presenter, Book book)
    {
        this.presenter = presenter;
        this.book = book;
    }

    @Override
    public void onForecast(ForecastWeatherRecord forecast)
    {
        // A null forecast leaves the book unchanged and sends no update.
        if(forecast != null)
        {
            book.setForecastWeatherRecord(forecast);
            MyTripsFragment.getController(presenter).prepareBoarding(book);
        }
    }

    @Override
    public void onNoForecast()
    {
        // With no forecast, the book is still passed to prepareBoarding unchanged.
        MyTripsFragment.getController(presenter).prepareBoarding(book);
    }
}
