/*
 * Gson type token capturing List<PersonAddress>, keeping the element type available for
 * deserialization despite erasure.
 */
package app.booking3;

import aero.developer.itravel.foo.objects.PersonAddress;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PersonAddressListType extends TypeToken<List<PersonAddress>> {

    public PersonAddressListType(final LoginResponseParser parser) {
    }
}
