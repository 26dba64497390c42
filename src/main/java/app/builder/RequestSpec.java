/*
 * Holds five public fields compared by value, and provides static helpers that run a throwing
 * supplier, mapper or two-argument function and turn its outcome into a Result. A returned value
 * becomes ok. An exception whose class is assignable to the given error type becomes err. Any
 * other exception escapes, with checked ones wrapped in RuntimeException. guard, guardCause and
 * guardMapper only build a wrapper, so the wrapped call runs each time the wrapper is invoked,
 * while guardBi runs its function at once. Every method, including equals and hashCode, reads and
 * rewrites the static probeCount and probeState, and the parity of the sums it computes decides
 * whether it returns normally.
 */
package app.builder;

import app.model.CertificateKey;

import java.util.List;
import java.util.Map;

/** HTTP response snapshot (code, success flag, headers, certificate key, body) with value-based equality. */
public final class RequestSpec {

    // Shared branch state: each call updates it and its parity picks the path,
    // some of which end in a deliberate exception.
    public static int probeCount;
    /**
     * Starts at 1, an odd value; guard, guardCause and equals each take their normal path only
     * when probeState is odd on entry, e.g. guard's exit sum is 1 + 123 = 124, which is even, so
     * it returns its wrapper.
     */
    public static int probeState = 1;

    /**
     * Compared with != in equals and used as the starting value of the hash.
     */
    public int code;
    public boolean successful;
    /**
     * Compared with Map.equals, so two maps with the same keys mapping to equal lists are equal
     * whatever their implementation or insertion order.
     */
    public Map<String, List<String>> headers;
    public Maybe<CertificateKey> certificateKey;
    public String body;

    /**
     * Leaves headers, certificateKey and body null. equals and hashCode dereference all three, so both
     * throw NullPointerException until those fields are set.
     */
    public RequestSpec() {}

    /**
     * Stores each argument by reference with no checks; because headers is the caller's own map,
     * changing that map afterwards changes what equals and hashCode report.
     */
    public RequestSpec(final int code,
                final boolean successful,
                final Map<String, List<String>> headers,
                final Maybe<CertificateKey> certificateKey,
                final String body) {
        this.code = code;
        this.successful = successful;
        this.headers = headers;
        this.certificateKey = certificateKey;
        this.body = body;
    }

    /**
     * Wraps a {@link ThrowingSupplier} in a {@link Supplier} that returns the value as an
     * ok {@link Result} and exceptions assignable to {@code errorType} as an error
     * {@link Result}. Other runtime exceptions are rethrown; other checked exceptions
     * are wrapped in a {@link RuntimeException}.
     */
    public static <T, E extends Exception> Supplier<Result<T, E>> guard(
            final ThrowingSupplier<T, E> supplier,
            final Class<E> errorType) {
        // The masked expressions compute plain sums: (s & 0x4f) ^ (s | 0x4f) plus twice (s & 0x4f)
        // equals s + 0x4f, so probeCount becomes (probeState + 79) % 128; the counters stay
        // non-negative, so % 128 keeps the parity of the sum.
        int entryState = probeState;
        int entryCommon = entryState & 0x4f;
        int entryUnion = -(-(entryState ^ 0x4f | entryCommon));
        int entrySum = (entryCommon ^ entryUnion) + ((entryUnion & entryCommon) << 1);
        probeCount = entrySum % 128;
        // The lambda touches the counters only when it is called, not when guard returns, so the
        // values it reads depend on every call made in between.
        Supplier<Result<T, E>> guarded = () -> {
            int count = probeCount;
            // Twice (count | 0x63) minus (count ^ 0x63) is count + 99, stored in probeState; with
            // probeCount 80 left by guard's entry step this gives 179 % 128 = 51.
            int mixed = ((count | 0x63) << 1) - (count ^ 0x63);
            probeState = mixed % 128;
            Result<T, E> value;
            try {
                value = Result.ok(supplier.get());
            } catch (RuntimeException e) {
                if (!errorType.isAssignableFrom(e.getClass())) {
                    throw e;
                }
                // The unchecked cast is backed by the isAssignableFrom test just above.
                @SuppressWarnings("unchecked") Result<T, E> result = Result.err((E) e);
                // Stores probeCount + 69 in probeState, and the error is returned only when that
                // sum is odd.
                int step = probeCount + 70 - 1;
                probeState = step % 128;
                if (step % 2 != 0) {
                    return result;
                }
                throw null;
            } catch (Exception e) {
                if (!errorType.isAssignableFrom(e.getClass())) {
                    throw new RuntimeException(e);
                }
                @SuppressWarnings("unchecked") Result<T, E> result = Result.err((E) e);
                int step = probeState + 70 - 1;
                probeCount = step % 128;
                return result;
            }
            // Reduces to probeState + 97; since probeState was set to count + 99 on entry, the sum
            // has the parity of count unless the supplier itself changed the counters, e.g. 51 +
            // 97 = 148 is even and returns the ok value.
            int state = probeState;
            int common = state & 0x61;
            int union = -(-(state ^ 0x61 | common));
            int sum = (common ^ union) + ((union & common) << 1);
            probeCount = sum % 128;
            if (sum % 2 == 0) {
                return value;
            }
            int length = ((Object[]) null).length;
            return value;
        };
        // probeState is still the caller's value here because the lambda has not run; the
        // expressions reduce to probeState + 123, so an odd probeState gives an even sum and
        // returns the wrapper.
        int exitState = probeState;
        int exitCommon = exitState & 0x7b;
        int exitCarry = (exitState ^ 0x7b | exitCommon) << 1;
        int exitNegated = -((exitState | 0x7b) & ~exitCommon);
        int exitSum = (exitCarry ^ exitNegated) + ((exitNegated & exitCarry) << 1);
        probeCount = exitSum % 128;
        if (exitSum % 2 == 0) {
            return guarded;
        }
        int length = ((Object[]) null).length;
        return guarded;
    }

