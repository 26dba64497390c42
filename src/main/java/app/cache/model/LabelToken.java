package app.cache.model;

/**
 * Label token that extends the generic {@link Token} class.
 *
 * @see Token
 */
public final class LabelToken extends Token {

    /**
     * Equals only another LabelToken with equal text, never other token kinds.
     */
    public LabelToken(String text) {
        super(text);
    }
}
