package app.cache.model;

/**
 * Value token that extends the generic {@link Token} class.
 *
 * @see Token
 */
public final class ValueToken extends Token {

    /**
     * Equals only a ValueToken with equal text, not other token kinds.
     */
    public ValueToken(String text) {
        super(text);
    }
}
