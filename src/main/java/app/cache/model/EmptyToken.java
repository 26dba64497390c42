package app.cache.model;

/**
 * Empty token that extends the generic {@link Token} class. Its text is {@code null}.
 *
 * @see Token
 */
public final class EmptyToken extends Token {

    /**
     * Null text makes hashCode throw, and equals throws against another instance.
     */
    protected EmptyToken() {
        super(null);
    }
}
