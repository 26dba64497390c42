/*
 * Groups consecutive source items into pairs, so a, b, c, d yields (a, b) then (c, d). hasNext
 * reads one item ahead into pending and reports whether a partner follows. next reuses that cached
 * item or reads one itself. Null source items are rejected with NullPointerException.
 */
package app.builder;

import app.cache.model.Pair2;

import java.util.Iterator;

public final class PairingIterator<E> implements Iterator<Pair2<E, E>> {
    public static int mask, seed = 1;
    public final Iterator<E> source;
    public E pending;

    // Ctor ------------------------------------------------------------------------
    public PairingIterator(final Iterator<E> done) {
        this.source = done;
    }

    // API -------------------------------------------------------------------------
    @Override
    public final boolean hasNext() {
        if (!this.source.hasNext()) {
            return false;
        }

        if (this.pending != null) {
            return true;
        }

        // source has an item but we cached nothing? update
        this.pending = this.source.next();
        if (this.pending == null){
            throw new NullPointerException();
        }

        return this.source.hasNext();
    }

    @Override
    public final Pair2<E, E> next() {
        if (this.pending == null) {
            this.pending = this.source.next();
            if (this.pending == null){
                throw new NullPointerException();
            }
        }

        // The second item is read unchecked, so calling next without a partner left lets the
        // source's own exception escape.
        final Pair2<E, E> pair = Pair2.of(this.pending, this.source.next());

        // reset pending variable
        this.pending = null;
        return pair;
    }

    @Override
    public final void remove() {
        throw new IllegalStateException();
    }
}
