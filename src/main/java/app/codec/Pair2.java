/*
 * Holds a mutable CodeToken and ValueToken together; the no-argument constructor leaves both null.
 */
package app.codec;

import app.cache.model.CodeToken;
import app.cache.model.ValueToken;

public final class Pair2 {
    public CodeToken first;
    public ValueToken second;

    public Pair2() {
    }

    public Pair2(CodeToken codeToken, ValueToken valueToken) {
        this.first = codeToken;
        this.second = valueToken;
    }
}
