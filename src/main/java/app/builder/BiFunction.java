/*
 * Two-argument function type mapping a left and right value to one result.
 */
package app.builder;

public interface BiFunction<A, B, R> {
    R apply(A left, B right);
}
