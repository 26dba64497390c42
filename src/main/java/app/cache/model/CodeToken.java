package app.cache.model;

/**
 * Code token that extends the generic {@link Token} class.
 *
 * @see Token
 */
public final class CodeToken extends Token {
    /**
     * Text is not checked here and must be non-null before hashing.
     */
    public CodeToken(String text) {
        super(text);
    }
}
