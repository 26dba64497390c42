/*
 * Gson type token whose getType() yields the generic List<Warning>.
 */
package app.net.request;

import aero.developer.itravel.foo.objects.Warning;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class WarningListA extends TypeToken<List<Warning>> {
}
