/*
 * Gson type token capturing List<Activities>, so the element type survives erasure for
 * deserialization.
 */
package app.booking3;

import aero.developer.itravel.foo.objects.Activities;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ActivitiesListType extends TypeToken<List<Activities>> {

    public ActivitiesListType(final LoginResponseParser parser) {
    }
}
