/*
 * Carries the outcome of an operation as either a success value or an exception. The ok, wrap and
 * err factories each set exactly one field to a non-null object, and queries decide by testing
 * which field is non-null. map, flatMap and recover run a Mapper only on the matching side and
 * pass the other side through; getOrThrow, orElse, toOptional and iterator expose the value in
 * different shapes. Most methods also update the shared static counters stateA and stateB by
 * adding a constant, taking % 128, and branching on the parity of the sum, so the order of calls
 * affects which branch runs.
 */
package app.builder;

import app.itinerary.util.ItineraryUtils;

import java.util.Collections;
import java.util.Iterator;

public final class Result<T, E extends Exception> implements Iterable<T> {
   // Rolling counters that every call reads and updates.
   public static int stateA;
   public static int stateB = 1;
   /**
    * The success value; null marks an err result, and isOk, map, recover, orElse, toOptional, ifOk
    * and flatMap all branch on that.
    */
   public final T value;
   /**
    * The failure; isErr tests it, and equals compares it only after the values have matched.
    */
   public final E error;

   public Result(T value, E error) {
      this.value = value;
      this.error = error;
   }

   /**
    * Rejecting null means the result built here has an exception for getOrThrow to throw.
    */
   public static <T, E extends Exception> Result<T, E> err(E error) {
      if (error == null) {
         throw new NullPointerException();
      }
      return new Result<>(null, error);
   }

   /**
    * Rejects null so the ok side carries a value; a null value would make isOk report false.
    */
   public static <T, E extends Exception> Result<T, E> ok(T value) {
      if (value == null) {
         throw new NullPointerException();
      }
      return new Result<>(value, null);
   }

   public final boolean isErr() {
      int seed = stateB;
      // This equals stateB + 1; the bit-mixing forms elsewhere in this class likewise reduce to
      // adding a constant.
      int step = ((seed | 1) << 1) - (seed ^ 1);
      stateA = step % 128;
      int marker = error != null ? 95 : 15;
      if (marker != 15) {
         int first = stateB;
         int firstStep = (first & 5) + (first | 5);
         stateA = firstStep % 128;
         int second = stateB;
         // The next three lines compute stateB + 45; with stateB = 1 this is 46, which is even, so
         // true is returned.
         int high = (second ^ 0x2d | second & 0x2d) << 1;
         int low = -(~second & 0x2d | second & ~0x2d);
         int next = ((high | low) << 1) - (low ^ high);
         stateA = next % 128;
         if ((next % 2 == 0 ? 1 : 0) != 0) {
            return true;
         }
         try {
            throw null;
         } catch (Throwable t) {
            throw t;
         }
      }
      int current = stateA;
      // This adds 61: after stateB = 1 has set stateA = 2, next is 63, which is odd, so false is
      // returned.
      int next = (current & 0x3d) + (current | 0x3d);
      stateB = next % 128;
      if ((next % 2 == 0 ? 0 : 1) == 1) {
         return false;
      }
      try {
         throw null;
      } catch (Throwable t) {
         throw t;
      }
   }

   public final boolean isOk() {
      int seed = stateB;
      int high = (seed | 0x53) << 1;
      int low = -(seed ^ 0x53);
      // step is stateB + 83.
      int step = (high & low) + (low | high);
      stateA = step % 128;
      if ((value != null ? 1 : 0) != 0) {
         int first = stateB;
         int xor = first ^ 0x2b;
         int carry = -(-((first & 0x2b) << 1));
         int firstStep = (xor & carry) + (carry | xor);
         stateA = firstStep % 128;
         int second = stateB;
         // This adds 37; with stateB = 1 the sum 38 is even, so the branch is skipped and true is
         // returned.
         int next = (second & 0x25) + (second | 0x25);
         stateA = next % 128;
         if ((next % 2 != 0 ? 1 : 0) != 0) {
            try {
               int quotient = 70 / 0;
               return true;
            } catch (Throwable t) {
               throw t;
            }
         }
         return true;
      }
      int current = stateB;
      // This adds 89 (0x5a − 1); stateB = 1 gives 90, which is even, so a result without a value
      // reports false.
      int next = (current & 0x5a) + (current | 0x5a) - 1;
      stateA = next % 128;
      if ((next % 2 == 0 ? 0 : 1) == 0) {
         return false;
      }
      try {
         throw null;
      } catch (Throwable t) {
         throw t;
      }
   }

