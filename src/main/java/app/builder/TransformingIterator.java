/*
 * Wraps a source iterator so that each element it yields is passed through a mapper, converting F
 * values to T one call per next. hasNext and remove forward to the source, so exhaustion and
 * removal support follow the source. Every method, including the static factory wrap, updates the
 * static lastIndex and nextIndex shared by all instances, and the parity of each computed sum
 * decides whether the call completes normally. Starting from lastIndex 0 and nextIndex 1, wrap
 * gives 27, hasNext gives 79, and next gives 106 and then 55, each on the normal path.
 */
package app.builder;

import java.util.Iterator;

public final class TransformingIterator<F, T> implements Iterator<T> {

    public final Iterator<F> source;
    public final Mapper<F, T> mapper;
    // Shared branch state: each call updates it and its parity picks the path,
    // some of which end in a deliberate exception.
    public static int lastIndex;
    public static int nextIndex = 1;

    public TransformingIterator(Iterator<F> source, Mapper<F, T> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    public static <F, T> Iterator<T> wrap(Iterator<F> source, Mapper<F, T> mapper) {
        TransformingIterator result = new TransformingIterator<>(source, mapper);
        int last = lastIndex;
        int step = (last & 0x1b) + (last | 0x1b);
        nextIndex = step % 128;
        if (step % 2 != 0) {
            return result;
        }
        int trap = 84 / 0;
        return result;
    }

    @Override
    public final boolean hasNext() {
        int step = lastIndex + 79;
        nextIndex = step % 128;
        boolean nextAvailable;
        if (step % 2 != 0) {
            nextAvailable = source.hasNext();
        } else {
            nextAvailable = source.hasNext();
            int trap = 27 / 0;
        }
        return nextAvailable;
    }

    @Override
    public final T next() {
        int state = nextIndex;
        // Reduces to nextIndex + 27 in lastIndex; each call takes exactly one element from source,
        // so the mapper sees elements in source order.
        int mixed = ((state | 0x1c) << 1) - (state ^ 0x1c);
        int adjusted = (mixed & ~0) + (mixed | 0xffffffff);
        lastIndex = adjusted % 128;
        Object u;
        if (adjusted % 2 != 0) {
            u = mapper.apply(source.next());
            int trap = 98 / 0;
        } else {
            u = mapper.apply(source.next());
        }
        int last = lastIndex;
        int flipped = last & ~0x4d | ~last & 0x4d;
        int carry = (last & 0x4d) << 1;
        int sum = (flipped & carry) + (carry | flipped);
        nextIndex = sum % 128;
        if (sum % 2 == 0) {
            int trap = 74 / 0;
        }
        return (T) u;
    }

    @Override
    public final void remove() {
        int state = nextIndex;
        int common = state & 0x1b;
        int difference = (state | 0x1b) & ~common;
        int carry = common << 1;
        int sum = ((difference | carry) << 1) - (difference ^ carry);
        lastIndex = sum % 128;
        if (sum % 2 == 0) {
            source.remove();
        } else {
            source.remove();
            int trap = 47 / 0;
        }
    }

}
