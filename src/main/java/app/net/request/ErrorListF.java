/*
 * Gson type token whose getType() yields the generic List<Error>.
 */
package app.net.request;

import aero.developer.itravel.foo.objects.Error;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class ErrorListF extends TypeToken<List<Error>> {
}