   @Override
   public final boolean equals(Object other) {
      int seed = stateB;
      int common = seed & 0x71;
      // This adds 113 to stateB; with stateB = 1 the step 114 is even, which selects the plain
      // identity test in the next branch.
      int step = ((seed | 0x71) & ~common) + (common << 1);
      stateA = step % 128;
      int marker = step % 2 != 0 ? 80 : 11;
      sameCheck: {
         if (marker != 80) {
            // A different reference leaves sameCheck for the structural comparison, while the same
            // reference returns true.
            if ((this == other ? 75 : 1) == 1) {
               break sameCheck;
            }
         } else {
            int flag;
            try {
               int quotient = 70 / 0;
               flag = this == other ? 0 : 1;
            } catch (Throwable t) {
               throw t;
            }
            if (flag == 1) {
               break sameCheck;
            }
         }
         int current = stateB;
         int low = current & 0x63;
         int high = -(-(current | 0x63));
         // This is current + 99, and even sums return true.
         int next = ((low | high) << 1) - (high ^ low);
         stateA = next % 128;
         if ((next % 2 != 0 ? 65 : 55) != 65) {
            return true;
         }
         try {
            int quotient = 26 / 0;
            return true;
         } catch (Throwable t) {
            throw t;
         }
      }
      typeCheck: {
         // A null other skips the structural comparison and falls through to the false return at
         // the end.
         if ((other != null ? 70 : 52) != 52) {
            int current = stateA;
            int shared = current & 0x5d;
            int high = (current ^ 0x5d | shared) << 1;
            int low = -((current | 0x5d) & ~shared);
            // This adds 93 to stateA; its parity only chooses which of the two class comparisons
            // runs.
            int next = (high ^ low) + ((low & high) << 1);
            stateB = next % 128;
            if ((next % 2 == 0 ? 86 : 18) != 18) {
               Class<?> otherClass = other.getClass();
               try {
                  int length = ((Object[]) null).length;
               } catch (Throwable t) {
                  throw t;
               }
               if ((Result.class != otherClass ? 51 : 61) != 61) {
                  break typeCheck;
               }
            } else {
               Class<?> otherClass = other.getClass();
               // This is an exact class match, and type arguments are erased, so a Result with
               // different generic types still passes.
               if ((Result.class != otherClass ? 1 : 0) == 1) {
                  break typeCheck;
               }
            }
            Result<?, ?> that = (Result<?, ?>) other;
            valueCheck: {
               // The values must either be equal by this.value.equals or both be null; any other
               // pairing falls into the mismatch block.
               if ((this.value != null ? 1 : 0) != 0) {
                  int inner = stateB;
                  int innerShared = inner & 0x21;
                  int rest = (inner | 0x21) & ~innerShared;
                  int carry = innerShared << 1;
                  int innerStep = (rest ^ carry) + ((rest & carry) << 1);
                  stateA = innerStep % 128;
                  if ((innerStep % 2 != 0 ? 52 : 48) == 52) {
                     this.value.equals(that.value);
                     try {
                        throw null;
                     } catch (Throwable t) {
                        throw t;
                     }
                  }
                  // equals is called on this.value, so that.value may be null, and the equals of
                  // this value's class decides the outcome.
                  if (this.value.equals(that.value)) {
                     break valueCheck;
                  }
                  int after = stateB;
                  int afterStep = (after & ~0x5d | ~after & 0x5d) - ~((after & 0x5d) << 1) - 1;
                  stateA = afterStep % 128;
               } else if ((that.value != null ? 1 : 0) == 0) {
                  break valueCheck;
               }
               int mismatch = stateB;
               int mismatchShared = mismatch & 0x37;
               int mismatchRest = (mismatch | 0x37) & ~mismatchShared;
               int mismatchCarry = -(-(mismatchShared << 1));
               int mismatchStep = (mismatchRest & mismatchCarry) + (mismatchRest | mismatchCarry);
               stateA = mismatchStep % 128;
               if ((mismatchStep % 2 != 0 ? 0 : 1) != 0) {
                  return false;
               }
               try {
                  int length = ((Object[]) null).length;
                  return false;
               } catch (Throwable t) {
                  throw t;
               }
            }
            // Once the values have matched and this.error is null, equality holds only if the
            // other has no error either; two results with both fields null therefore compare
            // equal.
            if ((this.error != null ? 0 : 1) != 0) {
               if ((that.error == null ? 0 : 1) != 0) {
                  int errSeed = stateA;
                  int errStep = (errSeed & 0x59) - ~-(-(errSeed | 0x59)) - 1;
                  stateB = errStep % 128;
                  return false;
               }
               int bumped = stateB + 38 - 1;
               stateA = bumped % 128;
               int errSeed = stateA;
               int mixed = ItineraryUtils.offsetDifference((errSeed | 0x30) << 1, errSeed ^ 0x30, 0, 1);
               stateB = mixed % 128;
               return true;
            }
            int errSeed = stateA;
            // errStep is stateA + 9, and both branches compare the errors through
            // this.error.equals(that.error).
            int errStep = ((errSeed | 9) << 1) - ~-(errSeed ^ 9) - 1;
            stateB = errStep % 128;
            boolean equal;
            if ((errStep % 2 == 0 ? 20 : 92) != 20) {
               equal = this.error.equals(that.error);
            } else {
               equal = this.error.equals(that.error);
               try {
                  int quotient = 52 / 0;
               } catch (Throwable t) {
                  throw t;
               }
            }
            return equal;
         }
      }
      int current = stateB;
      int high = (current | 0x5d) << 1;
      int low = -(~current & 0x5d | current & ~0x5d);
      int next = (high ^ low) + ((low & high) << 1);
      stateA = next % 128;
      if ((next % 2 != 0 ? 0 : 1) != 0) {
         return false;
      }
      try {
         throw null;
      } catch (Throwable t) {
         throw t;
      }
   }

