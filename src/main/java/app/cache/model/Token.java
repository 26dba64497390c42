package app.cache.model;

/**
 * Base type for tokens that wrap a single text value.
 * <p>
 * Two tokens are equal when they are of the same class and their texts are equal; the hash code is that of the text.
 *
 * @see CodeToken
 * @see ValueToken
 * @see NameToken
 */
public abstract class Token {

    public final String text;

    public Token(String text) {
        this.text = text;
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException when text is null, as in EmptyToken.
        return text.hashCode();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        final Token that = (Token) obj;
        // Only this.text is dereferenced, so a null text on the other side gives false.
        return this.text.equals(that.text);
    }
}
