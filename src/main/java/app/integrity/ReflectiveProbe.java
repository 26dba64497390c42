/*
 * Checks, through reflection, whether data reached from an Android Context matches a fixed table
 * of eight ints, and reports the outcome as one of three int codes. computeCode resolves every
 * class and member it uses by name through decodeString. decodeString rebuilds each name from
 * ENCODED, using seed arguments that computeCode derives from other ENCODED entries. The chain
 * starts with two no-argument calls on the context, goes through a two-argument call and a public
 * array field, and then turns each array entry into bytes with a processor returned by a static
 * method for a decoded key. Those bytes are read as big-endian ints and compared with the table.
 * Both methods share four static int counters, rewritten at almost every step, whose parities pick
 * branches, including decodeString's route.
 */
package app.integrity;

import android.content.Context;

import app.itinerary.util.ItineraryUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * Compares data obtained reflectively from a context against an expected table of eight ints.
 * The class and member names used for the lookups are kept encoded in {@link #ENCODED}.
 */
public final class ReflectiveProbe {
    /**
     * Shared counter, 0 at start, read and rewritten by both methods; its parity picks the route
     * inside computeCode's loop, and through the other counters it feeds decodeString's route.
     */
    public static int index;
    /**
     * Shared counter starting at 1; usually assigned the remainder by 128 of another counter plus
     * a constant, though a few steps reduce by other divisors.
     */
    public static int cursor = 1;
    /**
     * Has no initializer, so it is 0 when the static block reads it during class initialisation.
     */
    public static int phase;
    /**
     * Table that decodeString reads from a computed offset and that computeCode indexes directly
     * to build decodeString's seeds; it is assigned once, to a non-null array.
     */
    public static final byte[] ENCODED;
    /**
     * Its initial 1 is replaced at the end of the static block, before any method can run.
     */
    public static int turn;

    static {
        turn = 1;
        ENCODED = new byte[]{120, -79, 48, 16, 16, -7, 17, 0, -3, -2, -51, 56, 15, 2, 9, -12, 12, 9, -67, 24, 47, 2, 9, -12,
                22, -1, 16, -7, 17, 0, -3, -2, -51, 56, 15, 2, 9, -12, 12, 9, -67, 69, 0, -60, 37, 20, 5, 11, -7, 9, 1,
                -21, 23, 16, -10, 9, 1, 16, -6, 24, -18, -48, 72, -11, 1, 21, 0, -6, 14, 8, -72, 34, 27, 17, 3, -15, 9,
                1, -30, 40, 1, 1, 17, 4, 16, -7, 17, 0, -3, -2, -51, 56, 15, 2, 9, -12, 12, 9, -67, 69, 0, -60, 37, 20,
                5, 11, -7, 9, 1, -25, 40, -5, 12, -7, 1, 10, -10, 22, 4, 0, -10, 17, 8, 1, 1, 17, 4, 1, 18, -33, 20, 5,
                11, -7, 9, 1, -25, 40, -5, 12, -2, -42, 58, -2, -12, -33, 52, 3, -14, 27, -8, -4, -17, 8, 6, 4, 1, 18,
                -33, 20, 5, 11, -7, 9, 1, -21, 23, 16, -10, 9, 1, 16, 1, 18, -33, 20, 5, 11, -7, 9, 1, -20, 22, 15, -5,
                1, 18, -40, 40, 8, 4, -16, 16, -8, 5, -6, -12, 16, -7, 17, 0, -3, -2, -51, 56, 15, 2, 9, -12, 12, 9,
                -67, 69, 0, -60, 40, 25, 1, 10, -10, 22, 4, 0, -10};
        // The three lines reduce to phase + 83: for any a and b, 2*(a|b) - (a^b) equals a + b, and
        // so does (a&b) + (a|b). phase is 0 during class initialisation, so next is 83 and turn
        // becomes 83.
        int current = phase;
        int doubled = (current ^ 0x53 | current & 0x53) << 1;
        int negated = -(~current & 0x53 | current & ~0x53);
        int next = ((doubled | negated) << 1) - (negated ^ doubled);
        turn = next % 128;
        // next is 83, which is odd, so the ternary yields 45 and the test is false at class
        // initialisation; if it were taken, reading length from a null array throws
        // NullPointerException, which is rethrown and would make class initialisation fail.
        if ((next % 2 == 0 ? 63 : 45) != 45) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Returns one of the three codes listed at result after following a chain of reflective calls
     * that starts at ctx. Every name comes from decodeString, so changing ENCODED or the seed
     * arithmetic changes which class or member is looked up. Exceptions inside the chain are
     * caught and turned into the failure code instead of being propagated.
     */
    public static int computeCode(Context ctx) {
        {
            // Reduces to turn + 49: doubled is 2*(turn|0x31), negated is -(turn^0x31), and their
            // sum is turn + 0x31. With turn 83 this gives 132, so phase becomes 4.
            int current = turn;
            int both = current & 0x31;
            int doubled = (current ^ 0x31 | both) << 1;
            int negated = -((current | 0x31) & ~both);
            int next = (doubled & negated) + (negated | doubled);
            phase = next % 128;
            int parity = next % 2;
        }
        // Same reduction: turnRest is phase^0x73 and turnCarry is twice phase&0x73, so their sum
        // is phase + 115. With phase 4 the new turn is 119 and turnParity is 1.
        int turnSeed = phase;
        int turnBoth = turnSeed & 0x73;
        int turnRest = (turnSeed | 0x73) & ~turnBoth;
        int turnCarry = -(-(turnBoth << 1));
        int turnNext = (turnRest & turnCarry) + (turnRest | turnCarry);
        turn = turnNext % 128;
        int turnParity = turnNext % 2;
        // Holds 0; it is read only by the ternary that picks exitRoute near the end.
        int zero = 0;
        settle:
        {
            retry:
            {
                // turnParity 1 makes the ternary 0, so an odd counter takes the offsetDifference
                // path and an even one takes the multiplication path. Whichever path breaks out of
                // retry runs the addition of 97 at the end of settle; the other runs the addition
                // of 21.
                if ((turnParity == 0 ? 1 : 0) != 1) {
                    int current = index;
                    int sum = ItineraryUtils.offsetDifference(current ^ 0x6e, (current & 0x6e) << 1, 0, 1);
                    cursor = sum % 128;
                    if (sum % 2 != 0) {
                        break retry;
                    }
                } else {
                    int scaled = index * 51;
                    // cursor can exceed 127 here, because the remainder is taken by 8669 rather
                    // than 128.
                    cursor = scaled % 8669;
                    if (scaled / 4 != 0) {
                        break retry;
                    }
                }
                int current = turn;
                // sum is turn + 22, and adding (sum | -1), which is -1, takes one off, so phase
                // becomes turn + 21 reduced modulo 128.
                int sum = (current ^ 0x16) + ((current & 0x16) << 1);
                int next = (sum & ~0) + (sum | 0xffffffff);
                phase = next % 128;
                int parity = next % 2;
                break settle;
            }
            int current = turn;
            // either equals turn | 0x61, and 2*(a|b) - (a^b) is a + b, so phase becomes turn + 97
            // reduced modulo 128.
            int both = current & 0x61;
            int either = -(-(current ^ 0x61 | both));
            int next = ((both | either) << 1) - (either ^ both);
            phase = next % 128;
            int parity = next % 2;
        }
        {
            // raised is cursor + 113. shifted takes one off (-2 minus ~raised), negated is always
            // 1, and the final line adds it back, so index ends as cursor + 113 modulo 128. With
            // cursor 15 the sum is 128, so index is 0 and the branch below is skipped.
            int raised = cursor + 114 - 1;
            int shifted = ((raised | 0xffffffff) << 1) - ~raised;
            int kept = shifted & ~0;
            int negated = -(-(shifted | 0xffffffff));
            int next = ((kept | negated) << 1) - (kept ^ negated);
            index = next % 128;
            if (next % 2 != 0) {
                int current = phase;
                // Equals current + 0x4f: ~-x is x - 1, so the expression is 2*(current|0x4f) minus
                // (current^0x4f).
                int value = ((current ^ 0x4f | current & 0x4f) << 1) - ~-(~current & 0x4f | current & ~0x4f) - 1;
                turn = value % 128;
                int parity = value % 2;
            }
        }
        // Expected values, compared against the bytes produced for each entry.
        IntBuffer buffer = IntBuffer.allocate(8).put(-340721953).put(423796889).put(-1299725349).put(16741153)
                .put(1645552769).put(-1414351161).put(-875711814).put(1486137192);
        {
            // either equals turn | 0x43, so next is turn + 67, and phase takes its remainder by
            // 128.
            int current = turn;
            int both = current & 0x43;
            int either = -(-(current ^ 0x43 | both));
            int next = (both ^ either) + ((either & both) << 1);
            phase = next % 128;
            int parity = next % 2;
        }
        {
            // merged works out to index ^ 0x67 and carry to twice index & 0x67, so next is index +
            // 103. An odd sum also moves turn to phase + 119, because both plus either is value +
            // 0x77.
            int current = index;
            int only = current & ~0x67;
            int flipped = ~(current & ~0) & (current | 0xffffffff) & 0x67;
            int merged = only & flipped | only ^ flipped;
            int carry = -(-((current & 0x67) << 1));
            int doubled = (merged ^ carry | merged & carry) << 1;
            int negated = -(carry & ~merged | ~carry & merged);
            int next = (doubled ^ negated) + ((negated & doubled) << 1);
            cursor = next % 128;
            if (next % 2 != 0) {
                int value = phase;
                int both = value & 0x77;
                int either = -(-(value | 0x77));
                int sum = (both ^ either) + ((either & both) << 1);
                turn = sum % 128;
                int parity = sum % 2;
            }
        }
        // 957534961: an entry matched, 957534960: no entry matched, 957534963: a lookup failed.
        int result;
        // result is assigned on every path through decided. The match and no-match paths break out
        // of it, and anything leaving failed falls to the failure code.
        decided:
        {
            failed:
            {
                // Each exception caught below jumps out of failed, or inside the loop out of the
                // while statement, and control reaches the assignment of the lookup-failed code.
                int capacity;
                Throwable failure;
                try {
                    capacity = buffer.capacity();
                } catch (Throwable e) {
                    failure = e;
                    break failed;
                }
                int sizeOk;
                // buffer was allocated with room for eight ints, so its capacity is 8. This branch
                // runs, sizeOk is 1, and the first lookupKey form below is selected.
                if (capacity == 8) {
                    int current = phase;
                    int value = ((current ^ 0x29 | current & 0x29) << 1) - ~-(current & ~0x29 | ~current & 0x29) - 1;
                    turn = value % 128;
                    int parity = value % 2;
                    int flipped = current ^ 0x5d;
                    // (current & 0x5d | current ^ 0x5d) is current | 0x5d, so next is phase + 93;
                    // it replaces the turn written two lines earlier.
                    int next = ((current & 0x5d | flipped) << 1) - flipped;
                    turn = next % 128;
                    int nextParity = next % 2;
                    try {
                        sizeOk = 1;
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                } else {
                    int current = turn;
                    int sum = (current ^ 0xc) + ((current & 0xc) << 1);
                    int next = ((sum | 0xffffffff) << 1) - ~sum;
                    phase = next % 128;
                    int parity = next % 2;
                    try {
                        sizeOk = 0;
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                }
                String lookupKey;
                chosen:
                {
                    try {
                        // Before the cast to byte, the length seed is first + 1 for either parity:
                        // merged simplifies to first | 1, and adding back the low bit gives first
                        // + 1 whether first is odd or even.
                        if (sizeOk == 1) {
                            byte first = (byte) ENCODED[216];
                            int low = first & 1;
                            int merged = ~low & (first | 1) | low;
                            lookupKey = decodeString(first, (byte) ((low & merged) + (low | merged)), (short) ENCODED[20]);
                            break chosen;
                        }
                        lookupKey = decodeString((byte) (ENCODED[45] - 1), (byte) -ENCODED[78], (short) ENCODED[13]);
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    // step is turn + 17. An even step takes the first path below and an odd one
                    // takes the division path.
                    int step = turn + 18 - 1;
                    phase = step % 128;
                    int mixed;
                    adjust:
                    {
                        int current;
                        if ((step % 2 != 0 ? 14 : 48) != 14) {
                            int value = index;
                            int both = value & 0x59;
                            int flipped = value ^ 0x59;
                            // Through the bit forms, merged is index | 0x59, and doubled plus
                            // negated comes to index + 89, which goes into cursor modulo 128.
                            int merged = -(-(flipped & both | flipped ^ both));
                            int doubled = (both ^ merged | both & merged) << 1;
                            int negated = -(merged & ~both | ~merged & both);
                            int next = (doubled ^ negated) + ((negated & doubled) << 1);
                            cursor = next % 128;
                            if (next % 2 == 0) {
                                current = phase;
                                // (current & 0x17) + (current | 0x17) is current + 23, the same
                                // value written on both paths.
                                mixed = (current & 0x17) + (current | 0x17);
                                turn = mixed % 128;
                                break adjust;
                            }
                        } else {
                            int value = index;
                            int ratio = (value & 0x50) % (~value & 0x50 | value & ~0x50);
                            // Java uses only the low five bits of an int shift count, so >> 12412
                            // shifts by 28.
                            cursor = ratio >> 12412;
                            if (ratio >>> 5 == 0) {
                                current = phase;
                                mixed = (current & 0x17) + (current | 0x17);
                                turn = mixed % 128;
                                break adjust;
                            }
                        }
                        int other = turn;
                        // The same addition in another form: ~-x is x - 1, so the line is
                        // 2*(other|7) - (other^7), that is turn + 7.
                        mixed = ((other ^ 7 | other & 7) << 1) - ~-(~other & 7 | other & ~7) - 1;
                        phase = mixed % 128;
                    }
                    int parity = mixed % 2;
                }
                {
                    int current = phase;
                    // sum is phase + 104, and adding (sum | -1) subtracts one, so turn becomes
                    // phase + 103 modulo 128.
                    int sum = (current & 0x68) + (current | 0x68);
                    int next = (sum & ~0) + (sum | 0xffffffff);
                    turn = next % 128;
                    int parity = next % 2;
                }
                {
                    int current = phase;
                    // Subtracting ~(current | 0x7b) adds (current | 0x7b) + 1, and the trailing -
                    // 1 cancels the extra one, so next is phase + 123. An odd next takes the first
                    // branch.
                    int next = (current & 0x7b) - ~(current | 0x7b) - 1;
                    turn = next % 128;
                    if ((next % 2 == 0 ? 41 : 60) != 41) {
                        int value = cursor;
                        int both = value & 9;
                        int flipped = value ^ 9;
                        int merged = flipped & both | flipped ^ both;
                        // merged is cursor | 9 and common is cursor & 9, so sum is cursor + 9.
                        int common = both & merged;
                        int doubled = (both ^ merged | common) << 1;
                        int negated = -((merged | both) & ~common);
                        int sum = (doubled & negated) + (negated | doubled);
                        index = sum % 128;
                        int parity = sum % 2;
                    } else {
                        int value = cursor;
                        int both = value & 0x1e;
                        int shifted = (((both | value ^ 0x1e) & (~(both & ~0) & (both | 0xffffffff))) >> (value & 0x35)) - 29239;
                        index = (shifted & ~0) + (shifted | 0xffffffff);
                    }
                }
                Object holder;
                try {
                    byte first = ENCODED[79];
                    // The class name's value seed is ENCODED[79] - 1, because ~first + 2*first
                    // equals first - 1. The lookup before argument uses the same seed triple, so
                    // both calls resolve the same class.
                    Class<?> type = Class.forName(decodeString((byte) (~first + ((first & ~0) << 1)), (byte) ENCODED[115], (short) 193));
                    byte second = (byte) ENCODED[3];
                    byte third = ENCODED[79];
                    // These lines compute third + 1: doubled is 2*(third|1) and negated is
                    // -(third^1), so the method name's offset seed is ENCODED[79] + 1.
                    int doubled = (third ^ 1 | third & 1) << 1;
                    int only = third & ~1;
                    int flipped = (third & 0 | ~third & ~0) & 1;
                    int negated = -(only ^ flipped | flipped & only);
                    // A null parameter-type array selects a method with no parameters, and a null
                    // argument array passes none. The method is invoked on ctx, and holder keeps
                    // the result as the receiver of the two-argument call further down.
                    holder = type.getMethod(decodeString(45, second, (short) ((doubled ^ negated) + ((negated & doubled) << 1))), (Class<?>[]) null)
                            .invoke(ctx, (Object[]) null);
                } catch (Throwable e) {
                    // A throwing target arrives wrapped in InvocationTargetException, whose cause
                    // is the target's own exception. Whenever the caught exception has a cause,
                    // that cause is recorded; otherwise the caught exception itself is. Both lead
                    // to the lookup-failed code.
                    Throwable cause;
                    try {
                        cause = e.getCause();
                    } catch (Throwable inner) {
                        failure = inner;
                        break failed;
                    }
                    if (cause != null) {
                        // raised is phase + 38 and the next line takes one off, so turn is set to
                        // phase + 37 and then overwritten with phase + 49 by the lines that
                        // follow.
                        int raised = phase + 39 - 1;
                        int next = (raised & ~0) + (raised | 0xffffffff);
                        turn = next % 128;
                        int parity = next % 2;
                        int current = phase;
                        int value = ((current ^ 0x31 | current & 0x31) << 1) - (~current & 0x31 | current & ~0x31);
                        turn = value % 128;
                        int valueParity = value % 2;
                        try {
                            throw cause;
                        } catch (Throwable inner) {
                            failure = inner;
                            break failed;
                        }
                    }
                    int current = turn;
                    int both = current & 0x29;
                    int rest = (current | 0x29) & ~both;
                    int carry = -(-(both << 1));
                    int next = (rest ^ carry) + ((rest & carry) << 1);
                    phase = next % 128;
                    int parity = next % 2;
                    try {
                        throw e;
                    } catch (Throwable inner) {
                        failure = inner;
                        break failed;
                    }
                }
                {
                    int current = phase;
                    // next is phase + 9. An even value takes the first branch, which reduces
                    // modulo 18637 rather than 128.
                    int next = (current ^ 9) + ((current & 9) << 1);
                    turn = next % 128;
                    if ((next % 2 == 0 ? 71 : 23) != 23) {
                        int value = cursor;
                        int both = value & 0x73;
                        int rest = (value | 0x73) & ~both;
                        int merged = rest & both | rest ^ both;
                        // negated is merged + 1 (the minus of ~merged), so index works out to
                        // cursor + 115 modulo 18637. With cursor 20 that is 135, which the
                        // remainder leaves unchanged.
                        int negated = -((merged | 0xffffffff) & ~(merged & ~0));
                        index = (((both | negated) << 1) - (negated ^ both) - 1) % 18637;
                    } else {
                        int value = cursor;
                        int both = value & 0x5d;
                        int rest = (value | 0x5d) & ~both;
                        int merged = rest & both | rest ^ both;
                        int common = both & merged;
                        // common equals both, so sum is (cursor & 0x5d) + (cursor | 0x5d), that is
                        // cursor + 93.
                        int sum = common + (merged ^ both | common);
                        index = sum % 128;
                        int parity = sum % 2;
                    }
                }
                Object argument;
                try {
                    byte first = ENCODED[79];
                    Class<?> type = Class.forName(decodeString((byte) (((first | 0xffffffff) << 1) - ~first), (byte) ENCODED[115],
                            (short) 193));
                    // The length seed built here is ENCODED[45] - 1: merged is ~second, and adding
                    // twice second gives second - 1.
                    byte second = ENCODED[45];
                    int none = second & 0;
                    int inverted = (~second & ~0 | none) & ~0;
                    int merged = none & inverted | none ^ inverted;
                    int doubledSecond = second << 1;
                    int doubled = (merged ^ doubledSecond | merged & doubledSecond) << 1;
                    int negated = -(doubledSecond & ~merged | ~doubledSecond & merged);
                    // argument is the result of another no-argument method on ctx, resolved on the
                    // same class as holder's method. It becomes the first argument of the
                    // two-argument call below.
                    argument = type.getMethod(decodeString(45, (byte) ((doubled & negated) + (negated | doubled)), (short) ENCODED[216]), (Class<?>[]) null)
                            .invoke(ctx, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause;
                    try {
                        cause = e.getCause();
                    } catch (Throwable inner) {
                        failure = inner;
                        break failed;
                    }
                    if (cause != null) {
                        int raised = phase + 60 - 1;
                        turn = raised % 128;
                        int parity = raised % 2;
                        try {
                            throw cause;
                        } catch (Throwable inner) {
                            failure = inner;
                            break failed;
                        }
                    }
                    int current = turn;
                    int sum = (current & 0x59) + (current | 0x59);
                    phase = sum % 128;
                    int parity = sum % 2;
                    try {
                        throw e;
                    } catch (Throwable inner) {
                        failure = inner;
                        break failed;
                    }
                }
                {
                    // either is phase | 3, so next is phase + 3. An odd next takes the first
                    // branch.
                    int current = phase;
                    int both = current & 3;
                    int either = -(-(current ^ 3 | both));
                    int next = ((both | either) << 1) - (either ^ both);
                    turn = next % 128;
                    skip:
                    {
                        if ((next % 2 == 0 ? 52 : 70) != 52) {
                            int value = cursor;
                            int flipped = value ^ 0x5a;
                            int carry = -(-((value & 0x5a) << 1));
                            int sum = (flipped & carry) + (carry | flipped);
                            // kept is sum itself, because (sum & 0) is 0 and (sum | 0) is sum.
                            // ~kept + 2*kept is kept - 1, so index becomes cursor + 90 - 1, that
                            // is cursor + 89, modulo 128.
                            int kept = (sum & 0) + (sum | 0);
                            int lowered = ~kept + ((kept & ~0) << 1);
                            index = lowered % 128;
                            if (lowered % 2 == 0) {
                                break skip;
                            }
                        } else {
                            int value = cursor;
                            // sum is cursor + 0x79 - 1, that is cursor + 120, and raised takes one
                            // more off, giving cursor + 119. The low five bits of 32416 are zero,
                            // so >> 32416 does not shift and index is raised itself.
                            int sum = (value ^ 0x79) + ((value & 0x79) << 1) - 1;
                            int raised = ((sum | 0xffffffff) << 1) - ~sum;
                            index = raised >> 32416;
                            if (raised / 5 == 0) {
                                break skip;
                            }
                        }
                        int value = phase;
                        int sum = (value & 0x68) + (value | 0x68);
                        int raised = ((sum | 0xffffffff) << 1) - ~sum;
                        turn = raised % 128;
                        int parity = raised % 2;
                    }
                }
                Object info;
                try {
                    // The call receives argument and the int 64, in that order, matching the
                    // declared parameter types String and int. holder is the receiver, and the
                    // result is kept in info.
                    Object[] callArgs = new Object[2];
                    callArgs[1] = 64;
                    callArgs[0] = argument;
                    byte first = ENCODED[79];
                    byte second = (byte) ENCODED[7];
                    int both = second & 0xab;
                    int rest = ~both & (second | 0xab);
                    // The offset seed is second | 0xab: rest is second ^ 0xab, and (both & rest) |
                    // (rest ^ both) is the union of both and rest.
                    Class<?> type = Class.forName(decodeString((byte) (~first + ((first & ~0) << 1)), second, (short) (both & rest | rest ^ both)));
                    byte third = ENCODED[45];
                    byte fourth = ENCODED[41];
                    // The method name's offset seed comes to ENCODED[41] + 1, since flipped is
                    // fourth ^ 1 and low plus (flipped | low) is fourth + 1. Its length seed is
                    // ENCODED[45] - 1, as for argument's method.
                    int low = fourth & 1;
                    int flipped = ~fourth & 1 | fourth & ~1;
                    info = type.getMethod(decodeString(45, (byte) (~third + ((third & ~0) << 1)), (short) (low + (flipped & low | flipped ^ low))),
                            String.class, int.class).invoke(holder, callArgs);
                } catch (Throwable e) {
                    Throwable cause;
                    try {
                        cause = e.getCause();
                    } catch (Throwable inner) {
                        failure = inner;
                        break failed;
                    }
                    if (cause != null) {
                        int current = turn;
                        int both = current & 0x25;
                        int either = -(-(current | 0x25));
                        int next = ((both | either) << 1) - (either ^ both);
                        phase = next % 128;
                        int parity = next % 2;
                        try {
                            throw cause;
                        } catch (Throwable inner) {
                            failure = inner;
                            break failed;
                        }
                    }
                    int raised = phase + 26 - 1;
                    turn = raised % 128;
                    int parity = raised % 2;
                    try {
                        throw e;
                    } catch (Throwable inner) {
                        failure = inner;
                        break failed;
                    }
                }
                Object[] entries;
                int count;
                try {
                    // The value seed again reduces to first - 1: ~first | first is -1, doubled to
                    // -2, and minus ~first gives first - 1.
                    byte first = ENCODED[79];
                    int kept = first & ~0;
                    // getField finds only public fields of info's class. The value is cast to
                    // Object[], so a field of another type ends in ClassCastException and the
                    // failure code. A null array fails on length with NullPointerException and
                    // ends the same way.
                    entries = (Object[]) Class.forName(decodeString((byte) (((~first | kept) << 1) - ((first | 0xffffffff) & ~kept)),
                            (byte) ENCODED[74], (short) 113))
                            .getField(decodeString((byte) (ENCODED[142] - 1), (byte) ENCODED[52], (short) 84)).get(info);
                    count = entries.length;
                } catch (Throwable e) {
                    failure = e;
                    break failed;
                }
                {
                    int current = phase;
                    int added = ItineraryUtils.offsetDifference(current ^ 0x76, (current & 0x76) << 1, 0, 1);
                    turn = added % 128;
                    int parity = added % 2;
                }
                // Walks entries from index 0. Each pass returns the match code, moves to the next
                // position, or ends on a failure.
                int position = 0;
                while (true) {
                    int doneFlag;
                    // doneFlag becomes 1 once position reaches count, so an empty array goes
                    // straight to the no-match code.
                    if (position < count) {
                        int current = phase;
                        int doubled = (current ^ 0x5f | current & 0x5f) << 1;
                        int negated = -(~current & 0x5f | current & ~0x5f);
                        int next = (doubled & negated) + (negated | doubled);
                        turn = next % 128;
                        int parity = next % 2;
                        doneFlag = 0;
                    } else {
                        int current = phase;
                        int both = current & 0xb;
                        int next = ((current ^ 0xb | both) << 1) - ~-((current | 0xb) & ~both) - 1;
                        turn = next % 128;
                        int parity = next % 2;
                        doneFlag = 1;
                    }
                    if (doneFlag != 1) {
                        // routeMerged is index ^ 0x31 and routeCarry is twice index & 0x31, so
                        // routeNext is index + 49. An odd index makes it even and picks route 82;
                        // an even index picks route 62.
                        int routeBase = index;
                        int routeOnly = routeBase & ~0x31;
                        int routeFlipped = ~(routeBase & ~0) & (routeBase | 0xffffffff) & 0x31;
                        int routeMerged = routeOnly & routeFlipped | routeOnly ^ routeFlipped;
                        int routeCarry = (routeBase & 0x31) << 1;
                        int routeDiffer = ~routeCarry & routeMerged | ~routeMerged & routeCarry;
                        int routeDoubled = -(-((routeCarry & routeMerged) << 1));
                        int routeNext = (routeDiffer ^ routeDoubled) + ((routeDoubled & routeDiffer) << 1);
                        cursor = routeNext % 128;
                        int route;
                        if (routeNext % 2 == 0) {
                            int current = turn;
                            int flipped = current ^ 0x2b;
                            int doubled = (current & 0x2b | flipped) << 1;
                            int negated = -flipped;
                            int next = (doubled ^ negated) + ((doubled & negated) << 1);
                            phase = next % 128;
                            int parity = next % 2;
                            try {
                                route = 82;
                            } catch (Throwable e) {
                                failure = e;
                                break;
                            }
                        } else {
                            int current = phase;
                            int next = ((current | 0x54) << 1) - (current ^ 0x54) - 1;
                            turn = next % 128;
                            int parity = next % 2;
                            int value = phase;
                            int both = value & 9;
                            int sum = ((value ^ 9 | both) << 1) - ((value | 9) & ~both);
                            turn = sum % 128;
                            int sumParity = sum % 2;
                            try {
                                route = 62;
                            } catch (Throwable e) {
                                failure = e;
                                break;
                            }
                        }
                        Object entry;
                        int marker;
                        fetched:
                        {
                            direct:
                            {
                                try {
                                    // Both routes read the same element. They differ only in the
                                    // counter update that follows: route 62 goes through
                                    // offsetDifference, and route 82 through the addition of 73.
                                    if (route != 62) {
                                        entry = entries[position];
                                        break direct;
                                    }
                                    entry = entries[position];
                                } catch (Throwable e) {
                                    failure = e;
                                    break;
                                }
                                marker = ItineraryUtils.offsetDifference(turn, 47, 1, 1);
                                phase = marker % 128;
                                break fetched;
                            }
                            int current = phase;
                            int both = current & 0x49;
                            int either = -(-(current | 0x49));
                            // both plus either, that is phase + 73.
                            marker = ((both | either) << 1) - (either ^ both);
                            turn = marker % 128;
                        }
                        int markerParity = marker % 2;
                        {
                            int current = index;
                            int both = current & 0x77;
                            int either = -(-((current | 0x77) & ~both | both));
                            int common = both & either;
                            int merged = either | both;
                            int next = (common & merged) + (merged | common);
                            cursor = next % 128;
                            if (next % 2 != 0) {
                                int value = turn;
                                int sum = (value ^ 0xf) + ((value & 0xf) << 1);
                                phase = sum % 128;
                                int parity = sum % 2;
                            }
                        }
                        Object processor;
                        try {
                            // The processor comes from a static method (null receiver) that takes
                            // lookupKey as its only String argument. It is looked up and invoked
                            // again on each pass that gets this far.
                            Object[] callArgs = {lookupKey};
                            processor = Class.forName(decodeString((byte) ENCODED[2], (byte) ENCODED[154], (short) 139))
                                    .getMethod(decodeString(45, (byte) ENCODED[24], (short) ENCODED[16]), String.class)
                                    .invoke(null, callArgs);
                        } catch (Throwable e) {
                            Throwable cause;
                            try {
                                cause = e.getCause();
                            } catch (Throwable inner) {
                                failure = inner;
                                break;
                            }
                            if (cause != null) {
                                int raised = turn + 46 - 1;
                                phase = raised % 128;
                                int parity = raised % 2;
                                try {
                                    throw cause;
                                } catch (Throwable inner) {
                                    failure = inner;
                                    break;
                                }
                            }
                            int current = turn;
                            int both = current & 0x47;
                            int next = both - ~-(-(current ^ 0x47 | both)) - 1;
                            phase = next % 128;
                            int parity = next % 2;
                            try {
                                throw e;
                            } catch (Throwable inner) {
                                failure = inner;
                                break;
                            }
                        }
                        {
                            int current = turn;
                            // phase is first set to turn + 35 and then to turn + 91. The parity of
                            // the second value picks between the two index updates below.
                            int sum = (current ^ 0x24) + ((current & 0x24) << 1) - 1;
                            phase = sum % 128;
                            int parity = sum % 2;
                            int later = turn;
                            int both = later & 0x5b;
                            int rest = (later | 0x5b) & ~both;
                            int carry = both << 1;
                            int next = ((rest | carry) << 1) - (rest ^ carry);
                            phase = next % 128;
                            if ((next % 2 != 0 ? 1 : 0) != 0) {
                                int value = cursor;
                                int masked = value & 0x63;
                                int inverted = ~masked;
                                int outside = (value | 0x63) & inverted;
                                int merged = outside & masked | outside ^ masked;
                                int differ = inverted & merged | ~merged & masked;
                                int doubled = -(-((merged & masked) << 1));
                                // differ reduces to cursor ^ 0x63 and doubled to twice cursor &
                                // 0x63, so the sum is cursor + 99. Integer division by 24233 makes
                                // index 0 whenever cursor lies between -24331 and 24133.
                                index = ((differ ^ doubled) + ((doubled & differ) << 1)) / 24233;
                            } else {
                                int value = cursor;
                                int masked = value & 0x31;
                                int flipped = value & ~0x31 | ~value & 0x31;
                                int merged = -(-(flipped & masked | flipped ^ masked));
                                // Same shape with 0x31: merged is cursor | 0x31, differ is cursor
                                // ^ 0x31, and total is cursor + 49.
                                int differ = ~merged & masked | ~masked & merged;
                                int doubled = (merged & masked) << 1;
                                int total = (differ ^ doubled) + ((doubled & differ) << 1);
                                index = total % 128;
                                int totalParity = total % 2;
                            }
                        }
                        Object entryData;
                        try {
                            byte first = ENCODED[79];
                            // The class name again uses first - 1 as value seed, through (first &
                            // ~0) + (first | -1). The method name uses ENCODED[142] as value seed,
                            // and its offset seed, ~fourth + 2*fourth, is ENCODED[142] - 1.
                            Class<?> type = Class.forName(decodeString((byte) ((first & ~0) + (first | 0xffffffff)), (byte) ENCODED[46],
                                    (short) ENCODED[7]));
                            byte second = (byte) ENCODED[142];
                            byte third = (byte) ENCODED[24];
                            byte fourth = ENCODED[142];
                            int inverted = ~fourth;
                            int doubled = (fourth & ~0) << 1;
                            // entryData is the result of a no-argument method on the current
                            // entry. A null entry makes invoke throw NullPointerException, which
                            // ends the loop with the failure code.
                            entryData = type.getMethod(decodeString(second, third, (short) ((inverted & doubled) + (inverted | doubled))), (Class<?>[]) null)
                                    .invoke(entry, (Object[]) null);
                        } catch (Throwable e) {
                            Throwable cause;
                            try {
                                cause = e.getCause();
                            } catch (Throwable inner) {
                                failure = inner;
                                break;
                            }
                            if (cause != null) {
                                int current = phase;
                                int flipped = current ^ 0x7b;
                                int doubled = (current & 0x7b | flipped) << 1;
                                int negated = -flipped;
                                int next = (doubled ^ negated) + ((doubled & negated) << 1);
                                turn = next % 128;
                                // Both branches record an exception and break out of the loop, so
                                // the result is the lookup-failed code whether or not the division
                                // by zero runs.
                                if ((next % 2 == 0 ? 92 : 79) != 79) {
                                    try {
                                        try {
                                            int trap = 11 / 0;
                                            throw cause;
                                        } catch (Throwable inner) {
                                            failure = inner;
                                            break;
                                        }
                                    } catch (Throwable outer) {
                                        throw outer;
                                    }
                                }
                                try {
                                    throw cause;
                                } catch (Throwable inner) {
                                    failure = inner;
                                    break;
                                }
                            }
                            int current = phase;
                            int next = (current & 0x3d) - ~(current | 0x3d) - 1;
                            turn = next % 128;
                            int parity = next % 2;
                            try {
                                throw e;
                            } catch (Throwable inner) {
                                failure = inner;
                                break;
                            }
                        }
                        {
                            int current = turn;
                            // next is turn + 27. The block then sets index to cursor + 93, turn to
                            // phase + 115, and index again to cursor + 69.
                            int next = ((current | 0x1b) << 1) - (current ^ 0x1b);
                            phase = next % 128;
                            int parity = next % 2;
                            int value = cursor;
                            int sum = (value ^ 0x5d) + ((value & 0x5d) << 1);
                            index = sum % 128;
                            int sumParity = sum % 2;
                            int later = phase;
                            int doubled = (later | 0x73) << 1;
                            int negated = -(~later & 0x73 | later & ~0x73);
                            int mixed = (doubled & negated) + (negated | doubled);
                            turn = mixed % 128;
                            int mixedParity = mixed % 2;
                            int lowered = ((value | 0x47) << 1) - (value ^ 0x47) - 1 - 0 - 1;
                            index = lowered % 128;
                            int loweredParity = lowered % 2;
                        }
                        byte[] processed;
                        try {
                            Object[] callArgs = {entryData};
                            // processed is the byte array returned by an instance method of
                            // processor that takes one byte[]. entryData is passed as that
                            // argument, so it must be a byte array or null for the call to
                            // succeed.
                            processed = (byte[]) Class.forName(decodeString((byte) ENCODED[2], (byte) ENCODED[154], (short) 139))
                                    .getMethod(decodeString((byte) -ENCODED[141], (byte) ENCODED[72], (short) 75), byte[].class)
                                    .invoke(processor, callArgs);
                        } catch (Throwable e) {
                            Throwable cause;
                            try {
                                cause = e.getCause();
                            } catch (Throwable inner) {
                                failure = inner;
                                break;
                            }
                            if (cause != null) {
                                int raised = turn + 85;
                                phase = raised % 128;
                                int parity = raised % 2;
                                int current = turn;
                                int differ = current & ~0x35 | ~current & 0x35;
                                int carry = -(-((current & 0x35) << 1));
                                int next = (differ & carry) + (carry | differ);
                                phase = next % 128;
                                int nextParity = next % 2;
                                try {
                                    throw cause;
                                } catch (Throwable inner) {
                                    failure = inner;
                                    break;
                                }
                            }
                            int current = turn;
                            int next = (current ^ 1) + ((current & 1) << 1);
                            phase = next % 128;
                            int parity = next % 2;
                            try {
                                throw e;
                            } catch (Throwable inner) {
                                failure = inner;
                                break;
                            }
                        }
                        boolean matches;
                        try {
                            // rewind puts buffer's position back to 0. After the eight puts it
                            // sits at 8 with nothing remaining, so without it only a result with
                            // no whole ints would compare equal. ByteBuffer.wrap reads big-endian
                            // by default, and asIntBuffer drops trailing bytes past a multiple of
                            // four, so 32 to 35 bytes give eight ints. IntBuffer.equals needs
                            // equal remaining counts and equal values in order. A null processed
                            // throws here and ends in the failure code.
                            matches = ByteBuffer.wrap(processed).asIntBuffer().equals(((Buffer) buffer).rewind());
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        int outcome;
                        if (matches) {
                            // doubled is 2*(turn|0x47) and negated is -(turn^0x47), so phase gets
                            // turn + 71. outcome 9 marks the match.
                            int current = turn;
                            int either = current | 0x47;
                            int doubled = either << 1;
                            int negated = -(~(current & 0x47) & either);
                            int next = (doubled & negated) + (negated | doubled);
                            phase = next % 128;
                            int parity = next % 2;
                            outcome = 9;
                        } else {
                            // phase becomes turn + 85, then turn becomes phase + 89, because
                            // (later & ~0) + (later | -1) takes one off phase + 90.
                            int raised = turn + 85;
                            phase = raised % 128;
                            int parity = raised % 2;
                            int later = phase + 90;
                            int next = (later & ~0) + (later | 0xffffffff);
                            turn = next % 128;
                            // The value here is 78 or 36, never 9, so a mismatch always takes the
                            // advance path below.
                            outcome = (next % 2 == 0 ? 55 : 82) != 82 ? 78 : 36;
                        }
                        if (outcome != 9) {
                            // Move on to the next entry.
                            int flippedPos = position & ~1 | ~position & 1;
                            // With flippedPos (position ^ 1) from the line above, carryPos is
                            // twice the low bit, and commonPos, restPos and shiftedPos recombine
                            // their sum into position + 1. For position 5: flippedPos is 4,
                            // carryPos 2, commonPos 0, restPos 6, and the new position is 6.
                            int carryPos = (position & 1) << 1;
                            int commonPos = flippedPos & carryPos;
                            int restPos = (carryPos | flippedPos) & ~commonPos;
                            int shiftedPos = commonPos << 1;
                            position = (restPos | shiftedPos) + (restPos & shiftedPos);
                            int turnSnapshot = turn;
                            int stepBoth = turnSnapshot & 0x63;
                            int stepEither = turnSnapshot | 0x63;
                            // stepNext is stepBoth plus stepEither, that is turnSnapshot + 0x63,
                            // or turn + 99, written to phase.
                            int stepNext = ((stepBoth | stepEither) << 1) - (stepBoth ^ stepEither);
                            phase = stepNext % 128;
                            int stepParity = stepNext % 2;
                            int indexValue = index;
                            int indexBoth = indexValue & 0x47;
                            // indexRest is index ^ 0x47 and indexCarry twice index & 0x47, so
                            // indexNext is index + 71. Its parity picks the path that sets extra.
                            int indexRest = (indexValue ^ 0x47 | indexBoth) & (~(indexBoth & ~0) & (indexBoth | 0xffffffff));
                            int indexCarry = -(-(indexBoth << 1));
                            int indexCommon = indexRest & indexCarry;
                            int indexEither = indexRest ^ indexCarry | indexCommon;
                            int indexNext = ((indexCommon | indexEither) << 1) - (indexEither ^ indexCommon);
                            cursor = indexNext % 128;
                            int extra;
                            if (indexNext % 2 == 0) {
                                int current = phase;
                                int sum = (current ^ 0x3d) + ((current & 0x3d) << 1);
                                turn = sum % 128;
                                int parity = sum % 2;
                                int combined = ItineraryUtils.offsetIndex(phase, 55, 1, 0, 1);
                                turn = combined % 128;
                                int combinedParity = combined % 2;
                                extra = 0;
                            } else {
                                // sum is turnSnapshot + 0x68 and next is one less, turn + 103,
                                // which goes into phase. Its parity decides extra.
                                int sum = ((turnSnapshot | 0x68) << 1) - (turnSnapshot ^ 0x68);
                                int next = (sum & ~0) + (sum | 0xffffffff);
                                phase = next % 128;
                                if (next % 2 == 0) {
                                    extra = 1;
                                } else {
                                    extra = 0;
                                }
                            }
                            // turn moves to phase + 75 unless the odd path above set extra to 1.
                            // In both cases the loop continues with the advanced position.
                            if (extra != 1) {
                                int raised = phase + 75;
                                turn = raised % 128;
                                int parity = raised % 2;
                            }
                            continue;
                        }
                        // On a match, cursor moves to index + 65 and result takes the match code.
                        // The lines below adjust phase and cursor before leaving decided, so the
                        // exit steps still run.
                        int indexSnapshot = index;
                        int matchBoth = indexSnapshot & 0x41;
                        int matchRest = ~matchBoth & (indexSnapshot | 0x41);
                        int matchCarry = -(-(matchBoth << 1));
                        int matchNext = ((matchRest | matchCarry) << 1) - (matchCarry ^ matchRest);
                        cursor = matchNext % 128;
                        int matchParity = matchNext % 2;
                        result = 957534961;
                        {
                            int current = turn;
                            int both = current & 0xb;
                            int doubled = (current ^ 0xb | both) << 1;
                            int negated = -((current | 0xb) & ~both);
                            int next = (doubled ^ negated) + ((negated & doubled) << 1);
                            phase = next % 128;
                            int parity = next % 2;
                        }
                        // tailEither is index | 0x66, tailSum is index + 102, and tailNext is one
                        // less (~x + 2x), so cursor becomes index + 101 modulo 128, measured from
                        // the snapshot taken before the match.
                        int tailBoth = indexSnapshot & 0x66;
                        int tailEither = -(-(indexSnapshot ^ 0x66 | tailBoth));
                        int tailSum = (tailBoth & tailEither) + (tailEither | tailBoth);
                        int tailNext = ~tailSum + ((tailSum & ~0) << 1);
                        cursor = tailNext % 128;
                        int tailParity = tailNext % 2;
                        break decided;
                    }
                    // Reached only when doneFlag is 1: every entry was compared without a match,
                    // or there were none.
                    result = 957534960;
                    int added = ItineraryUtils.offsetDifference(turn, 43, 1, 1);
                    phase = added % 128;
                    int addedParity = added % 2;
                    int endBase = index;
                    // endFlipped is index ^ 0x59 and endCarry is twice index & 0x59 plus 1, so
                    // endSum is index + 90 and endNext is index + 89, kept in cursor.
                    int endFlipped = endBase & ~0x59 | (endBase & 0 | ~endBase & ~0) & 0x59;
                    int endCarry = -~((endBase & 0x59) << 1);
                    int endSum = (endFlipped ^ endCarry) + ((endCarry & endFlipped) << 1);
                    int endNext = (endSum & ~0) + (endSum | 0xffffffff);
                    cursor = endNext % 128;
                    int endParity = endNext % 2;
                    break decided;
                }
            }
            // Reached by each break out of failed and by each unlabeled break in the loop's
            // handlers; those exit the while statement and fall through to here.
            result = 957534963;
        }
        {
            // raised is turn + 70 and next is one less, so phase becomes turn + 69. From here to
            // the end only counters change, and result is returned as set above.
            int raised = turn + 71 - 1;
            int next = ((raised | 0xffffffff) << 1) - ~raised;
            phase = next % 128;
            int parity = next % 2;
        }
        int exitBase = index;
        int exitBoth = exitBase & 3;
        // The exit expressions reduce to index + 3: exitDoubled is 2*(index|3), exitNegated is
        // -(index^3), and exitCommon plus (exitNegated ^ exitDoubled | exitCommon) is their sum.
        // An odd result takes the offsetIndex path.
        int exitEither = exitBase ^ 3 | exitBoth;
        int exitDoubled = exitEither << 1;
        int exitNegated = -((~exitBoth & ~0 | exitBoth & 0) & exitEither);
        int exitCommon = exitDoubled & exitNegated;
        int exitNext = exitCommon + (exitNegated ^ exitDoubled | exitCommon);
        cursor = exitNext % 128;
        int exitRoute;
        if (exitNext % 2 != 0) {
            int combined = ItineraryUtils.offsetIndex(phase, 93, 1, 0, 1);
            turn = combined % 128;
            int combinedParity = combined % 2;
            int current = phase;
            int sum = (current & 0x69) + (current | 0x69);
            turn = sum % 128;
            // sum is phase + 105. zero is 0, so an even sum gives exitRoute 101 and an odd one
            // gives 93; the else branch sets 72. Only 93 takes the second update below.
            exitRoute = (sum % 2 == 0 ? 1 : zero) != 1 ? 93 : 101;
            int later = turn;
            int doubled = (later | 7) << 1;
            int negated = -(~later & 7 | later & ~7);
            int next = (doubled ^ negated) + ((negated & doubled) << 1);
            phase = next % 128;
            int parity = next % 2;
        } else {
            exitRoute = 72;
            int raised = turn + 104 - 1;
            phase = raised % 128;
            int parity = raised % 2;
        }
        if (exitRoute != 93) {
            // raised is turn + 118 and next is one less, so phase takes turn + 117. On route 93,
            // turn instead gets phase + 71: twice phase | 0x48, less phase ^ 0x48, less one.
            int raised = turn + 118;
            int next = (raised & ~0) + (raised | 0xffffffff);
            phase = next % 128;
            int parity = next % 2;
        } else {
            int current = phase;
            int sum = ((current | 0x48) << 1) - (current ^ 0x48);
            int next = (sum & ~0) + (sum | 0xffffffff);
            turn = next % 128;
            int parity = next % 2;
        }
        int closeBase = cursor;
        int closeFlipped = closeBase ^ 0x47;
        int closeBoth = closeBase & 0x47;
        // closeDoubled is 2*(cursor|0x47) and closeNegated is -(cursor^0x47), so index becomes
        // cursor + 71. Whichever parity it has, the same result is returned; only the counter
        // touched on the way differs.
        int closeDoubled = (closeFlipped & closeBoth | closeFlipped ^ closeBoth) << 1;
        int closeNegated = -((closeBase | 0x47) & (~closeBoth & ~0 | closeBoth & 0));
        int closeNext = (closeDoubled & closeNegated) + (closeNegated | closeDoubled);
        index = closeNext % 128;
        if (closeNext % 2 == 0) {
            int current = turn;
            int both = current & 0xf;
            int doubled = (current ^ 0xf | both) << 1;
            int negated = -((current | 0xf) & ~both);
            int next = (doubled ^ negated) + ((negated & doubled) << 1);
            phase = next % 128;
            int parity = next % 2;
            return result;
        }
        int current = phase;
        int either = current | 0x5d;
        // 2*(phase|0x5d) minus (phase ^ 0x5d) is phase + 93, written to turn before returning.
        int next = (either << 1) - (~(current & 0x5d) & either);
        turn = next % 128;
        int parity = next % 2;
        return result;
    }

    /**
     * Rebuilds a string from {@link #ENCODED}: each output byte is the running value, which is advanced by the
     * encoded byte at a moving offset.
     */
    public static String decodeString(int valueSeed, short lengthSeed, short offsetSeed) {
        {
            // Sets turn to phase + 111 by the same reduction as in the static block; the next
            // block then replaces it with phase + 81.
            int current = phase;
            int doubled = (current ^ 0x6f | current & 0x6f) << 1;
            int negated = -(~current & 0x6f | current & ~0x6f);
            int next = ((doubled | negated) << 1) - (negated ^ doubled);
            turn = next % 128;
            int parity = next % 2;
        }
        {
            int current = phase;
            int next = (current & 0x51) + (current | 0x51);
            turn = next % 128;
            int parity = next % 2;
        }
        // step is turn + 125. An even step takes the first path below and an odd one the shift
        // path.
        int step = turn + 126 - 1;
        phase = step % 128;
        int route;
        settle:
        {
            alternate:
            {
                if ((step % 2 != 0 ? 8 : 6) != 8) {
                    int current = index;
                    // sum is index + 31. An odd sum breaks to alternate, where route can become
                    // 32.
                    int sum = (current & 0x1f) + (current | 0x1f);
                    cursor = sum % 128;
                    if (sum % 2 != 0) {
                        break alternate;
                    }
                } else {
                    // Java uses only the low five bits of the shift count, so << 98 is << 2, four
                    // times index. cursor takes the remainder by 4014, and a shifted value of 4 or
                    // more, or -4 or less, breaks to alternate.
                    int shifted = index << 98;
                    cursor = shifted % 4014;
                    if (shifted / 4 != 0) {
                        break alternate;
                    }
                }
                int current = turn;
                int flipped = current ^ 0x73;
                // next is turn + 115. After it, sum is turn + 67, and its parity sets route.
                int next = ((current & 0x73 | flipped) << 1) - flipped;
                phase = next % 128;
                int parity = next % 2;
                int later = turn;
                int sum = (later & 0x44) + (later | 0x44) - 1;
                phase = sum % 128;
                // An odd sum gives 41 and route 52; an even sum gives 78 and route 74. Neither is
                // 32, so this path leads to the first set-up branch at prepared.
                route = (sum % 2 != 0 ? 41 : 78) != 41 ? 74 : 52;
                int third = turn;
                int both = third & 0x6d;
                int total = both + (third ^ 0x6d | both);
                phase = total % 128;
                int totalParity = total % 2;
                break settle;
            }
            int current = turn;
            int sum = (current & 0x5c) + (current | 0x5c);
            // sum is turn + 92, and ~sum + 2*sum is sum - 1, so phase becomes turn + 91.
            int next = ~sum + ((sum & ~0) << 1);
            phase = next % 128;
            int parity = next % 2;
            int later = phase;
            int value = ((later | 0x58) << 1) - (later ^ 0x58) - 1;
            turn = value % 128;
            // value is phase + 87. An odd value gives 95 and route 32; an even one gives 33 and
            // route 80.
            route = (value % 2 == 0 ? 33 : 95) != 33 ? 32 : 80;
        }
        byte[] out;
        int position;
        byte[] source;
        int lastPosition;
        int offset;
        int accumulator;
        prepared:
        {
            if (route != 32) {
                int adjusted = (lengthSeed & 0x34) + (lengthSeed | 0x34) - 1;
                int size = ((adjusted | 0x30) << 1) - (~adjusted & 0x30 | adjusted & ~0x30);
                source = ENCODED;
                offset = 302 >>> offsetSeed;
                accumulator = (valueSeed ^ 0x58) + ((valueSeed & 0x58) << 1);
                out = new byte[size];
                int both = size & 0x40;
                int rest = (size | 0x40) & ~both;
                int carry = both << 1;
                lastPosition = (rest & carry) + (rest | carry);
                int sourceState;
                if (source == null) {
                    int current = phase;
                    int sum = (current ^ 0x4f) + ((current & 0x4f) << 1);
                    turn = sum % 128;
                    int parity = sum % 2;
                    int later = turn;
                    int next = ((later | 0x49) << 1) - (later ^ 0x49);
                    phase = next % 128;
                    if ((next % 2 != 0 ? 19 : 57) != 57) {
                        sourceState = 0;
                    } else {
                        sourceState = 1;
                    }
                } else {
                    int current = turn;
                    int sum = ((current | 0x58) << 1) - (current ^ 0x58);
                    int next = ((sum | 0xffffffff) << 1) - ~sum;
                    phase = next % 128;
                    int parity = next % 2;
                    int later = phase;
                    int mixed = (later & ~0x1f | ~later & 0x1f) - ~((later & 0x1f) << 1) - 1;
                    turn = mixed % 128;
                    if ((mixed % 2 == 0 ? 54 : 70) == 70) {
                        sourceState = 0;
                    } else {
                        sourceState = 1;
                    }
                }
                if (sourceState == 0) {
                    position = 1;
                    break prepared;
                }
                position = 1;
            } else {
                // On route 32, size is 33 - lengthSeed, since (x & 0x21) + (x | 0x21) is x + 33,
                // and offset is 197 - offsetSeed. For example, lengthSeed 20 with offsetSeed 193
                // gives 13 bytes, offset 4 and last index 12.
                int negatedLength = -lengthSeed;
                int size = (negatedLength & 0x21) + (negatedLength | 0x21);
                source = ENCODED;
                int negatedOffset = -offsetSeed;
                int differ = ~negatedOffset & 0xc5 | negatedOffset & ~0xc5;
                int carry = -(-((negatedOffset & 0xc5) << 1));
                offset = ((carry & differ) << 1) + (differ ^ carry);
                // sum comes to valueSeed - 26, since 0xffffffe6 is ~0x19, which is -26. Adding
                // 0x54 through flipped and shifted then gives an accumulator of valueSeed + 58,
                // which is the first character.
                int kept = valueSeed & ~0x19;
                int doubled = (valueSeed ^ 0xffffffe6 | kept) << 1;
                int negated = -((valueSeed | 0xffffffe6) & ~kept);
                int sum = (doubled ^ negated) + ((negated & doubled) << 1);
                int flipped = sum ^ 0x54;
                int shifted = (sum & 0x54) << 1;
                accumulator = (flipped | shifted) + (flipped & shifted);
                out = new byte[size];
                // inverted plus twice is -size - 1 + 2*size, which is size - 1, the last index of
                // out.
                int inverted = ~size;
                int twice = -(-((size & ~0) << 1));
                lastPosition = ((inverted | twice) << 1) - (twice ^ inverted);
                int sourceMark;
                // source was just set to ENCODED, which is not null, so the else branch runs and
                // sourceMark is 40. The loop then starts at position 0 without the offset and
                // accumulator step placed after prepared.
                if (source == null) {
                    int current = turn;
                    int differTurn = current & ~0x51 | ~current & 0x51;
                    int carryTurn = (current & 0x51) << 1;
                    int next = (differTurn ^ carryTurn) + ((carryTurn & differTurn) << 1);
                    phase = next % 128;
                    int parity = next % 2;
                    int later = turn;
                    int total = (later & 0x48) + (later | 0x48) - 1;
                    phase = total % 128;
                    sourceMark = (total % 2 != 0 ? 66 : 75) != 75 ? 18 : 38;
                } else {
                    int current = turn;
                    int next = (current & 0x6b) + (current | 0x6b);
                    phase = next % 128;
                    int parity = next % 2;
                    int later = turn;
                    int difference = ItineraryUtils.diffThree((later | 0x46) << 1, later ^ 0x46, 0, 1);
                    phase = difference % 128;
                    int differenceParity = difference % 2;
                    sourceMark = 40;
                    int third = phase;
                    int remainder = ItineraryUtils.diffThree((third | 0x40) << 1, third ^ 0x40, 0, 1);
                    turn = remainder % 128;
                    int remainderParity = remainder % 2;
                }
                if (sourceMark == 40) {
                    position = 0;
                    break prepared;
                }
                position = 0;
            }
            int negatedLast = -(~lastPosition & ~0 | lastPosition & 0);
            int raised = (offset & negatedLast) + (negatedLast | offset) - 1;
            int lowered = (raised ^ 0xfffffffe) + ((raised & ~1) << 1);
            int doubled = (offset | 0xfffffff3) << 1;
            int negated = -(offset ^ 0xfffffff3);
            int sum = (doubled & negated) + (doubled | negated);
            int widened = (sum | 0xe) << 1;
            int narrowed = -(sum & ~0xe | ~sum & 0xe);
            offset = ((widened | narrowed) << 1) - (widened ^ narrowed);
            accumulator = (lowered | 0xffffffff) + (lowered & ~0);
        }
        // Each pass stores the low byte of accumulator. It stops right after storing at
        // lastPosition; otherwise it reads source[offset] to form the next value. out therefore
        // gets one byte per position, and the table is read one time fewer than bytes are written.
        while (true) {
            out[position] = (byte) accumulator;
            // (p & 1) + (p | 1) is p + 1.
            int nextPosition = (position & 1) + (position | 1);
            // Checked after the store, so the byte at lastPosition is written before returning and
            // no table byte is read for a following position.
            if (position == lastPosition) {
                int raised = turn + 41;
                phase = raised % 128;
                int parity = raised % 2;
                // The String(byte[], int) constructor with high byte 0 maps each byte b to the
                // char (b & 0xff), so bytes -128..-1 become chars 128..255.
                return new String(out, 0);
            }
            {
                int current = turn;
                int next = ((current ^ 0xf | current & 0xf) << 1) - (~current & 0xf | current & ~0xf);
                phase = next % 128;
                int parity = next % 2;
            }
            {
                int current = turn;
                int both = current & 0x2b;
                int next = both + (current ^ 0x2b | both);
                phase = next % 128;
                int parity = next % 2;
            }
            // offset rises by exactly one per pass (see the update below), so consecutive
            // characters use consecutive table bytes.
            byte encoded = source[offset];
            {
                int current = turn;
                int doubled = (current ^ 0x59 | current & 0x59) << 1;
                int negated = -(~current & 0x59 | current & ~0x59);
                int next = ((doubled | negated) << 1) - (negated ^ doubled);
                phase = next % 128;
                int parity = next % 2;
            }
            {
                int raised = phase + 83 - 1;
                int next = ~raised + ((raised & ~0) << 1);
                turn = next % 128;
                int parity = next % 2;
            }
            {
                int current = index;
                // The tail - ~-(-x) - 1 adds x, so next is index + 109 and goes into cursor. An
                // even next also moves phase.
                int next = (current ^ 0x6d) - ~-(-((current & 0x6d) << 1)) - 1;
                cursor = next % 128;
                if (next % 2 == 0) {
                    int value = turn;
                    int differ = value & ~0x57 | ~value & 0x57;
                    int carry = -(-((value & 0x57) << 1));
                    int sum = ((differ | carry) << 1) - (carry ^ differ);
                    phase = sum % 128;
                    int parity = sum % 2;
                    int added = ItineraryUtils.offsetDifference(turn, 97, 1, 1);
                    phase = added % 128;
                    int addedParity = added % 2;
                }
            }
            {
                int current = turn;
                int next = ((current | 0x53) << 1) - (current ^ 0x53);
                phase = next % 128;
                int parity = next % 2;
            }
            // raisedByte is encoded + 1, and combined subtracts that 1 again, so combined is
            // accumulator + encoded. lowered adds ~1, that is -2, and the assignment below
            // subtracts 1 more, so each step adds encoded - 3. For example, accumulator 100 with
            // encoded 10 gives 107, stored as the next character.
            int raisedByte = -(~encoded & ~0 | encoded & 0);
            int combined = (accumulator & raisedByte) + (raisedByte | accumulator) - 1;
            int lowered = (combined ^ 0xfffffffe) + ((combined & ~1) << 1);
            // Adding 0xfffffff3 subtracts 13, and the (sum | 0xe) pair then adds 14, so offset
            // ends one higher.
            int doubled = (offset | 0xfffffff3) << 1;
            int negated = -(offset ^ 0xfffffff3);
            int sum = (doubled & negated) + (doubled | negated);
            int widened = (sum | 0xe) << 1;
            int narrowed = -(sum & ~0xe | ~sum & 0xe);
            offset = ((widened | narrowed) << 1) - (widened ^ narrowed);
            accumulator = (lowered | 0xffffffff) + (lowered & ~0);
            position = nextPosition;
        }
    }
}
