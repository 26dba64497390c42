/*
 * Shared state for a group of per-route forecast requests. Each ForecastResponseHandler stores its
 * record in records and decrements pending, and whichever one reaches zero triggers delivery.
 * pending starts at 0, so the caller must set it to the number of requests before any reply
 * arrives. deliverResults casts sink to WeatherForecastHandler; it hands over the records when
 * there are any, and otherwise starts the multi-city flow through its presenter.
 */
package app.booking.forecast;

import app.booking.search2.BookingSearchPresenter;
import app.booking.search2.WeatherForecastHandler;

import aero.developer.itravel.foo.objects.MultiCityRouteObject;
import aero.developer.itravel.foo.objects.weather.ForecastWeatherRecord;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

public class ForecastBatch {
    public boolean loaded;
    public Context context;
    public int pending = 0;
    public List<MultiCityRouteObject> routes;
    public ForecastSink sink;
    /**
     * Keyed by the route code, a hyphen, and the yyyy-MM-dd forecast date, as built by
     * ForecastResponseHandler.
     */
    public HashMap<String, ForecastWeatherRecord> records = new HashMap<>();

    public ForecastBatch(Context context, ForecastSink sink, List<MultiCityRouteObject> routes) {
        this.context = context;
        this.loaded = false;
        this.routes = routes;
        this.sink = sink;
    }

    public void deliverResults() {
        if(sink != null) {
            if(!records.isEmpty()) { 
               ((WeatherForecastHandler) sink).onWeatherLoaded(records);
            } else {
               ((WeatherForecastHandler) sink).presenter.startMultiCityFlow();
            }
        }
    }
}
