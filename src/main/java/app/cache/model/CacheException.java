/*
 * Exception carrying a message, which it passes unchanged to the Token superclass constructor.
 */
package app.cache.model;

public final class CacheException extends Token {
    public CacheException(final String message) {
        super(message);
    }
}
