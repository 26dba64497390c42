/*
 * Flattens an iterator of iterators into one sequence, yielding every item of each inner iterator
 * in turn. Both hasNext and next advance the outer iterator past empty inner ones and keep the
 * first non-empty one in current, so a next following a true hasNext reads straight from current.
 * Remove goes to the inner iterator that produced the last item.
 */
package app.builder;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ChainedIterator<E> implements Iterator<E> {
    public final Iterator<Iterator<E>> outer;

    public Iterator<E> current;

    /** The inner iterator that supplied the item last returned by next. */
    private Iterator<E> lastReturned;

    // ctor ------------------------------------------------------------------
    public ChainedIterator(final Iterator<Iterator<E>> outerIt) {
        this.outer = outerIt;
    }

    /**
     * Chains the given iterators into one that
     * traverses each of them in turn
     */
    public static <E> Iterator<E> chain(final Iterator<Iterator<E>> collection) {
        return new ChainedIterator<>(collection);
    }

    //----------------------------------------------------------------
    @Override
    public final boolean hasNext() {
        if (this.current != null &&
            this.current.hasNext()) {
            return true;
        }

        // Pulls inner iterators until one has items: for an outer yielding [], [], [a], current
        // ends on the third and the result is true. If outer runs dry, it returns false.
        do {
            // zero case
            if (!this.outer.hasNext()) {
                return false;
            }

            this.current = this.outer.next();
        } while (!this.current.hasNext());// skip empty collections

        return true;
    }

    @Override
    public final E next() {
        if (this.current != null && this.current.hasNext()) {
            // Recorded so remove reaches the inner iterator owning this item even after a later
            // hasNext has moved current on.
            this.lastReturned = this.current;
            return this.current.next();
        }

        do {
            if (!this.outer.hasNext()) {
                throw new NoSuchElementException();
            }

            this.current = this.outer.next();
        } while (!this.current.hasNext());// skip empty collections

        this.lastReturned = this.current;
        return this.current.next();
    }

    @Override
    public final void remove() {
        // Before any next call there is no owning iterator, so removal is refused.
        if (this.lastReturned == null)
            throw new IllegalStateException();

        this.lastReturned.remove();
    }

}
