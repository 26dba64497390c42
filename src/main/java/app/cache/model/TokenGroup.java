/*
 * Groups a code token, a label token and an optional empty token into one mutable value whose
 * equality and hash cover all three fields.
 */
package app.cache.model;

import app.builder.Maybe;

public final class TokenGroup {
    public CodeToken first;
    public LabelToken second;
    public Maybe<EmptyToken> third;

    /**
     * Leaves every field null, and equals and hashCode then throw NullPointerException until all
     * three are assigned.
     */
    public TokenGroup() {}

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        TokenGroup triple = (TokenGroup) obj;
        if (!first.equals(triple.first)) return false;
        if (!second.equals(triple.second)) return false;
        return third.equals(triple.third);
    }

    @Override
    public final int hashCode() {
        // The hash is (31*h1 + h2)*31 + h3; with field hashes 1, 2 and 3 that is 33*31 + 3 = 1026.
        int result = 31 * first.hashCode();
        result = result + second.hashCode();
        result = result * 31 + third.hashCode();
        return result;
    }

    public TokenGroup(CodeToken first, LabelToken second, Maybe<EmptyToken> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
