/*
 * Wraps one reference that may be null, where null means empty. Factories build instances: `of`
 * rejects null, while `ofNullable` and `empty` hand back the shared EMPTY instance for absence.
 * `map` and `flatMap` transform a present value, and `get`, `orElse`, `orElseThrow`, `ifPresent`
 * and `iterator` read it out. Alongside that work, nearly every method rewrites the two static
 * counters `rotationState` and `previousRotationState`. These counters are shared by all
 * instances, and the parity of the new value picks which branch runs next.
 */
package app.builder;

import app.itinerary.util.ItineraryUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class Maybe<T> implements Iterable<T> {
	public static int mask, seed = 1;
	// State counters updated on almost every call; some branches depend on their parity.
	public static int previousRotationState = 1;
	/**
	 * Shared empty instance that `ofNullable(null)` and `empty()` return, cast to whatever type
	 * parameter the caller needs. The cast holds because its value is null.
	 */
	public static final Maybe<Object> EMPTY = new Maybe<>(null);
	/**
	 * Created once and rethrown by every `orElseThrow` call on an empty instance, so its stack
	 * trace records class initialization rather than the failing call.
	 */
	public static final NoSuchElementException NO_SUCH_ELEMENT = new NoSuchElementException();
	/**
	 * Each update takes the result modulo 128. Java keeps the sign on `%`, so a negative
	 * intermediate would leave this in the range -127 to 127.
	 */
	public static int rotationState;
	/**
	 * Final and set only by the constructor, so an instance never changes between empty and
	 * present.
	 */
	public final T value;

	static {
		int seed = previousRotationState;
		// Both bracketed terms reduce to a plain sum: `(s|k)<<1` minus `s^k` equals s+k. With seed
		// 1 and k 0x1b (27), this gives 1+27 = 28, so `rotationState` starts at 28.
		int mixed = ((seed ^ 0x1b | seed & 0x1b) << 1) - (~seed & 0x1b | seed & ~0x1b);
		rotationState = mixed % 128;
		int parity = mixed % 2;
	}

	/**
	 * Public and unchecked, so passing null here gives an empty instance that is a separate object
	 * from EMPTY.
	 */
	public Maybe(T set) {
		this.value = set;
	}

	public static <T> Maybe<T> of(T object) {
		// Rejects null up front, so any instance built through `of` is present.
		if (object == null) {
			throw new NullPointerException();
		}
		return new Maybe<>(object);
	}

	/**
	 * An empty instance never calls the mapper and is returned as itself through an unchecked
	 * cast, with nothing allocated.
	 */
	public final <U> Maybe<U> map(Mapper<? super T, ? extends U> mapper) {
		T obj = this.value;
		if (obj != null) {
			U result = mapper.apply(obj);
			// A present value never maps to an empty result: a null from the mapper raises
			// NullPointerException instead.
			if (result == null) {
				throw new NullPointerException();
			}
			return new Maybe<>(result);
		}
		return (Maybe<U>) this;
	}

	public final T get() {
		int prev = previousRotationState;
		// `~-(-(p|k))` equals `-(p|k)-1`, so step works out to prev + 0x2d. For example, prev 1
		// gives 46.
		int step = (prev & 0x2d) - ~-(-(prev | 0x2d)) - 1;
		rotationState = step % 128;
		int parity = step % 2;
		// Unlike `orElseThrow`, this returns the field as it stands, so an empty instance yields
		// null.
		T t = this.value;
		int current = rotationState;
		int low = current & 0x55;
		// `low + (c^k | low)` equals `(c&k) + (c|k)`, which is c + 0x55. For example, current 46
		// gives 131, which is stored as 3.
		int next = low + (current ^ 0x55 | low);
		previousRotationState = next % 128;
		if ((next % 2 == 0 ? 47 : 8) != 47) {
			return t;
		}
		try {
			int trap = 98 / 0;
			return t;
		} catch (Throwable th) {
			throw th;
		}
	}

	public final boolean isPresent() {
		int current = rotationState;
		int xor = current ^ 0xb;
		// Reduces to current + 11, since `((c&k)|(c^k))<<1` is `2(c|k)` and `-~-xor-1` is `-xor`.
		int step = ((current & 0xb | xor) << 1) - ~-xor - 1;
		previousRotationState = step % 128;
		int parity = step % 2;
		boolean result = false;
		present: {
			if ((parity == 0 ? 1 : 0) != 1) {
				// On this parity branch, a null value falls through to the block that returns
				// false.
				if ((this.value != null ? 0 : 1) == 0) {
					break present;
				}
			} else {
				T held = this.value;
				int marker;
				try {
					int length = ((Object[]) null).length;
					marker = held != null ? 14 : 54;
				} catch (Throwable th) {
					throw th;
				}
				if (marker == 14) {
					break present;
				}
			}
			// Reached only when the value is null. It advances `rotationState` by 0x43 before
			// reporting absence.
			int prev = previousRotationState;
			int next = (prev & ~0x43 | ~prev & 0x43) + ((prev & 0x43) << 1);
			rotationState = next % 128;
			int nextParity = next % 2;
			return false;
		}
		int state = rotationState;
		int doubled = (state ^ 0x2d | state & 0x2d) << 1;
		int negated = -(~state & 0x2d | state & ~0x2d);
		// `doubled` is `2(s|k)` and `negated` is `-(s^k)`, so their sum is state + 0x2d.
		int sum = (doubled ^ negated) + ((negated & doubled) << 1);
		previousRotationState = sum % 128;
		return (sum % 2 == 0 ? 0 : 1) == 1 ? true : result;
	}

	@Override
	public final boolean equals(Object obj) {
		int current = rotationState;
		boolean result = true;
		int step = (current ^ 0x64) + ((current & 0x64) << 1);
		int shifted = (step & ~0) + (step | 0xffffffff);
		previousRotationState = shifted % 128;
		int selector = shifted % 2 == 0 ? 84 : 26;
		int zero = 0;
		notSame: {
			if (selector != 26) {
				int marker;
				try {
					int trap = 85 / 0;
					marker = this == obj ? 39 : 79;
				} catch (Throwable th) {
					throw th;
				}
				if (marker == 79) {
					break notSame;
				}
			} else if ((this == obj ? 71 : 61) == 61) {
				break notSame;
			}
			int raised = previousRotationState + 9;
			rotationState = raised % 128;
			int raisedParity = raised % 2;
			int prev = previousRotationState;
			int xor = prev ^ 0x1b;
			int doubled = (prev & 0x1b | xor) << 1;
			int negated = -xor;
			int sum = (doubled & negated) + (doubled | negated);
			rotationState = sum % 128;
			if ((sum % 2 != 0 ? 1 : zero) != 1) {
				return true;
			}
			try {
				throw null;
			} catch (Throwable th) {
				throw th;
			}
		}
		// A null argument, or one whose runtime class is not exactly Maybe, skips to the final
		// block that returns false. The exact-class check also works because the class is final.
		if ((obj != null ? 53 : 55) != 55) {
			int state = rotationState;
			int high = state | 0x1b;
			int next = (high << 1) - ~-(~(state & 0x1b) & high) - 1;
			previousRotationState = next % 128;
			int nextParity = next % 2;
			Class<?> otherClass = obj.getClass();
			if ((Maybe.class != otherClass ? 75 : 40) != 75) {
				Maybe<?> other = (Maybe<?>) obj;
				// With this value non-null, the comparison is delegated to the value's own
				// `equals` against the other value, which may be null.
				if ((value != null ? 5 : 22) != 22) {
					int before = rotationState;
					int low = before & 0x33;
					int mixed = ((before ^ 0x33 | low) << 1) - ~-((before | 0x33) & ~low) - 1;
					previousRotationState = mixed % 128;
					int mixedParity = mixed % 2;
					boolean equals = value.equals(other.value);
					int prev = previousRotationState;
					int common = prev & 0x4b;
					int distinct = (prev | 0x4b) & ~common;
					int doubled = common << 1;
					int sum = (distinct ^ doubled) + ((distinct & doubled) << 1);
					rotationState = sum % 128;
					int sumParity = sum % 2;
					return equals;
				}
				// This value is null but the other's is not, so they differ.
				if ((other.value == null ? 0 : 1) != 0) {
					int prev = previousRotationState;
					int sum = (prev & 0x2a) + (prev | 0x2a) - 1;
					rotationState = sum % 128;
					int sumParity = sum % 2;
					return false;
				}
				int before = rotationState;
				int low = before & 0x35;
				int sum = low + (before ^ 0x35 | low);
				previousRotationState = sum % 128;
				return (sum % 2 == 0 ? 36 : 81) == 36 ? false : result;
			}
		}
		int state = rotationState;
		int xor = state ^ 1;
		int doubled = (state & 1 | xor) << 1;
		int negated = -xor;
		int sum = (doubled & negated) + (doubled | negated);
		previousRotationState = sum % 128;
		if ((sum % 2 == 0 ? 1 : 0) != 1) {
			return false;
		}
		try {
			int trap = 63 / 0;
			return false;
		} catch (Throwable th) {
			throw th;
		}
	}

	@Override
	public final int hashCode() {
		int prev = previousRotationState;
		int low = prev & 0xb;
		int mixed = prev ^ 0xb | low;
		int sum = (low & mixed) + (mixed | low);
		rotationState = sum % 128;
		int parity = sum % 2;
		// A present value hashes as its value does, and an empty one hashes as 0. This matches
		// `equals`, which compares the held values.
		if ((value != null ? 63 : 2) != 2) {
			int latest = previousRotationState;
			int xor = latest ^ 0x77;
			int doubled = (latest & 0x77 | xor) << 1;
			int negated = -xor;
			int next = (doubled & negated) + (doubled | negated);
			rotationState = next % 128;
			if ((next % 2 != 0 ? 43 : 27) != 43) {
				int hashCode = value.hashCode();
				int after = previousRotationState;
				int folded = (after ^ 0x2f) + ((after & 0x2f) << 1);
				rotationState = folded % 128;
				int foldedParity = folded % 2;
				return hashCode;
			}
			value.hashCode();
			try {
				throw null;
			} catch (Throwable th) {
				throw th;
			}
		}
		// Adds 85, since `+ 86 - 1` nets to that. For example, `rotationState` 3 gives 88.
		int next = rotationState + 86 - 1;
		previousRotationState = next % 128;
		if ((next % 2 == 0 ? 1 : 0) != 1) {
			return 0;
		}
		try {
			throw null;
		} catch (Throwable th) {
			throw th;
		}
	}

	@Override
	public final Iterator<T> iterator() {
		int current = rotationState;
		int low = current & 0x3b;
		int doubled = (current ^ 0x3b | low) << 1;
		int negated = -((current | 0x3b) & ~low);
		int sum = ((doubled | negated) << 1) - (negated ^ doubled);
		previousRotationState = sum % 128;
		empty: {
			// On both parity branches the choice comes from `isPresent()` rather than from reading
			// the field directly. That call also rewrites both counters before this method
			// continues.
			if ((sum % 2 == 0 ? 83 : 86) != 86) {
				boolean present = isPresent();
				int zero = 0;
				int marker;
				try {
					int trap = 77 / 0;
					marker = present ? 1 : zero;
				} catch (Throwable th) {
					throw th;
				}
				if (marker != 1) {
					break empty;
				}
			} else if ((isPresent() ? 18 : 96) == 96) {
				break empty;
			}
			int state = rotationState;
			int step = (state & 9) - ~-(-(state | 9)) - 1;
			previousRotationState = step % 128;
			int stepParity = step % 2;
			// A present value is exposed as a one-element read-only list iterator, so a for-each
			// loop runs its body once.
			Iterator<T> iterator = Collections.singletonList(value).iterator();
			int later = rotationState;
			int common = later & 0x1b;
			int high = -(-(later ^ 0x1b | common));
			int next = ((common | high) << 1) - (high ^ common);
			previousRotationState = next % 128;
			int nextParity = next % 2;
			return iterator;
		}
		// Empty instances iterate over nothing, so a for-each loop skips its body.
		Iterator<T> iterator = Collections.<T>emptyList().iterator();
		int prev = previousRotationState;
		int xor = prev ^ 0xb;
		int carry = -(-((prev & 0xb) << 1));
		int next = (xor & carry) + (carry | xor);
		rotationState = next % 128;
		if ((next % 2 != 0 ? 8 : 43) != 43) {
			try {
				int length = ((Object[]) null).length;
				return iterator;
			} catch (Throwable th) {
				throw th;
			}
		}
		return iterator;
	}

	@Override
	public final String toString() {
		// Adds 79 to the previous counter before `isPresent()` advances the counters again.
		int step = previousRotationState + 79;
		rotationState = step % 128;
		int parity = step % 2;
		boolean present = isPresent();
		int zero = 0;
		if (present) {
			// A present value is rendered as "Some{" followed by the value and "}", assembled by
			// `ItineraryUtils.appendObjectString`. An absent one is rendered as "None" further
			// down.
			String text = ItineraryUtils.appendObjectString(new StringBuilder("Some{"), value, "}");
			int state = rotationState;
			int low = state & 0x1f;
			int high = -(-(state | 0x1f));
			int next = (low & high) + (high | low);
			previousRotationState = next % 128;
			if ((next % 2 == 0 ? 1 : zero) != 1) {
				return text;
			}
			try {
				throw null;
			} catch (Throwable th) {
				throw th;
			}
		}
		int prev = previousRotationState;
		int next = (prev & ~0x4d | ~prev & 0x4d) + ((prev & 0x4d) << 1);
		rotationState = next % 128;
		if ((next % 2 != 0 ? 1 : zero) != 1) {
			return "None";
		}
		try {
			int length = ((Object[]) null).length;
			return "None";
		} catch (Throwable th) {
			throw th;
		}
	}

	/**
	 * Turns null into the shared EMPTY rather than a new empty object, so repeated absent results
	 * do not allocate.
	 */
	public static <T> Maybe<T> ofNullable(T object) {
		if (object != null) {
			return new Maybe<>(object);
		}
		return (Maybe<T>) EMPTY;
	}

	public static <T> Maybe<T> empty() {
		int current = rotationState;
		int low = current & 0x27;
		int mixed = current ^ 0x27 | low;
		// Reduces to current + 0x27: `(low|mixed)` is `c|k` and `mixed^low` is `c^k`. For example,
		// current 3 gives 42, which is even.
		int sum = ((low | mixed) << 1) - (mixed ^ low);
		previousRotationState = sum % 128;
		Maybe<T> instance;
		if ((sum % 2 == 0 ? 43 : 81) != 43) {
			instance = (Maybe<T>) EMPTY;
		} else {
			instance = (Maybe<T>) EMPTY;
			try {
				int length = ((Object[]) null).length;
			} catch (Throwable th) {
				throw th;
			}
		}
		int prev = previousRotationState;
		int xor = prev ^ 0x11;
		int next = ((prev & 0x11 | xor) << 1) - xor;
		rotationState = next % 128;
		if ((next % 2 != 0 ? 0 : 1) != 1) {
			try {
				int trap = 50 / 0;
				return instance;
			} catch (Throwable th) {
				throw th;
			}
		}
		return instance;
	}

	public final T orElse(T other) {
		int step = rotationState + 112;
		int one = 1;
		int shifted = step - 1;
		previousRotationState = shifted % 128;
		int parity = shifted % 2;
		// A non-null value wins over the fallback, even when the fallback is also non-null.
		if ((this.value != null ? 76 : 25) != 25) {
			int raised = rotationState + 99 - 1;
			int folded = ~raised + ((raised & ~0) << 1);
			previousRotationState = folded % 128;
			T held;
			if ((folded % 2 == 0 ? 1 : 0) != 1) {
				held = this.value;
			} else {
				held = this.value;
				try {
					int length = ((Object[]) null).length;
				} catch (Throwable th) {
					throw th;
				}
			}
			int next = ItineraryUtils.offsetDifference(rotationState, 50, 0, 1);
			previousRotationState = next % 128;
			if ((next % 2 != 0 ? 0 : one) != 0) {
				try {
					int trap = 12 / 0;
					return held;
				} catch (Throwable th) {
					throw th;
				}
			}
			return held;
		}
		// Reached only when empty, so the caller's argument, possibly null itself, is the result.
		int prev = previousRotationState;
		int next = (prev & 0x47) - ~-(-(prev | 0x47)) - 1;
		rotationState = next % 128;
		if ((next % 2 == 0 ? 0 : one) == 0) {
			return other;
		}
		try {
			throw null;
		} catch (Throwable th) {
			throw th;
		}
	}

	public final <U> Maybe<U> flatMap(Mapper<? super T, Maybe<U>> mapper) {
		int step = previousRotationState + 70 - 1;
		rotationState = step % 128;
		if ((step % 2 != 0 ? 44 : 46) == 46) {
			T held = this.value;
			int zero = 0;
			// Only a present value reaches the mapper. Otherwise this same instance is returned
			// through an unchecked cast.
			if ((held != null ? 1 : 0) != 0) {
				int current = rotationState;
				int xor = current ^ 0x69;
				int carry = -(-((current & 0x69) << 1));
				int sum = ((xor | carry) << 1) - (carry ^ xor);
				previousRotationState = sum % 128;
				int parity = sum % 2;
				// Unlike `map`, the returned Maybe is passed back as produced, with no null check
				// on it.
				Maybe<U> result = mapper.apply(this.value);
				int next = previousRotationState + 104 - 1;
				rotationState = next % 128;
				if ((next % 2 != 0 ? 1 : zero) != 1) {
					return result;
				}
				try {
					int length = ((Object[]) null).length;
					return result;
				} catch (Throwable th) {
					throw th;
				}
			}
			int prev = previousRotationState;
			int common = prev & 0x67;
			int distinct = (prev | 0x67) & ~common;
			int doubled = common << 1;
			int sum = (distinct ^ doubled) + ((distinct & doubled) << 1);
			rotationState = sum % 128;
			if ((sum % 2 != 0 ? 15 : 9) == 9) {
				return (Maybe<U>) this;
			}
			try {
				throw null;
			} catch (Throwable th) {
				throw th;
			}
		}
		T held = this.value;
		try {
			throw null;
		} catch (Throwable th) {
			throw th;
		}
	}

	/**
	 * Passes a present value to the consumer. It always returns this same instance.
	 */
	public final Maybe<T> ifPresent(Consumer<? super T> consumer) {
		int current = rotationState;
		int step = ((current | 0x1b) << 1) - (current ^ 0x1b);
		previousRotationState = step % 128;
		consume: {
			if ((step % 2 == 0 ? 0 : 1) != 1) {
				T held = this.value;
				int marker;
				try {
					int length = ((Object[]) null).length;
					marker = held != null ? 64 : 9;
				} catch (Throwable th) {
					throw th;
				}
				if (marker == 9) {
					break consume;
				}
			} else if ((this.value != null ? 37 : 5) != 37) {
				break consume;
			}
			// The consumer runs only when the value is non-null. If it throws, the exception
			// propagates before the remaining counter update.
			consumer.accept(this.value);
			int prev = previousRotationState;
			// Same shape as the sum in `isPresent`, giving prev + 0x27 before it is reduced modulo
			// 128.
			int doubled = (prev ^ 0x27 | prev & 0x27) << 1;
			int negated = -(~prev & 0x27 | prev & ~0x27);
			int sum = (doubled & negated) + (negated | doubled);
			rotationState = sum % 128;
			int parity = sum % 2;
		}
		int state = rotationState;
		int xor = state ^ 0x51;
		int carry = -(-((state & 0x51) << 1));
		int sum = (xor & carry) + (carry | xor);
		previousRotationState = sum % 128;
		int parity = sum % 2;
		return this;
	}

	public final T orElseThrow() throws NoSuchElementException {
		int step = rotationState + 88 - 1;
		previousRotationState = step % 128;
		int parity = step % 2;
		// An empty instance fails here with the shared exception, before any further counter work.
		if ((this.value != null ? 1 : 0) != 1) {
			throw NO_SUCH_ELEMENT;
		}
		int current = rotationState;
		int doubled = (current ^ 0x23 | current & 0x23) << 1;
		int negated = -(~current & 0x23 | current & ~0x23);
		int sum = (doubled & negated) + (negated | doubled);
		previousRotationState = sum % 128;
		int sumParity = sum % 2;
		// Read after the presence check, so this is the non-null value that the method returns.
		T held = this.value;
		int next = ItineraryUtils.offsetDifference(previousRotationState, 123, 1, 1);
		rotationState = next % 128;
		if ((next % 2 != 0 ? 10 : 23) == 23) {
			return held;
		}
		try {
			throw null;
		} catch (Throwable th) {
			throw th;
		}
	}
}