   @Override
   public final int hashCode() {
      int seed = stateA;
      int common = seed & 0x5b;
      // This adds 91 to stateA; the hash is computed only when the sum is odd, for example 91 from
      // the initial stateA of 0.
      int step = common + (seed ^ 0x5b | common);
      stateB = step % 128;
      if ((step % 2 == 0 ? 61 : 79) == 79) {
         T held = this.value;
         int valueHash;
         if ((held != null ? 0 : 1) != 0) {
            int counter = stateA;
            int shared = counter & 0x71;
            int high = (counter ^ 0x71 | shared) << 1;
            int low = -((counter | 0x71) & ~shared);
            int next = ((high | low) << 1) - (low ^ high);
            stateB = next % 128;
            valueHash = 0;
         } else {
            int counter = stateB;
            int shared = counter & 0x45;
            int rest = counter ^ 0x45 | shared;
            int next = (shared ^ rest) + ((rest & shared) << 1);
            stateA = next % 128;
            valueHash = this.value.hashCode();
            int after = stateA;
            int afterShared = after & 0x23;
            int afterStep = afterShared + (after ^ 0x23 | afterShared);
            stateB = afterStep % 128;
         }
         // The hash is 31·valueHash + errorHash, with a null field counting as 0; for example, a
         // value hash of 2 and no error gives 62.
         int scaled = valueHash * 31;
         int errorHash;
         if ((error != null ? 1 : 0) != 0) {
            int counter = stateB;
            int next = (counter & 0x53) + (counter | 0x53);
            stateA = next % 128;
            if ((next % 2 != 0 ? 1 : 0) != 0) {
               error.hashCode();
               try {
                  throw null;
               } catch (Throwable t) {
                  throw t;
               }
            }
            errorHash = error.hashCode();
         } else {
            int counter = stateB;
            int next = (counter & 0x34) + (counter | 0x34) - 1;
            stateA = next % 128;
            errorHash = 0;
         }
         int addend = -(-errorHash);
         // This is scaled + addend written as xor plus shifted carries, and it wraps on int
         // overflow just like plain addition.
         int result = (scaled ^ addend) + ((scaled & addend) << 1);
         int counter = stateA;
         // This adds 87, and the result is returned when the sum is odd.
         int next = ((counter | 0x57) << 1) - ~-(counter ^ 0x57) - 1;
         stateB = next % 128;
         if ((next % 2 != 0 ? 1 : 0) != 0) {
            return result;
         }
         try {
            int length = ((Object[]) null).length;
            return result;
         } catch (Throwable t) {
            throw t;
         }
      }
      try {
         throw null;
      } catch (Throwable t) {
         throw t;
      }
   }

