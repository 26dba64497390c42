package app.booking.search2;

import aero.developer.itravel.foo.objects.MultiCityRouteObject;

import e.j.d.c.a_2;

import java.util.ArrayList;

/**
 * Subclassing keeps ArrayList<MultiCityRouteObject> as a runtime generic type for reading stored
 * routes. The presenter argument is not stored.
 */
public class MultiCityRouteListToken extends a_2<ArrayList<MultiCityRouteObject>> {
    public MultiCityRouteListToken(BookingSearchPresenter presenter) {
        super();
    }
}
