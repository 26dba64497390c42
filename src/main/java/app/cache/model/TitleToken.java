package app.cache.model;

/**
 * Title token that extends the generic {@link Token} class.
 *
 * @see Token
 */
public final class TitleToken extends Token {
    /**
     * Text is stored as given, so a null text makes hashing throw.
     */
    public TitleToken(String text) {
        super(text);
    }
}
