package app.booking3;

import aero.developer.itravel.foo.objects.PersonAddress;

import e.j.d.c.a_2;

import java.util.List;

/**
 * Fixes the type argument List<PersonAddress>. The parser argument is not used.
 */
public class PersonAddressListType extends a_2<List<PersonAddress>> {

    public PersonAddressListType(final LoginResponseParser parser) {
    }
}
