/*
 * Immutable pair of two values, with equality and hashing based on both components.
 */
package app.cache.model;

public final class Pair2<U, V> {
    public final U first;
    public final V second;

    public Pair2(final U first, final V second) {
        this.first = first;
        this.second = second;
    }

    public static <U, V> Pair2<U, V> of(final U first, final V second) {
        return new Pair2<>(first, second);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Pair2.class != obj.getClass()) {
            return false;
        }
        Pair2<?, ?> pair2 = (Pair2<?, ?>) obj;
        if (!first.equals(pair2.first)) {
            return false;
        }
        return second.equals(pair2.second);
    }

    @Override
    public int hashCode() {
        // Combines the components as first * 31 + second. Both components are dereferenced here
        // and in equals, so neither may be null.
        return first.hashCode() * 31 + second.hashCode();
    }
}
