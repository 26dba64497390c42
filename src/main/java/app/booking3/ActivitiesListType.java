package app.booking3;

import aero.developer.itravel.foo.objects.Activities;

import e.j.d.c.a_2;

import java.util.List;

/**
 * Fixes the type argument List<Activities>. The parser argument is not used.
 */
public class ActivitiesListType extends a_2<List<Activities>> {

    public ActivitiesListType(final LoginResponseParser parser) {
    }
}
