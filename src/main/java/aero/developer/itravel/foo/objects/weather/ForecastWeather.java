/*
 * Holds a forecast as a temperature scale string and a list of ForecastWeatherRecord days. The
 * static parser builds one from JSON text with Gson.
 */
package aero.developer.itravel.foo.objects.weather;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ForecastWeather {
    public String temperatureScale;
    public ArrayList<ForecastWeatherRecord> weatherForecast;

    /**
     * The list is stored as passed, not copied, so later changes to the caller's list show in this
     * forecast.
     */
    public ForecastWeather(String temperatureScale, ArrayList<ForecastWeatherRecord> forecastArrayList) {
        this.temperatureScale = temperatureScale;
        weatherForecast = forecastArrayList;
    }

    public String getTemperatureScale() {
        return temperatureScale;
    }

    public ArrayList<ForecastWeatherRecord> getWeatherForecast() {
        return weatherForecast;
    }

    public void setTemperatureScale(String temperatureScale) {
        this.temperatureScale = temperatureScale;
    }

    public void setWeatherForecast(ArrayList<ForecastWeatherRecord> weatherForecast) {
        this.weatherForecast = weatherForecast;
    }

    /**
     * Gson matches JSON keys to the field names temperatureScale and weatherForecast and builds
     * each list entry as a ForecastWeatherRecord from the field's generic type. A key that is
     * absent leaves its field null, empty input yields null, and malformed JSON makes Gson throw.
     */
    public static ForecastWeather parser(String input) {
        Type rootType = ForecastWeather.class;

        Gson gson = new Gson();
        Object parsed = gson.fromJson(input, rootType);
        return (ForecastWeather) parsed;
    }

    @Override
    public String toString() {
        return "ForecastWeather{" +
                "temperatureScale='" + temperatureScale + '\'' +
                ", weatherForecast=" + weatherForecast +
                '}';
    }
}
