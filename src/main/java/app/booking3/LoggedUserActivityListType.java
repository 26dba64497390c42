/*
 * Gson type token capturing List<LoggedUser_Activity>, so deserialization keeps the element type
 * despite erasure.
 */
package app.booking3;

import aero.developer.itravel.foo.objects.LoggedUser_Activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LoggedUserActivityListType extends TypeToken<List<LoggedUser_Activity>> {

    public LoggedUserActivityListType(final LoginResponseParser parser) {
    }
}
