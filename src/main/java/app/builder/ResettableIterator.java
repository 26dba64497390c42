package app.builder;

import java.util.Iterator;

/**
 * Iterator that never dies and repeats the
 * same sequence when reached end of its source
 */
public final class ResettableIterator<E> implements Iterator<E> {
    public static int mask, seed = 1;
    /**
     * Repeats the items of {@code iterable}
     * for infinite iteration
     *
     * @param iterable  iterable source
     */
    public ResettableIterator(final Iterable<E> iterable) {
        this.source = iterable;
        this.current = iterable.iterator();
    }

    // fields ---------------------------------------------------
    public final Iterable<E> source;
    public Iterator<E> current;

    // impl ------------------------------------------------------
    @Override
    public final boolean hasNext() {
        // Restarts from source when a pass ends, so this stays true unless the source is empty.
        if (!current.hasNext()) {
            this.current = source.iterator();
        }

        return current.hasNext();
    }

    @Override
    public final E next() {
        // instance now never dies, recycling itself
        if (!current.hasNext()) {
            // Same restart as hasNext, so next works without calling hasNext first.
            current = source.iterator();
        }

        return current.next();
    }

    @Override
    public final void remove() {
        // Removes from whichever pass is current.
        current.remove();
    }
}
