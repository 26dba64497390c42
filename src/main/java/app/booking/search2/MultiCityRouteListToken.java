/*
 * Gson type token for ArrayList<MultiCityRouteObject>; the search fragment uses it to read
 * multi-city routes saved as JSON.
 */
package app.booking.search2;

import aero.developer.itravel.foo.objects.MultiCityRouteObject;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MultiCityRouteListToken extends TypeToken<ArrayList<MultiCityRouteObject>> {
    public MultiCityRouteListToken(BookingSearchPresenter presenter) {
        super();
    }
}
