package app.boarding;

import app.booking.forecast.ForecastListener;

import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.weather.ForecastWeatherRecord;

/**
 * Stores a received forecast on the book and passes the book to the controller's prepareBoarding.
 */
public class WeatherLoadCallback implements ForecastListener
{
    public final MyTripsFragment fragment;
    public final Book book;

    public WeatherLoadCallback(MyTripsFragment fragment, Book book)
    {
        this.fragment = fragment;
        this.book = book;
    }

    @Override
    public void onForecast(ForecastWeatherRecord forecast)
    {
        // A null forecast leaves the book unchanged and sends no update.
        if(forecast != null)
        {
            book.setForecastWeatherRecord(forecast);
            MyTripsFragment.getController(fragment).prepareBoarding(book);
        }

    }

    @Override
    public void onNoForecast()
    {
        // With no forecast, the book is still passed to prepareBoarding unchanged.
        MyTripsFragment.getController(fragment).prepareBoarding(book);
    }
}
