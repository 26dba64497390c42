/*
 * Mutable key combining an optional name, a collection of values and a version number, compared
 * and hashed over all three.
 */
package app.codec;

import app.builder.Maybe;

import java.util.Collection;

/** The composite key */
public final class CompositeKey {
    public Maybe<String> names;

    public Collection<String> values;

    public int version;

    /**
     * Leaves names and values null, and equals and hashCode then throw NullPointerException until
     * both are set.
     */
    public CompositeKey() {}

    public CompositeKey(Maybe<String> names, Collection<String> values, int version) {
        this.names = names;
        this.values = values;
        this.version = version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if(obj == null || getClass() != obj.getClass()) return false;
        CompositeKey that = (CompositeKey) obj;
        if(this.version != that.version) return false;
        if (!this.names.equals(that.names)) return false;
        // Follows the concrete collection's equals, so a List compares in order while a Set
        // ignores order.
        return this.values.equals(that.values);
    }

    @Override
    public final int hashCode() {
        int hash;
        hash = names.hashCode();
        // With names hash 1, values hash 2 and version 3: 31*(31 + 2) = 1023, plus 3 gives 1026.
        hash = 31 * ((31 * hash) + values.hashCode());
        return hash + version;
    }
}
