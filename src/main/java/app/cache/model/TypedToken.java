package app.cache.model;

/**
 * Generic token that extends the {@link Token} class.
 *
 * @param <T> the value type
 * @see Token
 */
public final class TypedToken<T> extends Token {
    /**
     * T is not stored, so equal texts compare equal whatever T is.
     */
    public TypedToken(String value) {
        super(value);
    }
}
