package app.builder;

public interface ThrowingBiFunction<A, B, T, E extends Exception> {
    /**
     * Takes two items of different types, maps it to
     * single result, might fail
     *
     * @throws E exception to throw
     */
    T apply(A one, B two) throws E;
}
