package app.cache.model;

/**
 * Name token that extends the generic {@link Token} class.
 *
 * @see Token
 */
public final class NameToken extends Token {

    /**
     * A NameToken never equals a token of another class with the same text.
     */
    public NameToken(String text) {
        super(text);
    }
}
