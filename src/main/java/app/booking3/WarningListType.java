/*
 * Gson type token for a List of Warning; its constructor ignores the parser argument.
 */
package app.booking3;

import aero.developer.itravel.foo.objects.Warning;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WarningListType extends TypeToken<List<Warning>> {

	public WarningListType(ShopFlightsParser shopFlightsParser) {
    }
	
}
