/*
 * Shows a one-day forecast card for a trip: a "weather in city" header, the day and date, a
 * description, high and low temperatures and an icon loaded from a URL. setBook either renders a
 * forecast already cached on the Book or starts a FlightWeatherLoader with a
 * WeatherRecordListener. The view also implements ForecastListener; onForecast stores a new record
 * on the held book before rendering it. setWeatherInfoFromShopFlight and showLocationWeather
 * render records passed in directly. The card starts hidden, and only setBook, onForecast,
 * onNoForecast and showLocationWeather change its visibility.
 */
package aero.developer.itravel.foo.customviews.weathercustomview;

import app.booking.forecast.ForecastListener;
import app.booking.forecast.FlightWeatherLoader;
import app.booking.forecast.NoOpWeatherListener;
import app.booking.forecast.WeatherRecordListener;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.ShopFlights;
import aero.developer.itravel.foo.objects.weather.ForecastWeatherRecord;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.itinerary.util.ItineraryUtils;
import app.image.ImageRequest;

public class WeatherView extends LinearLayout implements ForecastListener {

    public Context context;
    public TextView highTempText;
    public TextView lowTempText;
    public TextView stateText;
    public ImageView iconView;
    public TextView locationText;
    public TextView cityDateText;
    public Book book;

    public WeatherView(Context context) {
        super(context);
        this.context = context;
        initViews(null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(attrs);

    }

    public WeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(attrs);

    }

