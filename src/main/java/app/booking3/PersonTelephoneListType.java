package app.booking3;

import aero.developer.itravel.foo.objects.PersonTelephone;

import e.j.d.c.a_2;

import java.util.List;

/**
 * Fixes the type argument List<PersonTelephone>. The parser argument is not used.
 */
public class PersonTelephoneListType extends a_2<List<PersonTelephone>> {

    public PersonTelephoneListType(final LoginResponseParser parser) {
    }
}
