package app.booking3;

import aero.developer.itravel.foo.objects.LoggedUser_Activity;

import e.j.d.c.a_2;

import java.util.List;

/**
 * Fixes the type argument List<LoggedUser_Activity>. The parser argument is not used.
 */
public class LoggedUserActivityListType extends a_2<List<LoggedUser_Activity>> {

    public LoggedUserActivityListType(final LoginResponseParser parser) {
    }
}
