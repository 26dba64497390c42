package app.booking.search2;

import app.booking.search.BookSearchCriteria;

import e.j.d.c.a_2;

import java.util.LinkedHashMap;

/**
 * Subclass that keeps LinkedHashMap<String, BookSearchCriteria> as a runtime generic type.
 */
public final class ForecastMapTypeToken extends a_2<LinkedHashMap<String, BookSearchCriteria>> {
}
