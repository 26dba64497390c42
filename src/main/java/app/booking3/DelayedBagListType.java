/*
 * Gson type token whose captured type is a List of DelayedBag.
 */
package app.booking3;

import aero.developer.itravel.foo.objects.DelayedBag;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class DelayedBagListType extends TypeToken<List<DelayedBag>> {

}