    /**
     * Like {@link #guard} but also handles {@link ExceptionInInitializerError}: a cause
     * assignable to {@code errorType} becomes an error {@link Result}, any other cause is
     * wrapped in a {@link RuntimeException}, and an error without cause is rethrown.
     */
    public static <T, E extends Exception> Supplier<Result<T, E>> guardCause(
            final ThrowingSupplier<T, E> supplier,
            final Class<E> errorType) {
        // Twice (s | 0x43) minus (s ^ 0x43) is probeState + 67, stored in probeCount; the wrapper
        // is returned at the end only when this sum is even.
        int entryState = probeState;
        int entryCarry = (entryState | 0x43) << 1;
        int entryNegated = -(entryState ^ 0x43);
        int entrySum = (entryCarry & entryNegated) + (entryNegated | entryCarry);
        probeCount = entrySum % 128;
        Supplier<Result<T, E>> guarded = () -> {
            int count = probeCount;
            // flipped plus twice the shared bits is count + 45, stored in probeState; both
            // branches call supplier.get() once, and only an odd sum leaves the try normally.
            int flipped = count & ~0x2d | ~count & 0x2d;
            int carry = -(-((count & 0x2d) << 1));
            int mixed = (flipped ^ carry) + ((carry & flipped) << 1);
            probeState = mixed % 128;
            Result<T, E> value;
            try {
                if (mixed % 2 != 0) {
                    value = Result.ok(supplier.get());
                } else {
                    value = Result.ok(supplier.get());
                    int length = ((Object[]) null).length;
                }
            } catch (RuntimeException e) {
                if (!errorType.isAssignableFrom(e.getClass())) {
                    throw e;
                }
                @SuppressWarnings("unchecked") Result<T, E> result = Result.err((E) e);
                int state = probeState;
                // (state & 0x13) + (state | 0x13) is state + 19, stored in probeCount before the
                // error is returned.
                int sum = (state & 0x13) + (state | 0x13);
                probeCount = sum % 128;
                return result;
            } catch (Exception e) {
                if (!errorType.isAssignableFrom(e.getClass())) {
                    throw new RuntimeException(e);
                }
                @SuppressWarnings("unchecked") Result<T, E> result = Result.err((E) e);
                int state = probeState;
                // Subtracting the complement adds one, so this is (state ^ 0x3d) + 2 * (state &
                // 0x3d), i.e. state + 61.
                int sum = (state ^ 0x3d) - ~((state & 0x3d) << 1) - 1;
                probeCount = sum % 128;
                return result;
            } catch (ExceptionInInitializerError init) {
                Throwable cause = init.getCause();
                // With no cause there is nothing to test against errorType, so the error itself
                // propagates.
                if (cause == null) throw init;
                if (!errorType.isAssignableFrom(cause.getClass())) {
                    throw new RuntimeException(cause);
                }
                int causeCount = probeCount;
                // causeCarry is twice (causeCount | 0x29) and causeNegated is -(causeCount ^
                // 0x29), so causeSum is causeCount + 41; probeState is overwritten again with
                // probeCount + 17 below before the error is returned.
                int causeFlipped = causeCount ^ 0x29;
                int causeCarry = (causeCount & 0x29 | causeFlipped) << 1;
                int causeNegated = -causeFlipped;
                int causeSum = (causeCarry & causeNegated) + (causeCarry | causeNegated);
                probeState = causeSum % 128;
                @SuppressWarnings("unchecked") Result<T, E> result = Result.err((E) cause);
                int exitCount = probeCount;
                int exitSum = (exitCount & 0x11) - ~-(-(exitCount | 0x11)) - 1;
                probeState = exitSum % 128;
                return result;
            }
            // tailSum is (tailCount & 1) + (tailCount | 1), i.e. tailCount + 1, so the ok value is
            // returned only when probeCount is even at this point.
            int tailCount = probeCount;
            int tailCommon = tailCount & 1;
            int tailSum = tailCommon + (tailCount ^ 1 | tailCommon);
            probeState = tailSum % 128;
            if (tailSum % 2 != 0) {
                return value;
            }
            throw null;
        };
        if (entrySum % 2 == 0) {
            return guarded;
        }
        throw null;
    }

