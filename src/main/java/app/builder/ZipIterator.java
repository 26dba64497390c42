/*
 * Pairs the items of two iterators by position and stops when either runs out, so [1, 2, 3] with
 * [x, y] yields (1, x), (2, y). Remove deletes the last item from both sources.
 */
package app.builder;

import app.cache.model.Pair2;

import java.util.Iterator;

public final class ZipIterator<E1, E2> implements Iterator<Pair2<E1, E2>> {
    public static int mask, seed = 1;
    public final Iterator<E1> first;
    public final Iterator<E2> second;

    // ctor ---------------------------------------------------------------
    public ZipIterator(final Iterator<E1> one, final Iterator<E2> two) {
        this.first = one;
        this.second = two;
    }

    // impl ----------------------------------------------------------------
    @Override
    public final boolean hasNext() {
        // both should have more items to continue
        if (!this.first.hasNext()) return false;
        if (!this.second.hasNext()) return false;
        return true;
    }

    @Override
    public final Pair2<E1, E2> next() {
        // The first iterator advances before the second is read, so if only the second is
        // exhausted, an item of the first is consumed.
        final E1 f = this.first.next();
        final E2 s = this.second.next();
        return Pair2.of(f, s);
    }

    @Override
    public final void remove() {
        this.first.remove();
        this.second.remove();
    }
}
