/*
 * A single-method function from an F to a T, which MappedIterable and Result call on each element
 * or held value.
 */
package app.builder;

public interface Mapper<F, T> {
   T apply(F object);
}
