/*
 * Gson type token capturing List<PersonTelephone>, keeping the element type available for
 * deserialization despite erasure.
 */
package app.booking3;

import aero.developer.itravel.foo.objects.PersonTelephone;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PersonTelephoneListType extends TypeToken<List<PersonTelephone>> {

    public PersonTelephoneListType(final LoginResponseParser parser) {
    }
}
