package app.builder;

import java.util.Arrays;
import java.util.Iterator;

public final class FlatIterable<E> implements Iterable<E> {
    /**
     * Raw types let this single shared mapper serve every element type.
     */
    public static final Mapper<Iterable, Iterator> ITERATOR = Iterable::iterator;
    public final Iterable<Iterable<E>> iterables;

    // Ctor ---------------------------------------------------------
    public FlatIterable(final Iterable<Iterable<E>> iterable) {
        this.iterables = iterable;
    }

    /**
     * Takes 1D collection of collections and produces
     * one iterable that traverses over each item from
     * each inner collection
     */
    public static <T> Iterable<T> flatten(final Iterable<Iterable<T>> iterables) {
        return new FlatIterable<>(iterables);
    }

    /**
     * Takes family of collections and produces
     * one iterable that traverses over each item from
     * each collection
     */
    @SafeVarargs
    public static <T> Iterable<T> concat(final Iterable<T>... iterables) {
        // Arrays.asList wraps the varargs array without copying, and concat() with no arguments
        // yields an empty iterable.
        return new FlatIterable<>(Arrays.asList(iterables));
    }

    // proxy impl --------------------------------------------------------
    @Override
    public final Iterator<E> iterator() {
        // Every inner iterable is turned into its iterator, then chained, so empty inner iterables
        // are skipped.
        return ChainedIterator.chain(
                MappedIterable.mapping(ITERATOR, (Iterable) this.iterables)
                              .iterator());
    }
}