   @Override
   public final Iterator<T> iterator() {
      int seed = stateA;
      int common = seed & 0x13;
      // This adds 19 to stateA; on an odd step the first branch calls isOk, which itself updates
      // the counters.
      int step = ((seed | 0x13) & ~common) + (common << 1);
      stateB = step % 128;
      int parity = step % 2;
      present: {
         if ((parity == 0 ? 1 : 0) != 1) {
            if ((!isOk() ? 1 : 0) == 1) {
               break present;
            }
         } else {
            boolean ok = isOk();
            int marker;
            try {
               int length = ((Object[]) null).length;
               marker = ok ? 81 : 52;
            } catch (Throwable t) {
               throw t;
            }
            if (marker == 52) {
               break present;
            }
         }
         // An ok result iterates once over its value and an err result over nothing, so a for-each
         // loop runs its body only on success.
         Iterator<T> iterator = Collections.singletonList(value).iterator();
         int current = stateA;
         int low = current & 0x3d;
         int high = current | 0x3d;
         int next = ((low | high) << 1) - (high ^ low);
         stateB = next % 128;
         return iterator;
      }
      Iterator<T> iterator = Collections.<T>emptyList().iterator();
      int current = stateB;
      int low = current & 3;
      int next = low + (current ^ 3 | low);
      stateA = next % 128;
      if ((next % 2 != 0 ? 55 : 75) != 55) {
         return iterator;
      }
      try {
         throw null;
      } catch (Throwable t) {
         throw t;
      }
   }

   @Override
   public final String toString() {
      int seed = stateB;
      // This adds 55 to stateB; the text is built only when the step is even, for example 56 from
      // stateB = 1.
      int step = ((seed | 0x37) << 1) - (seed ^ 0x37);
      stateA = step % 128;
      if ((step % 2 != 0 ? 0 : 1) != 0) {
         if (isOk()) {
            // The prefix, the value and a closing brace are passed to
            // ItineraryUtils.appendObjectString, whose result is returned.
            String text = ItineraryUtils.appendObjectString(new StringBuilder("Ok{"), value, "}");
            int current = stateA;
            int low = current & 0x57;
            int high = -(-(current | 0x57));
            int next = (low ^ high) + ((high & low) << 1);
            stateB = next % 128;
            return text;
         }
         // The err branch uses the same layout, with the exception in place of the value.
         String text = ItineraryUtils.appendObjectString(new StringBuilder("Err{"), this.error, "}");
         int current = stateA;
         int next = (current & 0x3e) + (current | 0x3e) - 1;
         stateB = next % 128;
         if ((next % 2 == 0 ? 61 : 24) != 24) {
            try {
               int quotient = 40 / 0;
               return text;
            } catch (Throwable t) {
               throw t;
            }
         }
         return text;
      }
      isOk();
      try {
         throw null;
      } catch (Throwable t) {
         throw t;
      }
   }

   public final <U> Result<U, E> map(Mapper<? super T, U> mapper) {
      T held = this.value;
      if (held != null) {
         // The mapper runs only on an ok result; if it returns null, a NullPointerException is
         // thrown instead of building a Result without a value.
         U mapped = mapper.apply(held);
         if (mapped == null) {
            throw new NullPointerException();
         }
         return new Result<>(mapped, null);
      }
      // With no value, the same instance is reused under the new value type, keeping its error
      // without allocating.
      return (Result<U, E>) this;
   }

