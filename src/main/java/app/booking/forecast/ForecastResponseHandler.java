/*
 * Handles the reply for one route and date within a ForecastBatch. Every path through
 * onJsonResponse and onError decrements batch.pending exactly once, and the reply that brings it
 * to zero delivers. A matching record is stored in the shared map before the count drops, so the
 * last reply sees all earlier matches.
 */
package app.booking.forecast;

import app.booking.search2.WeatherForecastHandler;
import app.booking.support.TravelUtils;
import app.net.request.ResponseListener;

import aero.developer.itravel.foo.objects.weather.ForecastWeather;
import aero.developer.itravel.foo.objects.weather.ForecastWeatherRecord;

import java.util.Date;

import org.json.JSONObject;

public class ForecastResponseHandler implements ResponseListener {
    private final Date date;
    private final String routeCode;
    private final ForecastBatch batch;

    public ForecastResponseHandler(ForecastBatch batch, 
                                   Date date, 
                                   String routeCode) {
        this.batch = batch;
        this.date = date;
        this.routeCode = routeCode;
    }

    @Override
    public void onJsonResponse(JSONObject response) {
        ForecastWeather forecastWeather = ForecastWeather.parser(response.toString());
   
        if(forecastWeather != null && forecastWeather.getWeatherForecast() != null) {
            // The date is formatted in the app locale to match record dates. A null result means
            // nothing can match, so the no-match path runs.
            String dateStr = TravelUtils.formatDateInAppLocale(date, "yyyy-MM-dd");
            for(ForecastWeatherRecord record:forecastWeather.getWeatherForecast()) {
                if(dateStr != null && dateStr.equalsIgnoreCase(record.getForecastDate())) {
                    // For example, route code R1 gives the key R1- followed by the yyyy-MM-dd
                    // date.
                    String code = routeCode + "-" + dateStr;
                    batch.records.put(code, record);
              
                    --batch.pending;
                    // This branch has just added a record, so the map is non-empty and
                    // onWeatherLoaded can be called directly, skipping deliverResults.
                    if(batch.pending == 0) { 
                        ((WeatherForecastHandler) batch.sink).onWeatherLoaded(batch.records);
                    }

                    return;
                }
            }
        }

        // Reached when the parse fails or no record has the date. The request still counts as
        // finished.
        --batch.pending;
        if(batch.pending == 0) {
            batch.deliverResults();
        }
    }

    @Override
    public void onError(String error) {
        --batch.pending;
        if(batch.pending == 0) {
            batch.deliverResults();
        }
    }
}
