package app.builder;

/**
 * Like a one-argument mapper, but apply may throw the checked exception E.
 */
public interface ThrowingFunction<F, T, E extends Exception> {

    /**
     * Takes one item, maps it to unary result,
     * might fail
     *
     * @throws E exception to throw
     */
    T apply(F from) throws E;
}
