package app.booking3;

import aero.developer.itravel.foo.objects.config.PassengerType;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Type token for deserializing a list of passenger types.
 */
public final class PassengerTypeList
	extends TypeToken<List<PassengerType>>
{
}
