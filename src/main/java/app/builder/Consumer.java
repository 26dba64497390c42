package app.builder;

/**
 * Takes one value and returns nothing, the opposite of Supplier.
 */
public interface Consumer<T> {
    /**
     * Acts with a single input value
     * but returns nothing
     *
     * @param value value to act upon
     */
    void accept(T value);
}
