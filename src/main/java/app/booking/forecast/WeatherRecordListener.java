/*
 * Forwards forecast outcomes to a WeatherView. When a record arrives, it is first stored on the
 * booking and the booking is saved through the UserProfile singleton, then the view is updated;
 * when there is no forecast, only the view is told. Both book and weatherView must be non-null.
 */
package app.booking.forecast;

import aero.developer.itravel.foo.customviews.weathercustomview.WeatherView;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.weather.ForecastWeatherRecord;

public class WeatherRecordListener implements ForecastListener {

    private final Book book;
    private final WeatherView weatherView;

    public WeatherRecordListener(WeatherView weatherView, Book book) {
        this.weatherView = weatherView;
        this.book = book;
    }

    @Override
    public void onForecast(ForecastWeatherRecord response) {

        book.setForecastWeatherRecord(response);
        UserProfile.getInstance().updateBooking(book);
        weatherView.onForecast(response);
    }

    @Override
    public void onNoForecast() {
        weatherView.onNoForecast();
    }
}
