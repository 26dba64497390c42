/*
 * Holds two optional values, with factories that fill one side and leave the other empty; equality
 * and hashing cover both sides.
 */
package app.cache.model;

import app.builder.Maybe;

/**
 * Pair of two optional values.
 *
 * @param <U> the first value type
 * @param <V> the second value type
 * @see TokenGroup
 */
public final class TokenPair<U, V> {

    public final Maybe<U> first;

    public final Maybe<V> second;

    public TokenPair(Maybe<U> first, Maybe<V> second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Checks only the first side, so a pair built by ofSecond reports false even though its second
     * side holds a value.
     */
    public final boolean hasValue() {
        return first.isPresent();
    }

    public static <U, V> TokenPair<U, V> ofFirst(U value) {
        return new TokenPair(Maybe.of(value), Maybe.empty());
    }

    public static <U, V> TokenPair<U, V> ofSecond(V value) {
        return new TokenPair(Maybe.empty(), Maybe.of(value));
    }

    @Override
    public final int hashCode() {
        // The hash is 31*h1 + h2; side hashes 2 and 5 give 62 + 5 = 67.
        int result = 31 * first.hashCode();
        result = result + second.hashCode();
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        // Type arguments are erased at runtime, so pairs with different declared types are equal
        // when both Maybe values are equal.
        TokenPair<?, ?> other = (obj instanceof TokenPair) ? (TokenPair<?, ?>) obj : null;
        if (other == null || getClass() != other.getClass()) return false;
        // The second sides are compared only once the first sides match.
        return this.first.equals(other.first) ? (this.second.equals(other.second)) : false;
    }
}