    /**
     * Reads showDateRange from XML (default false) and, when it is false, hides the description
     * text. With null attrs, as from the one-argument constructor, the default applies. The typed
     * array is recycled right after the read.
     */
    public void initViews(AttributeSet attrs) {
        inflate(getContext(), R.layout.weather_layout, this);
        setVisibility(GONE);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WeatherView);
        boolean showDateRange = a.getBoolean(R.styleable.WeatherView_showDateRange, false);
        a.recycle();
        iconView = findViewById(R.id.weather_image);
        cityDateText = findViewById(R.id.weather_city_date);
        locationText = findViewById(R.id.weather_location);
        stateText = findViewById(R.id.weather_state);
        highTempText = findViewById(R.id.weather_hight_temprature);
        lowTempText = findViewById(R.id.weather_low_temprature);
        if (!showDateRange) {
            stateText.setVisibility(GONE);
        }
    }



    public void setWeatherInfo(Book book) {
        if (book != null) {
            ForecastWeatherRecord forecastWeatherRecord = book.getForecastWeatherRecord();
            Flight flight = TravelUtils.getBookedFlight(book);
            if (flight != null) {
                String cityName;
                // On a round trip the header names the booked flight's departure city; otherwise
                // it names the arrival city.
                if (TravelUtils.isRoundTrip(book.getAirReservations().getOriginDestinationOptions()))
                    cityName = flight.getDepartureAirport().getAirportCityByLocale();
                else {
                    cityName = flight.getArrivalAirport().getAirportCityByLocale();
                }
                String string = AppController.getContext().getResources().getString(R.string.WeatherIn) + " " + cityName;
                SpannableStringBuilder str = new SpannableStringBuilder(string);
                // indexOf finds the first occurrence of the city name. If WeatherIn reads "Weather
                // in" and the city is "Paris", bold and black cover the five characters starting
                // at index 11.
                str.setSpan(new StyleSpan(Typeface.BOLD), string.indexOf(cityName), string.indexOf(cityName) + cityName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new ForegroundColorSpan(DialogHelper.getColorById(R.color.black)), string.indexOf(cityName), string.indexOf(cityName) + cityName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                locationText.setText(str);
            }
            // Forecast fields are filled only when the book carries a record, while the header is
            // set whenever a booked flight is found.
            if (forecastWeatherRecord != null) {
                setWeatherUIviews(forecastWeatherRecord);
            }

        }
    }

    /**
     * Builds the same header from the search result's arrival airport; visibility is left as it
     * is.
     */
    public void setWeatherInfoFromShopFlight(ShopFlights shopFlights) {
        if (shopFlights != null) {
            ForecastWeatherRecord forecastWeatherRecord = shopFlights.getForecastWeatherRecord();
            String cityName = shopFlights.getArrivalAirport().getAirportCityByLocale();
            String string = AppController.getInstance().getApplicationContext().getResources().getString(R.string.WeatherIn) + " " + cityName;
            SpannableStringBuilder str = new SpannableStringBuilder(string);
            str.setSpan(new StyleSpan(Typeface.BOLD), string.indexOf(cityName), string.indexOf(cityName) + cityName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(DialogHelper.getColorById(R.color.black)), string.indexOf(cityName), string.indexOf(cityName) + cityName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            locationText.setText(str);
            if (forecastWeatherRecord != null) {
                setWeatherUIviews(forecastWeatherRecord);
            }

        }
    }

    private void setWeatherUIviews(ForecastWeatherRecord forecastWeatherRecord) {
        if (forecastWeatherRecord.getForecastDate() != null) {
            String localFormat;
            // Arabic puts the day before the month ("d MMM"); every other language uses "MMM d".
            if (AppController.getLocale().getLanguage().equalsIgnoreCase("ar"))
                localFormat = "d MMM";
            else
                localFormat = "MMM d";

            // The forecast date is parsed strictly as yyyy-MM-dd, then formatted in the chosen
            // pattern.
            String date = TravelUtils.formatDateLocalized(TravelUtils.parseDateStrict(forecastWeatherRecord.getForecastDate(), "yyyy-MM-dd"), localFormat);
            String dayName = forecastWeatherRecord.getDayName();
            // Normalises the day name to one capital followed by lowercase, e.g. "MONDAY" becomes
            // "Monday", before it is used as a translation key.
            dayName = dayName.substring(0, 1).toUpperCase() + dayName.substring(1).toLowerCase();
            cityDateText.setText(TravelUtils.translateKey(dayName) + ", " + date);
        }
        if (forecastWeatherRecord.getPhrase() != null) {
            stateText.setText(forecastWeatherRecord.getPhrase());
        }
        if (forecastWeatherRecord.getHighTemperatureValue() != null) {
            // Temperatures are shown as received with a degree sign; no unit conversion happens
            // here.
            highTempText.setText(forecastWeatherRecord.getHighTemperatureValue() + "°");
        }
        if (forecastWeatherRecord.getLowTemperatureValue() != null) {
            lowTempText.setText(forecastWeatherRecord.getLowTemperatureValue() + "°");
        }
        // The icon URL is the configured base string plus the record's icon value plus ".png". The
        // operator code, uppercased, is passed as the third argument.
        ImageRequest imageRequest = new ImageRequest(AppController.getInstance().getApplicationContext().getString(R.string.weatherSmallImageURL) + forecastWeatherRecord.getIcon() + ".png", iconView, AppController.getInstance().getApplicationContext().getString(R.string.operator_code).toUpperCase());
        imageRequest.load(new NoOpWeatherListener(this));

    }

    public void setBook(Book book, boolean forceLoad) {
        if (book != null) {
            this.book = book;
            // A fresh load runs when forced or when the book has no cached record, and a book with
            // no first flight hides the card instead. Otherwise the cached record is shown at
            // once. Visibility is unchanged while a load is pending.
            if (forceLoad || book.getForecastWeatherRecord() == null) {
                if (ItineraryUtils.firstFlight(book) != null) {

                    // The held book is assigned above before loading, so onForecast can store its
                    // result on it.
                    fetchWeather(context, book, new WeatherRecordListener(this, book));

                } else {
                    setVisibility(GONE);
                }

            } else {
                setVisibility(VISIBLE);
                setWeatherInfo(book);
            }
        }
    }

    /**
     * The header text is set whenever a record is given, but the card becomes visible only when
     * the record has a forecast date.
     */
    public void showLocationWeather(ForecastWeatherRecord forecastWeatherRecord, Airport location) {
        if (forecastWeatherRecord != null) {
            String cityName = location.getAirportCityByLocale();
            String string = AppController.getInstance().getApplicationContext().getResources().getString(R.string.WeatherIn) + " " + cityName;
            SpannableStringBuilder str = new SpannableStringBuilder(string);
            str.setSpan(new StyleSpan(Typeface.BOLD), string.indexOf(cityName), string.indexOf(cityName) + cityName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(DialogHelper.getColorById(R.color.black)), string.indexOf(cityName), string.indexOf(cityName) + cityName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            locationText.setText(str);
            if (forecastWeatherRecord.getForecastDate() != null) {

                setWeatherUIviews(forecastWeatherRecord);
                setVisibility(VISIBLE);
            }

        }
    }

    public void fetchWeather(Context context, Book book, ForecastListener listener) {
        // A new loader is created on each call, and loadForecast starts it.
        FlightWeatherLoader weatherLoader = new FlightWeatherLoader(context, book, listener, false);
        weatherLoader.loadForecast();
    }

    @Override
    public void onForecast(ForecastWeatherRecord forecastWeatherRecord) {
        // A null record is ignored and visibility stays as it was. Otherwise the record is cached
        // on the held book, so a later setBook without forceLoad reuses it.
        if (forecastWeatherRecord != null) {
            setVisibility(VISIBLE);
            book.setForecastWeatherRecord(forecastWeatherRecord);
            setWeatherInfo(book);
        }

    }

    @Override
    public void onNoForecast() {
        // When no forecast arrives, a record cached earlier is still shown; without one the card
        // is hidden.
        if (book != null && book.getForecastWeatherRecord() != null) {
            setVisibility(VISIBLE);
            setWeatherInfo(book);
        } else {
            setVisibility(GONE);
        }
    }
}