   public final T recover(Mapper<? super E, ? extends T> mapper) {
      int seed = stateA;
      int sum = (seed ^ 0x30) + ((seed & 0x30) << 1);
      // sum | -1 is -1, so step is sum − 1, which is stateA + 47.
      int step = (sum & ~0) + (sum | 0xffffffff);
      stateB = step % 128;
      if ((this.value != null ? 0 : 1) != 0) {
         // On an err result, the mapper turns the exception into a replacement value, which is
         // returned without a null check.
         T recovered = mapper.apply(error);
         int bumped = stateB + 34;
         // ~b + 2b equals b − 1, so stateA becomes stateB + 33.
         int next = ~bumped + ((bumped & ~0) << 1);
         stateA = next % 128;
         return recovered;
      }
      int current = stateB;
      int next = ((current | 0x3a) << 1) - (current ^ 0x3a) - 1;
      stateA = next % 128;
      T result;
      if ((next % 2 != 0 ? 56 : 11) != 11) {
         result = this.value;
         try {
            int length = ((Object[]) null).length;
         } catch (Throwable t) {
            throw t;
         }
      } else {
         result = this.value;
      }
      return result;
   }

   public final T getOrThrow() throws E {
      int seed = stateB;
      int sum = (seed & 0x6a) + (seed | 0x6a);
      // (sum | -1) << 1 is -2 and ~sum is −sum − 1, giving sum − 1, which is stateB + 105; for
      // stateB = 1 that is 106, which is even, so the value path runs.
      int step = ((sum | 0xffffffff) << 1) - ~sum;
      stateA = step % 128;
      if ((step % 2 != 0 ? 1 : 0) != 1) {
         if ((this.value != null ? 7 : 77) == 77) {
            // An err result throws its stored exception as the declared type E.
            throw error;
         }
         int current = stateA;
         int partial = (current & 0x14) + (current | 0x14);
         int next = (partial & ~0) + (partial | 0xffffffff);
         stateB = next % 128;
         T result = this.value;
         int after = stateB;
         // This adds 45, and the value is returned on an even sum.
         int afterStep = (after & 0x2d) + (after | 0x2d);
         stateA = afterStep % 128;
         if ((afterStep % 2 != 0 ? 53 : 91) != 53) {
            return result;
         }
         try {
            int quotient = 12 / 0;
            return result;
         } catch (Throwable t) {
            throw (E) t;
         }
      }
      try {
         throw null;
      } catch (Throwable t) {
         throw (E) t;
      }
   }

   public final T orElse(T fallback) {
      int seed = stateB;
      int high = (seed ^ 0x15 | seed & 0x15) << 1;
      int low = -(~seed & 0x15 | seed & ~0x15);
      // This adds 21 to stateB; with stateB = 1 the even sum 22 leads to the plain null test.
      int step = (high ^ low) + ((low & high) << 1);
      stateA = step % 128;
      present: {
         if ((step % 2 != 0 ? 88 : 37) != 37) {
            T held = this.value;
            int marker;
            try {
               int length = ((Object[]) null).length;
               marker = held != null ? 53 : 75;
            } catch (Throwable t) {
               throw t;
            }
            if (marker != 75) {
               break present;
            }
         } else if ((this.value != null ? 38 : 66) == 38) {
            break present;
         }
         // On the fallback path stateB becomes stateA + 3, and the fallback is returned when that
         // sum is odd, exactly as given, even if it is null.
         int next = stateA + 3;
         stateB = next % 128;
         if ((next % 2 == 0 ? 1 : 0) != 1) {
            return fallback;
         }
         try {
            int length = ((Object[]) null).length;
            return fallback;
         } catch (Throwable t) {
            throw t;
         }
      }
      T held = this.value;
      int after = stateB;
      int xor = after & ~0x47 | ~after & 0x47;
      int carry = (after & 0x47) << 1;
      // These lines set stateA to stateB + 71 once the held value has been chosen.
      int afterStep = (xor ^ carry) + ((carry & xor) << 1);
      stateA = afterStep % 128;
      return held;
   }

