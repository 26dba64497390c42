package app.builder;

/**
 * Takes nothing and provides one value, the opposite of Consumer.
 */
public interface Supplier<T> {
    /**
     * Provides single result
     */
    T get();
}
