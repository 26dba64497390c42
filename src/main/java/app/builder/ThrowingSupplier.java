/*
 * Produces a T on demand and may throw the checked exception type E.
 */
package app.builder;

public interface ThrowingSupplier<T, E extends Exception> {
   T get() throws E;
}
