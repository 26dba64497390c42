/*
 * Gson type token whose captured type is a List of BaggagesPhoneNumber.
 */
package app.booking3;

import aero.developer.itravel.foo.objects.BaggagesPhoneNumber;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class BaggagesPhoneNumberListType extends TypeToken<List<BaggagesPhoneNumber>> {

}
