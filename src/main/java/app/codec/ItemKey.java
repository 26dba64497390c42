/*
 * Wraps an optional error response as a key whose equality and hash are exactly those of the
 * wrapped Maybe.
 */
package app.codec;

import app.builder.Maybe;
import app.config.ErrorResponse;

/**
 * The item key
 */
public final class ItemKey {

    public Maybe<ErrorResponse> items;

    /**
     * Leaves items null, so equals and hashCode throw NullPointerException until it is assigned.
     */
    public ItemKey() {}

    public ItemKey(Maybe<ErrorResponse> items) {
        this.items = items;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ItemKey itemKey = (ItemKey) o;
        return items.equals(itemKey.items);
    }

    @Override
    public final int hashCode() {
        return items.hashCode();
    }
}
