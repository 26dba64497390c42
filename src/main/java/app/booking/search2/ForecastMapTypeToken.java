/*
 * Gson type token for LinkedHashMap<String, BookSearchCriteria>, which keeps entries in insertion
 * order.
 */
package app.booking.search2;

import app.booking.search.BookSearchCriteria;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

public final class ForecastMapTypeToken extends TypeToken<LinkedHashMap<String, BookSearchCriteria>> {
}
