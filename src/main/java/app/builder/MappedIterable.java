/*
 * Presents an existing Iterable as one whose elements pass through a Mapper. Every iterator() call
 * builds a new TransformingIterator over a new source iterator, so mapping is lazy and is repeated
 * on each pass. mappingOf wraps varargs values in a list, and mapping wraps any Iterable. Each
 * call also updates the shared static counters stateA and stateB, which hold sums taken % 128, and
 * the parity of those sums chooses between branches.
 */
package app.builder;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class MappedIterable<F, T> implements Iterable<T> {
   // Rolling counters that every call reads and updates.
   public static int stateA;
   public static int stateB = 1;
   public final Iterable<F> source;
   public final Mapper<F, T> mapper;

   public MappedIterable(Iterable<F> source, Mapper<F, T> mapper) {
      this.source = source;
      this.mapper = mapper;
   }

   @SafeVarargs
   public static <F, T> Iterable<T> mappingOf(Mapper<F, T> mapper, F... values) {
      // Arrays.asList is backed by the varargs array, so later writes to that array show up during
      // iteration.
      List<F> list = Arrays.asList(values);
      MappedIterable<F, T> iterable = new MappedIterable<>(list, mapper);
      int seed = stateB;
      int common = seed & 0x19;
      // This adds 25 to stateB: with stateB = 1 the step is 26, stateA becomes 26, and because the
      // step is even the iterable is returned.
      int step = ((seed ^ 0x19 | common) << 1) - ~-((seed | 0x19) & ~common) - 1;
      stateA = step % 128;
      if ((step % 2 != 0 ? 10 : 20) != 10) {
         return iterable;
      }
      try {
         throw null;
      } catch (Throwable t) {
         throw t;
      }
   }

   public static <F, T> Iterable<T> mapping(Mapper<F, T> mapper, Iterable<F> source) {
      MappedIterable<F, T> iterable = new MappedIterable<>(source, mapper);
      // This adds 75 to stateA: if mappingOf left stateA = 26, the sum is 101, which is odd, so
      // the iterable is returned.
      int next = stateA + 75;
      stateB = next % 128;
      if ((next % 2 == 0 ? 14 : 83) != 14) {
         return iterable;
      }
      try {
         int quotient = 33 / 0;
         return iterable;
      } catch (Throwable t) {
         throw t;
      }
   }

   @Override
   public final Iterator<T> iterator() {
      int seed = stateB;
      // The next three lines compute stateB + 109; with stateB = 1 that is 110, which is even, so
      // the plain wrapping path below is taken.
      int high = (seed | 0x6d) << 1;
      int low = -(~seed & 0x6d | seed & ~0x6d);
      int step = ((high | low) << 1) - (low ^ high);
      stateA = step % 128;
      Iterator<T> iterator;
      if ((step % 2 != 0 ? 0 : 1) != 1) {
         iterator = TransformingIterator.wrap(this.source.iterator(), this.mapper);
         try {
            int quotient = 51 / 0;
         } catch (Throwable t) {
            throw t;
         }
      } else {
         iterator = TransformingIterator.wrap(this.source.iterator(), this.mapper);
      }
      int current = stateA;
      int next = ((current | 0x69) << 1) - (current ^ 0x69);
      stateB = next % 128;
      return iterator;
   }
}