   public final Maybe<T> toOptional() {
      int seed = stateA;
      int common = seed & 0xf;
      int rest = (seed | 0xf) & ~common;
      int carry = common << 1;
      // This adds 15 to stateA; the conversion runs only when the sum is odd, for example 15 from
      // stateA = 0.
      int step = ((rest | carry) << 1) - (rest ^ carry);
      stateB = step % 128;
      if ((step % 2 == 0 ? 87 : 92) == 92) {
         if ((this.value != null ? 77 : 93) != 77) {
            // An err result becomes an empty Maybe, and its exception is not carried over.
            Maybe<T> empty = Maybe.empty();
            int current = stateA;
            int sum = (current ^ 0x68) + ((current & 0x68) << 1);
            // This is current + 104 − 1, so stateB becomes stateA + 103, and the empty Maybe is
            // returned when that sum is odd.
            int next = ((sum | 0xffffffff) << 1) - ~sum;
            stateB = next % 128;
            if ((next % 2 == 0 ? 39 : 0) != 39) {
               return empty;
            }
            try {
               int quotient = 23 / 0;
               return empty;
            } catch (Throwable t) {
               throw t;
            }
         }
         int current = stateA;
         int next = ((current | 0x15) << 1) - (current ^ 0x15);
         stateB = next % 128;
         Maybe<T> present;
         if ((next % 2 == 0 ? 37 : 49) != 49) {
            present = Maybe.of(this.value);
            try {
               int length = ((Object[]) null).length;
            } catch (Throwable t) {
               throw t;
            }
         } else {
            present = Maybe.of(this.value);
         }
         int after = stateB;
         int afterStep = (after & 0x57) + (0x57 | after);
         stateA = afterStep % 128;
         return present;
      }
      try {
         throw null;
      } catch (Throwable t) {
         throw t;
      }
   }

   public final Result<T, E> ifOk(Consumer<? super T> action) {
      int seed = stateA;
      int step = (seed ^ 1) + ((seed & 1) << 1);
      stateB = step % 128;
      if ((value != null ? 6 : 8) != 8) {
         int before = stateA + 27;
         stateB = before % 128;
         // The action runs only on an ok result, with the counters moving by 27 before it and by
         // 25 after it.
         action.accept(value);
         int after = stateB + 25;
         stateA = after % 128;
      }
      int current = stateA;
      int high = (current ^ 0x5d | current & 0x5d) << 1;
      int low = -(~current & 0x5d | current & ~0x5d);
      // This is stateA + 93, and this result is returned on an odd sum so that calls can be
      // chained.
      int next = (high ^ low) + ((low & high) << 1);
      stateB = next % 128;
      if ((next % 2 == 0 ? 0 : 1) != 1) {
         try {
            int quotient = 1 / 0;
            return this;
         } catch (Throwable t) {
            throw t;
         }
      }
      return this;
   }

   public final <U> Result<U, E> flatMap(Mapper<? super T, Result<U, E>> mapper) {
      int seed = stateB;
      int step = (seed & 0x1a) + (seed | 0x1a) - 1;
      stateA = step % 128;
      T held = this.value;
      // An err result passes through unchanged under the new value type, and the mapper is not
      // called.
      if ((held != null ? 0 : 1) != 0) {
         int current = stateA;
         int next = (current ^ 0x39) + ((current & 0x39) << 1);
         stateB = next % 128;
         if ((next % 2 == 0 ? 71 : 40) != 40) {
            try {
               int length = ((Object[]) null).length;
               return (Result<U, E>) this;
            } catch (Throwable t) {
               throw t;
            }
         }
         return (Result<U, E>) this;
      }
      int current = stateA;
      int xor = current ^ 0x1f;
      int carry = (current & 0x1f) << 1;
      int next = ((xor | carry) << 1) - (carry ^ xor);
      stateB = next % 128;
      // The mapper's Result is returned unchanged, so the mapper decides whether the outcome is ok
      // or err.
      Result<U, E> mapped = mapper.apply(this.value);
      int after = stateB;
      int either = after | 0x2f;
      int doubled = either << 1;
      int negated = -(~(after & 0x2f) & either);
      // These lines reduce to stateB + 47, and mapped is returned when that sum is even.
      int afterStep = (doubled ^ negated) + ((negated & doubled) << 1);
      stateA = afterStep % 128;
      if ((afterStep % 2 != 0 ? 1 : 0) != 1) {
         return mapped;
      }
      try {
         int length = ((Object[]) null).length;
         return mapped;
      } catch (Throwable t) {
         throw t;
      }
   }

   /**
    * Builds the same ok result as ok does, including the null check.
    */
   public static <T, E extends Exception> Result<T, E> wrap(T value) {
      if (value == null) {
         throw new NullPointerException();
      }
      return new Result<>(value, null);
   }
}