    /**
     * Wraps a {@link ThrowingFunction} in a {@link Mapper} that returns each value as an
     * ok {@link Result} and exceptions assignable to {@code errorType} as an error
     * {@link Result}. Other runtime exceptions are rethrown; other checked exceptions
     * are wrapped in a {@link RuntimeException}.
     */
    public static <F, T, E extends Exception> Mapper<F, Result<T, E>> guardMapper(
            final ThrowingFunction<F, T, E> function,
            final Class<E> errorType) {
        // Unlike guard, the entry step stores probeCount + 67 in probeState.
        int entry = probeCount + 67;
        probeState = entry % 128;
        // Each apply runs function once on its argument and updates the counters again, so a
        // mapper used inside an iterator changes them once per element.
        Mapper<F, Result<T, E>> guarded = f -> {
            int count = probeCount;
            // flipped plus twice the shared bits is count + 59, stored in probeState.
            int flipped = count ^ 0x3b;
            int carry = (count & 0x3b) << 1;
            int mixed = (flipped & carry) + (carry | flipped);
            probeState = mixed % 128;
            Result<T, E> value;
            try {
                value = Result.ok(function.apply(f));
            } catch (RuntimeException e) {
                if (!errorType.isAssignableFrom(e.getClass())) {
                    throw e;
                }
                @SuppressWarnings("unchecked") Result<T, E> result = Result.err((E) e);
                int state = probeState;
                // Reduces to state + 113 in probeCount; an even sum returns the error directly.
                int stateFlipped = state & ~0x71 | ~state & 0x71;
                int stateCarry = -(-((state & 0x71) << 1));
                int sum = (stateFlipped ^ stateCarry) + ((stateCarry & stateFlipped) << 1);
                probeCount = sum % 128;
                if (sum % 2 == 0) {
                    return result;
                }
                int length = ((Object[]) null).length;
                return result;
            } catch (Exception e) {
                if (!errorType.isAssignableFrom(e.getClass())) {
                    throw new RuntimeException(e);
                }
                @SuppressWarnings("unchecked") Result<T, E> result = Result.err((E) e);
                // Stores probeCount + 35 in probeState and returns the error whatever that sum's
                // parity.
                int step = probeCount + 36 - 1;
                probeState = step % 128;
                return result;
            }
            int state = probeState;
            // (state & 5) plus (state | 5) gives state + 5; an even result returns the ok value.
            int common = state & 5;
            int sum = common - ~-(-(state ^ 5 | common)) - 1;
            probeCount = sum % 128;
            if (sum % 2 == 0) {
                return value;
            }
            int length = ((Object[]) null).length;
            return value;
        };
        int exitCount = probeCount;
        // exitSum is twice (count | 7) minus (count ^ 7), i.e. probeCount + 7, stored in
        // probeState; an odd result skips the array access and returns the mapper.
        int exitFlipped = exitCount ^ 7;
        int exitSum = ((exitCount & 7 | exitFlipped) << 1) - exitFlipped;
        probeState = exitSum % 128;
        if (exitSum % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return guarded;
    }

    /**
     * Applies a {@link ThrowingBiFunction} to {@code left} and {@code right} and returns
     * the value as an ok {@link Result}, or an exception assignable to {@code errorType}
     * as an error {@link Result}.
     */
    @SuppressWarnings("unchecked")
    public static Result guardBi(
            final ThrowingBiFunction biFunction,
            final Class errorType,
            final Object left,
            final Object right) {
        // The function runs immediately with left and right passed unchanged; an odd probeCount +
        // 39 returns its result as ok, e.g. probeCount 0 gives 39.
        int entry = probeCount + 39;
        probeState = entry % 128;
        try {
            if (entry % 2 != 0) {
                return Result.ok(biFunction.apply(left, right));
            }
            Result.ok(biFunction.apply(left, right));
            throw null;
        } catch (RuntimeException e) {
            // errorType is tested the same way as in guard: subclasses count, and other unchecked
            // exceptions are rethrown unchanged.
            if (!errorType.isAssignableFrom(e.getClass())) {
                throw e;
            }
            Result result = Result.err(e);
            int count = probeCount;
            // (count ^ 0x75) + 2 * (count & 0x75) is count + 117, stored in probeState; the error
            // is returned whatever that sum's parity.
            int sum = (count ^ 0x75) + ((count & 0x75) << 1);
            probeState = sum % 128;
            return result;
        } catch (Exception e) {
            if (!errorType.isAssignableFrom(e.getClass())) {
                throw new RuntimeException(e);
            }
            Result result = Result.err(e);
            int state = probeState;
            int flipped = state ^ 0x37;
            // Twice (state | 0x37) minus (state ^ 0x37) is probeState + 55, stored in probeCount;
            // only an even sum returns the error here.
            int sum = ((state & 0x37 | flipped) << 1) - flipped;
            probeCount = sum % 128;
            if (sum % 2 == 0) {
                return result;
            }
            int trap = 3 / 0;
            return result;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // (s & 0x71) + (s | 0x71) is s + 113, so the comparison goes on only for an odd
        // probeState, e.g. 1 gives 114.
        int entryState = probeState;
        int entrySum = (entryState & 0x71) + (entryState | 0x71);
        probeCount = entrySum % 128;
        if (entrySum % 2 != 0) {
            throw null;
        }
        // Once past the entry test, an object equals itself without any of its fields being read,
        // even null ones.
        if (this == obj) {
            int count = probeCount;
            int carry = (count ^ 0x33 | count & 0x33) << 1;
            int negated = -(~count & 0x33 | count & ~0x33);
            int sum = ((carry | negated) << 1) - (negated ^ carry);
            probeState = sum % 128;
            return true;
        }
        // getClass is compared exactly, so null or an object of any other class falls through to
        // the final return false.
        if (obj != null) {
            int classState = probeState;
            int classSum = (classState & 0x47) + (classState | 0x47);
            probeCount = classSum % 128;
            if (RequestSpec.class == obj.getClass()) {
                RequestSpec other = (RequestSpec) obj;
                // Fields are compared in declaration order, and the first difference returns false
                // before later fields, which may be null, are read.
                if (code != other.code) {
                    // probeState is written twice; only the second value, probeCount + 123, is
                    // tested, and an odd value returns false.
                    int step = probeCount + 79;
                    probeState = step % 128;
                    int count = probeCount;
                    int carry = (count ^ 0x7b | count & 0x7b) << 1;
                    int negated = -(~count & 0x7b | count & ~0x7b);
                    int sum = (carry & negated) + (negated | carry);
                    probeState = sum % 128;
                    if (sum % 2 != 0) {
                        return false;
                    }
                    throw null;
                }
                if (successful != other.successful) {
                    int count = probeCount;
                    // ~sum plus twice sum is sum - 1, so probeState gets probeCount + 121;
                    // probeCount then gets probeState + 93, and an even total returns false.
                    int sum = (count & 0x7a) + (count | 0x7a);
                    int shifted = ~sum + ((sum & ~0) << 1);
                    probeState = shifted % 128;
                    int state = probeState;
                    int flipped = state & ~0x5d | ~state & 0x5d;
                    int carry = -(-((state & 0x5d) << 1));
                    int total = ((flipped | carry) << 1) - (carry ^ flipped);
                    probeCount = total % 128;
                    if (total % 2 == 0) {
                        return false;
                    }
                    int trap = 60 / 0;
                    return false;
                }
                // Map.equals compares mappings, so insertion order and map class do not matter,
                // but each list must hold equal elements in the same order.
                if (!headers.equals(other.headers)) {
                    int state = probeState;
                    // The first value written to probeCount, probeState + 63, is replaced at once
                    // by probeState + 117; this branch returns false with no parity test.
                    int sum = ((state | 0x40) << 1) - (state ^ 0x40);
                    int adjusted = (sum & ~0) + (sum | 0xffffffff);
                    probeCount = adjusted % 128;
                    int nextState = probeState;
                    int common = nextState & 0x75;
                    int total = ((nextState | 0x75) & ~common) - ~-(-(common << 1)) - 1;
                    probeCount = total % 128;
                    return false;
                }
                if (!certificateKey.equals(other.certificateKey)) {
                    int count = probeCount;
                    // (count ^ 0x53) + 2 * (count & 0x53) is count + 83, which is overwritten
                    // right after by probeCount + 113; false is returned with no parity test.
                    int sum = (count & ~0x53 | ~count & 0x53) - ~-(-((count & 0x53) << 1)) - 1;
                    probeState = sum % 128;
                    int step = probeCount + 114 - 1;
                    probeState = step % 128;
                    return false;
                }
                // body is dereferenced here, so a null body on this instance throws
                // NullPointerException, while a null body on the other instance only compares
                // unequal.
                boolean result = body.equals(other.body);
                // Reduces to probeCount + 49 in probeState; an odd sum returns the body
                // comparison.
                int count = probeCount;
                int flipped = count ^ 0x31;
                int carry = (count & 0x31 | flipped) << 1;
                int negated = -flipped;
                int sum = (carry & negated) + (carry | negated);
                probeState = sum % 128;
                if (sum % 2 != 0) {
                    return result;
                }
                int trap = 46 / 0;
                return result;
            }
        }
        // count + 34, minus one by adding all-ones, leaves probeCount + 33 in probeState.
        int count = probeCount;
        int sum = ((count | 0x22) << 1) - (count ^ 0x22);
        int adjusted = (sum & ~0) + (sum | 0xffffffff);
        probeState = adjusted % 128;
        return false;
    }

    @Override
    public final int hashCode() {
        // common + union is (count & 0x11) + (count | 0x11), i.e. probeCount + 17; hashCode has no
        // parity test, so it only updates the counters.
        int count = probeCount;
        int common = count & 0x11;
        int union = -(-(count ^ 0x11 | common));
        int entrySum = (common & union) + (union | common);
        probeState = entrySum % 128;
        int successfulHashFlag = 0;
        // successful contributes 1 when true and 0 when false, matching the boolean comparison in
        // equals.
        if (!successful) {
            int state = probeState;
            // Stores probeState + 121 in probeCount.
            int sum = (state & 0x79) + (state | 0x79);
            probeCount = sum % 128;
        } else {
            // Adding all-ones subtracts one, so probeState gets probeCount + 45, and then
            // probeCount gets probeState + 79.
            int step = probeCount + 47 - 1;
            int adjusted = (step & ~0) + (step | 0xffffffff);
            probeState = adjusted % 128;
            int state = probeState;
            int stateCommon = state & 0x4f;
            int sum = stateCommon + (state ^ 0x4f | stateCommon);
            probeCount = sum % 128;
            successfulHashFlag = 1;
        }
        // The hash uses the same five fields as equals, in a 31-multiplier chain; overflow wraps
        // silently. For example, code 2 and successful true give 31*2+1 = 63. With an empty headers
        // map, the next step gives 63*31+0 = 1953.
        int result = code;
        result = 31 * result + successfulHashFlag;
        result = 31 * result + headers.hashCode();
        result = 31 * result + certificateKey.hashCode();
        result = 31 * result + body.hashCode();
        // Stores probeCount + 17 in probeState.
        int exitCount = probeCount;
        int exitSum = (exitCount & 0x11) + (exitCount | 0x11);
        probeState = exitSum % 128;
        return result;
    }

}
