/*
 * Computes 64-bit hashes of strings, and searches a byte stream for a rolling hash equal to any
 * value in a given array. Four public static counters, slotA to slotD, are read and rewritten on
 * nearly every step. Their parities choose which branch runs, including which hash formula
 * applies, so a call's result can depend on the state left by earlier calls of either method.
 * hashString walks the string once and returns the accumulated long. findInStream reads one byte
 * at a time, updates its rolling value, compares it with each array element, and returns the
 * 1-based index of the first match or 0.
 */
package app.integrity;

import app.itinerary.util.ItineraryUtils;
import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * All state lives in the static slot fields, so every caller in the same class loader shares one
 * set of counters.
 */
public final class StreamHasher {
    /**
     * slotA and slotC start at 0. Neither hashing loop writes slotA, so its value on entry fixes
     * the formula used for every character or byte of a call. Most slot writes use % 128, which
     * keeps the operand's sign, so those results lie in -127..127.
     */
    public static int slotA, slotC;
    /**
     * slotB and slotD start at 1. hashString derives slotA from slotB just before its loop, so
     * slotB indirectly selects the per-character formula.
     */
    public static int slotB = 1, slotD = 1;

    static {
        StreamHasher.slotD = 1;
        // slotC has no initializer, so it is still 0 when this block runs.
        int c = StreamHasher.slotC;
        int i = c & 0x43;
        int i1 = (c ^ 0x43 | i) << 1;
        int i2 = -((c | 0x43) & ~i);
        // i1 + i2 equals 2*(c|0x43) - (c^0x43), which is c + 0x43. With c = 0 this is 67, so slotD
        // becomes 67.
        int i3 = (i1 & i2) + (i2 | i1);
        StreamHasher.slotD = i3 % 128;
        // 67 is odd, so the test yields 59 and the inner block does not run.
        if ((i3 % 2 == 0 ? 52 : 59) != 59) {
            try {
                int i4 = 21 / 0;
            } catch (Throwable e1) {
                throw e1;
            }
        }
    }

    /**
     * Folds the characters of s into a long that starts at 0, so the empty string yields 0. The
     * parity of slotA + 0x63 picks one mixing path for the whole call, and slotA is set from slotB
     * a few lines below.
     */
    public static long hashString(String s) {
        int c = StreamHasher.slotC;
        int i = 1;
        // (c ^ 0x23) + ((c & 0x23) << 1) is c + 0x23. The xor adds without carries, and the
        // shifted and-term supplies the carries.
        int i1 = (c ^ 0x23) + ((c & 0x23) << 1);
        StreamHasher.slotD = i1 % 128;
        int i2 = i1 % 2;
        int b = StreamHasher.slotB;
        int i3 = b & 0x35;
        int i4 = b ^ 0x35 | i3;
        // i5 is slotB + 0x35. For a freshly loaded class slotB is 1, so slotA becomes 54, and that
        // even value later selects the shift-left-by-5 path.
        int i5 = (i3 & i4) + (i4 | i3);
        StreamHasher.slotA = i5 % 128;
        // Both branches only rewrite slotC or slotD and do not touch the hash.
        if (i5 % 2 != 0) {
            int c1 = StreamHasher.slotC;
            int i6 = ((c1 | 0x18) << 1) - (c1 ^ 0x18);
            int i7 = ((i6 | 0xffffffff) << 1) - ~i6;
            StreamHasher.slotD = i7 % 128;
            int i8 = i7 % 2;
            int i9 = StreamHasher.slotC + 27;
            StreamHasher.slotD = i9 % 128;
            int i10 = i9 % 2;
        } else {
            int d = StreamHasher.slotD;
            int i6 = d & 0x35;
            int i7 = (d | 0x35) & ~i6;
            int i8 = -(-(i6 << 1));
            int i9 = (i7 & i8) + (i7 | i8);
            StreamHasher.slotC = i9 % 128;
            int i10 = i9 % 2;
        }
        int i6;
        // For null, i6 ends as 87 or 96 depending on counter parity. A value of 87 skips the
        // hashing loop, and the tail then returns 0 or 1.
        if (s == null) {
            int d = StreamHasher.slotD;
            int i7 = ((d | 0x5b) << 1) - (d ^ 0x5b);
            StreamHasher.slotC = i7 % 128;
            int i8 = i7 % 2;
            int i9 = StreamHasher.slotC + 109;
            StreamHasher.slotD = i9 % 128;
            i6 = (i9 % 2 == 0 ? 22 : 88) != 88 ? 96 : 87;
        } else {
            int c1 = StreamHasher.slotC;
            int i7 = c1 ^ 0x5b;
            int i8 = -(-((c1 & 0x5b) << 1));
            int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
            StreamHasher.slotD = i9 % 128;
            int i10 = i9 % 2;
            int i11 = StreamHasher.slotC + 59 - 1;
            int i12 = (i11 & ~0) + (i11 | 0xffffffff);
            StreamHasher.slotD = i12 % 128;
            int i13 = i12 % 2;
            // Any value other than 87 sends a non-null string into the hashing loop.
            i6 = 56;
            int d = StreamHasher.slotD;
            int i14 = d & 0x79;
            int i15 = i14 + (d ^ 0x79 | i14);
            StreamHasher.slotC = i15 % 128;
            int i16 = i15 % 2;
        }
        // l is the running hash. i7 = 99 is used only in the parity test near the end.
        long l = 0L;
        int i7 = 99;
        if (i6 != 87) {
            int d = StreamHasher.slotD;
            int i8 = (d & 0x68) + (d | 0x68);
            int i9 = ~i8 + ((i8 & ~0) << 1);
            StreamHasher.slotC = i9 % 128;
            int i10 = i9 % 2;
            // i11 is the character index. It advances by a different step on each of the two
            // mixing paths.
            int i11 = 0;
            while (true) {
                int i12;
                // An index inside the string sets i12 to 42. Otherwise i12 becomes 27 or 85, and
                // either value ends the loop.
                if (i11 < s.length()) {
                    int c1 = StreamHasher.slotC;
                    int i13 = (c1 ^ 0x4a) + ((c1 & 0x4a) << 1);
                    int i14 = ((i13 | 0xffffffff) << 1) - ~i13;
                    StreamHasher.slotD = i14 % 128;
                    int i15 = i14 % 2;
                    int c2 = StreamHasher.slotC;
                    int i16 = ((c2 | 0x4e) << 1) - (c2 ^ 0x4e) - 1;
                    StreamHasher.slotD = i16 % 128;
                    int i17 = i16 % 2;
                    i12 = 42;
                } else {
                    int c1 = StreamHasher.slotC;
                    int i13 = (c1 ^ 0x61) + ((c1 & 0x61) << 1);
                    StreamHasher.slotD = i13 % 128;
                    int i14 = i13 % 2;
                    int c2 = StreamHasher.slotC;
                    int i15 = (c2 & 0x29) + (c2 | 0x29);
                    StreamHasher.slotD = i15 % 128;
                    i12 = (i15 % 2 == 0 ? 0 : 1) != 1 ? 27 : 85;
                }
                // Reached once i11 is at or past s.length(). The returns here hand back l, so an
                // empty string returns 0.
                if (i12 != 42) {
                    int d1 = StreamHasher.slotD;
                    int i13 = d1 & 0x4f;
                    int i14 = ((d1 | 0x4f) & ~i13) + (i13 << 1);
                    StreamHasher.slotC = i14 % 128;
                    int i15 = i14 % 2;
                    int i16 = StreamHasher.slotD + 30 - 1;
                    StreamHasher.slotC = i16 % 128;
                    int i17 = i16 % 2;
                    int a = StreamHasher.slotA;
                    int i18 = a & 3;
                    int i19 = a | 3;
                    int i20 = i18 & i19;
                    // i21 reduces to slotA + 3. Only its parity matters for the next branch.
                    int i21 = ((i19 | i18) & ~i20) + (i20 << 1);
                    StreamHasher.slotB = i21 % 128;
                    if (i21 % 2 == 0) {
                        int d2 = StreamHasher.slotD;
                        // The result of offsetDifference only feeds slotC and the parity test that
                        // follows.
                        int b1 = ItineraryUtils.offsetDifference(d2 ^ 4, (d2 & 4) << 1, 0, 1);
                        StreamHasher.slotC = b1 % 128;
                        if ((b1 % 2 != 0 ? 42 : 30) != 42) {
                            return l;
                        }
                        try {
                            throw null;
                        } catch (Throwable e1) {
                            throw e1;
                        }
                    }
                    return l;
                }
                int a = StreamHasher.slotA;
                int i13 = a & ~0x63;
                int i14 = (a & 0 | ~a & ~0) & 0x63;
                // i15 reduces to slotA + 0x63. Because the loop never writes slotA, the branch
                // chosen here is the same for every character. Example: slotA = 54 gives 153,
                // which is odd, so i16 becomes 12 or 38 and the first path runs.
                int i15 = (i13 & i14 | i13 ^ i14) - ~((a & 0x63) << 1) - 1;
                StreamHasher.slotB = i15 % 128;
                int i16;
                if (i15 % 2 == 0) {
                    int i17 = StreamHasher.slotC + 11;
                    StreamHasher.slotD = i17 % 128;
                    int i18 = i17 % 2;
                    i16 = 90;
                    int d1 = StreamHasher.slotD;
                    int i19 = d1 & 0x31;
                    int i20 = (d1 | 0x31) & ~i19;
                    int i21 = -(-(i19 << 1));
                    int i22 = (i20 & i21) + (i20 | i21);
                    StreamHasher.slotC = i22 % 128;
                    int i23 = i22 % 2;
                } else {
                    int c1 = StreamHasher.slotC;
                    int i17 = c1 & 0x33;
                    int i18 = (c1 | 0x33) & ~i17;
                    int i19 = -(-(i17 << 1));
                    int i20 = ((i18 | i19) << 1) - (i18 ^ i19);
                    StreamHasher.slotD = i20 % 128;
                    int i21 = i20 % 2;
                    int d1 = StreamHasher.slotD;
                    int i22 = (d1 & 6) + (d1 | 6);
                    int i23 = ((i22 | 0xffffffff) << 1) - ~i22;
                    StreamHasher.slotC = i23 % 128;
                    i16 = (i23 % 2 != 0 ? 0 : 1) != 0 ? 12 : 38;
                }
                // First path, taken whenever slotA + 0x63 is odd. i16 is set to 90 only on the
                // even branch above.
                if (i16 != 90) {
                    // The character is read before i11 advances. The mix that follows computes (l
                    // << 5) ^ (l >> 27) ^ charAt, where the ~0x7ffffff mask clears only bits that
                    // the shift by 27 drops anyway. Example: "AB" gives 65, then (65 << 5) ^ 66 =
                    // 2080 ^ 66 = 2146.
                    char charAt = s.charAt(i11);
                    int i17 = i11 & 0xe;
                    int i18 = (i11 | 0xe) & ~i17;
                    int i19 = -(-(i17 << 1));
                    int i20 = i18 & i19;
                    int i21 = (i18 ^ i19 | i20) << 1;
                    int i22 = -((i18 | i19) & ~i20);
                    // i23 is i11 + 14, again an addition built from xor and the shifted and-term.
                    int i23 = (i21 & i22) + (i22 | i21);
                    int i24 = i23 & ~0xc;
                    int i25 = i24 << 1;
                    // This reduces to i23 - 13, so the index moves forward by exactly one. With
                    // i11 = 0, i23 is 14 and the result is 1.
                    i11 = ((i23 ^ 0xfffffff3 | i24) & (i24 & 0 | ~i24 & ~0)) - ~-(~i25 & ~0 | i25 & 0) - 1 - 0 - 1;
                    // mix the current character into the hash
                    l = l << 5 ^ (~0x7ffffffL & l) >> 27 ^ charAt;
                    // Only updates slotD. The continue then re-tests the index against the length.
                    int b1 = ItineraryUtils.offsetDifference(StreamHasher.slotC, 65, 1, 1);
                    StreamHasher.slotD = b1 % 128;
                    int i26 = b1 % 2;
                    continue;
                }
                // Second path, taken when slotA + 0x63 is even.
                char charAt = s.charAt(i11);
                int i17 = i11 & ~0x64 | ~i11 & 0x64;
                int i18 = (i11 & 0x64) << 1;
                int i19 = i17 & i18;
                int i20 = i18 | i17;
                // i21 is i11 + 100.
                int i21 = (i19 ^ i20) + ((i20 & i19) << 1);
                int i22 = i21 & ~1;
                int i23 = i21 | 0xfffffffe;
                int i24 = ~i23 & i22 | ~i22 & i23;
                int i25 = (i22 & i23) << 1;
                // The sum is (i21 & ~1) + (i21 | ~1), which equals i21 - 2, so the index jumps by
                // 98. Starting from 0 it goes to 98, so only the characters at 0, 98, 196 and so
                // on are mixed.
                i11 = (i25 | i24) + (i24 & i25);
                // By precedence this is ((l >>> 4) + ((l | 0xfffffffff8000000L) >>> 10)) ^ charAt.
                // The or-mask sets the top 37 bits before the unsigned shift.
                l = (l >>> 4) + ((0xfffffffff8000000L | l) >>> 10) ^ charAt;
            }
        }
        // The loop above exits only by returning, so this code runs only when the loop was
        // skipped, that is when s was null and i6 was 87.
        int a = StreamHasher.slotA;
        int i8 = a & 0x45;
        // i9 is slotA + 0x45. An odd value clears i and leads to the final return of 0. Example:
        // slotA = 0 gives 69, which is odd, so 0 is returned.
        int i9 = i8 + (a ^ 0x45 | i8);
        StreamHasher.slotB = i9 % 128;
        if (i9 % 2 == 0) {
            int d = StreamHasher.slotD;
            int i10 = ((d ^ 0x71 | d & 0x71) << 1) - (~d & 0x71 | d & ~0x71);
            StreamHasher.slotC = i10 % 128;
            int i11 = i10 % 2;
            int d1 = StreamHasher.slotD;
            int i12 = ((d1 | 0x59) << 1) - (d1 ^ 0x59);
            StreamHasher.slotC = i12 % 128;
            int i13 = i12 % 2;
            int d2 = StreamHasher.slotD;
            int i14 = (d2 & 0x5c) + (d2 | 0x5c);
            int i15 = (i14 & ~0) + (i14 | 0xffffffff);
            StreamHasher.slotC = i15 % 128;
            int i16 = i15 % 2;
        } else {
            int d = StreamHasher.slotD;
            int i10 = (d | 0x79) << 1;
            int i11 = -(d ^ 0x79);
            int i12 = (i10 & i11) + (i11 | i10);
            StreamHasher.slotC = i12 % 128;
            int i13 = i12 % 2;
            int d1 = StreamHasher.slotD;
            int i14 = d1 & 0x51;
            int i15 = -(-(d1 | 0x51));
            int i16 = ((i14 | i15) << 1) - (i15 ^ i14);
            StreamHasher.slotC = i16 % 128;
            int i17 = i16 % 2;
            i = 0;
        }
        // With i still 1, the path that returns gives 1.
        if (i != 0) {
            int i10 = StreamHasher.slotD + 84;
            int i11 = (i10 & ~0) + (i10 | 0xffffffff);
            StreamHasher.slotC = i11 % 128;
            if ((i11 % 2 != 0 ? 80 : i7) != 80) {
                return 1L;
            }
            try {
                int length = ((Object[]) null).length;
                return 1L;
            } catch (Throwable e1) {
                throw e1;
            }
        }
        return 0L;
    }

    /**
     * Reads bufferedInputStream one byte at a time and updates a rolling hash l after each byte.
     * After each update it compares l with the elements of array in order, and on the first equal
     * element at index k it returns k + 1. End of stream or an IOException from read ends the
     * search, and the paths after it that return give 0. The stream is consumed up to and
     * including the byte that produced the match.
     */
    public static int findInStream(BufferedInputStream bufferedInputStream, long[] array) {
        int d = StreamHasher.slotD;
        int i = d & 0x3f;
        int i1 = -(-(d ^ 0x3f | i));
        int i2 = (i ^ i1) + ((i1 & i) << 1);
        StreamHasher.slotC = i2 % 128;
        int i3 = i2 % 2;
        int i4 = StreamHasher.slotD + 27 - 1;
        // i5 is slotD + 25, since the and/or pair adds -1. Its parity picks which of the two
        // blocks below seeds l.
        int i5 = (i4 & ~0) + (i4 | 0xffffffff);
        StreamHasher.slotC = i5 % 128;
        long l;
        int i6;
        l1: {
            l2: {
                if ((i5 % 2 != 0 ? 1 : 95) != 95) {
                    int a = StreamHasher.slotA;
                    int i7 = a & 0x6e;
                    int i8 = ~a & 0x6e | a & ~0x6e;
                    // The divisor equals slotA | 0x6e, which can never be zero because 0x6e has
                    // bits set.
                    int i9 = (~i7 & (a ^ 0x6e | i7)) % (i8 & i7 | i8 ^ i7);
                    StreamHasher.slotB = i9 / 7122;
                    if (i9 % 4 != 0) {
                        break l2;
                    }
                } else {
                    int a = StreamHasher.slotA;
                    int i7 = a & 0x67;
                    int i8 = a ^ 0x67;
                    int i9 = -(-(i8 & i7 | i8 ^ i7));
                    int i10 = i7 & i9;
                    int i11 = -(-(i9 ^ i7 | i10));
                    int i12 = (i10 ^ i11) + ((i11 & i10) << 1);
                    StreamHasher.slotB = i12 % 128;
                    if (i12 % 2 != 0) {
                        break l2;
                    }
                }
                int c = StreamHasher.slotC;
                int i7 = ((c ^ 0x35 | c & 0x35) << 1) - (~c & 0x35 | c & ~0x35);
                StreamHasher.slotD = i7 % 128;
                // i7 is slotC + 0x35. An odd value seeds the rolling hash with 1 and an even value
                // seeds it with 0.
                if ((i7 % 2 == 0 ? 52 : 25) != 52) {
                    l = 1L;
                } else {
                    l = 0L;
                }
                int c1 = StreamHasher.slotC;
                int i8 = c1 & 0x65;
                int i9 = (c1 | 0x65) & ~i8;
                int i10 = i8 << 1;
                i6 = (i9 & i10) + (i9 | i10);
                StreamHasher.slotD = i6 % 128;
                break l1;
            }
            int c = StreamHasher.slotC;
            int i7 = c ^ 0x3b;
            int i8 = (c & 0x3b | i7) << 1;
            int i9 = -i7;
            int i10 = ((i8 | i9) << 1) - (i8 ^ i9);
            StreamHasher.slotD = i10 % 128;
            // The other seeding block does the same job: l becomes 0 when i10 is odd and 1 when
            // i10 is even.
            if ((i10 % 2 == 0 ? 55 : 65) != 55) {
                l = 0L;
            } else {
                l = 1L;
            }
            int d1 = StreamHasher.slotD;
            i6 = (d1 & 0x5f) - ~-(-(0x5f | d1)) - 1;
            StreamHasher.slotC = i6 % 128;
        }
        int i7 = i6 % 2;
        int c = StreamHasher.slotC;
        int i8 = c & 0x11;
        int i9 = (c ^ 0x11 | i8) << 1;
        int i10 = -((c | 0x11) & ~i8);
        int i11 = (i9 & i10) + (i10 | i9);
        StreamHasher.slotD = i11 % 128;
        int i12 = i11 % 2;
        // Each pass reads one byte. Block l4 is left when the stream ends or fails, and control
        // then reaches the code below it that returns 0.
        l3: while (true) {
            l4: {
                int read;
                IOException e1;
                try {
                    // read returns 0 to 255 for a byte or -1 at end of stream, so the (char) read
                    // casts below keep the same numeric value.
                    read = bufferedInputStream.read();
                } catch (IOException e2) {
                    e1 = e2;
                    // The exception is kept in e1 and not rethrown, so the search ends as if the
                    // stream had ended.
                    break l4;
                }
                int i13;
                // i13 becomes 14 when a byte was read and 94 at end of stream.
                if (read != -1) {
                    int c1 = StreamHasher.slotC;
                    int i14 = c1 & 0x1b;
                    int i15 = (c1 | 0x1b) & ~i14;
                    int i16 = -(-(i14 << 1));
                    int i17 = ((i15 | i16) << 1) - (i15 ^ i16);
                    StreamHasher.slotD = i17 % 128;
                    int i18 = i17 % 2;
                    i13 = 14;
                    int c2 = StreamHasher.slotC;
                    int i19 = (c2 & 0x12) + (c2 | 0x12) - 1;
                    StreamHasher.slotD = i19 % 128;
                    int i20 = i19 % 2;
                } else {
                    int c1 = StreamHasher.slotC;
                    int i14 = c1 | 0x15;
                    int i15 = (i14 << 1) - (~(c1 & 0x15) & i14);
                    StreamHasher.slotD = i15 % 128;
                    int i16 = i15 % 2;
                    i13 = 94;
                }
                if (i13 != 94) {
                    int a = StreamHasher.slotA;
                    int i14 = a & 0x47;
                    int i15 = a ^ 0x47 | i14;
                    int i16 = i14 & i15;
                    // i17 reduces to slotA + 0x47. slotA is not written while bytes are being
                    // read, so one formula is used for every byte of a call.
                    int i17 = ((i14 ^ i15 | i16) << 1) - ((i15 | i14) & ~i16);
                    StreamHasher.slotB = i17 % 128;
                    int i18;
                    if (i17 % 2 == 0) {
                        int c1 = StreamHasher.slotC;
                        int i19 = ((c1 | 0x6b) << 1) - (c1 ^ 0x6b);
                        StreamHasher.slotD = i19 % 128;
                        int i20 = i19 % 2;
                        int c2 = StreamHasher.slotC;
                        int i21 = (c2 & 0x21) - ~(c2 | 0x21) - 1;
                        StreamHasher.slotD = i21 % 128;
                        int i22 = i21 % 2;
                        i18 = 1;
                    } else {
                        int d1 = StreamHasher.slotD;
                        int i19 = d1 & 0x69;
                        int i20 = -(-(d1 ^ 0x69 | i19));
                        int i21 = (i19 ^ i20) + ((i20 & i19) << 1);
                        StreamHasher.slotC = i21 % 128;
                        int i22 = i21 % 2;
                        i18 = 0;
                    }
                    // fold the byte just read into the rolling hash
                    if (i18 != 1) {
                        // Used when slotA is even. Only the low 30 bits are kept, so with a 5-bit
                        // shift each byte, and likewise the seed, stops affecting l six bytes
                        // later; l reflects at most the last six bytes. Example with seed 0: bytes
                        // 65 and 66 give 65 and then 2146, the value hashString gives for "AB" on
                        // its shift-by-5 path.
                        l = (l << 5 ^ (char) read) & 0x3fffffffL;
                    } else {
                        // Used when slotA is odd. The expression is ((l << 4) - read) |
                        // 0x3fffffffL, so the low 30 bits are forced to 1 and the higher bits are
                        // kept.
                        l = (l << 4) - (char) read | 0x3fffffffL;
                    }
                    // i19 indexes the comparison scan and restarts at 0 after every byte.
                    int i19 = 0;
                    while (true) {
                        int length;
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            // The length is read on every pass. An empty array ends each scan at
                            // once, so every byte is read and the search ends at end of stream
                            // with 0.
                            length = array.length;
                        } catch (IOException e2) {
                            e1 = e2;
                            break;
                        }
                        int i20;
                        if (i19 < length) {
                            int c1 = StreamHasher.slotC;
                            int i21 = c1 ^ 0x6b;
                            int i22 = (c1 & 0x6b | i21) << 1;
                            int i23 = -i21;
                            int i24 = (i22 ^ i23) + ((i22 & i23) << 1);
                            StreamHasher.slotD = i24 % 128;
                            int i25 = i24 % 2;
                            int c2 = StreamHasher.slotC;
                            int i26 = c2 & 0x13;
                            int i27 = i26 - ~-(-(c2 ^ 0x13 | i26)) - 1;
                            StreamHasher.slotD = i27 % 128;
                            int i28 = i27 % 2;
                            i20 = 1;
                        } else {
                            int d1 = StreamHasher.slotD;
                            int i21 = d1 & 0x41;
                            int i22 = i21 - ~(d1 ^ 0x41 | i21) - 1;
                            StreamHasher.slotC = i22 % 128;
                            int i23 = i22 % 2;
                            i20 = 0;
                        }
                        // Every element was compared without a match, so the loop goes back to
                        // read the next byte.
                        if (i20 == 0) {
                            continue l3;
                        }
                        long l1;
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            l1 = array[i19];
                        } catch (IOException e2) {
                            e1 = e2;
                            break;
                        }
                        int i21;
                        // The comparison is exact over all 64 bits of the long.
                        if (l == l1) {
                            int c1 = StreamHasher.slotC;
                            int i22 = c1 & 0x3f;
                            int i23 = -(-(c1 ^ 0x3f | i22));
                            int i24 = (i22 ^ i23) + ((i23 & i22) << 1);
                            StreamHasher.slotD = i24 % 128;
                            int i25 = i24 % 2;
                            i21 = 1;
                        } else {
                            int d1 = StreamHasher.slotD;
                            int i22 = ((d1 | 0x6a) << 1) - (d1 ^ 0x6a) - 1;
                            StreamHasher.slotC = i22 % 128;
                            int i23 = i22 % 2;
                            int i24 = StreamHasher.slotD + 101;
                            StreamHasher.slotC = i24 % 128;
                            int i25 = i24 % 2;
                            i21 = 0;
                        }
                        if (i21 != 0) {
                            int i22 = (i19 | 1) << 1;
                            int i23 = i19 & ~1;
                            int i24 = ~i19 & 1;
                            int i25 = -(i23 & i24 | i23 ^ i24);
                            // The expression reduces to 2*(i19|1) - (i19^1), which is i19 + 1.
                            // Index 0 returns 1 and index 2 returns 3, which keeps 0 free to mean
                            // no match.
                            return ((i22 ^ i25 | i22 & i25) << 1) - ~-(~i22 & i25 | ~i25 & i22) - 1;
                        }
                        int i22 = i19 & 0x33;
                        int i23 = -(-(i19 ^ 0x33 | i22));
                        int i24 = ((i22 | i23) << 1) - (i23 ^ i22);
                        int i25 = ((i24 | 0xffffffcf) << 1) - (i24 ^ 0xffffffcf);
                        // The steps add 51, subtract 49, then add -1 through the or with -1, so
                        // the index advances by one.
                        i19 = (i25 | 0xffffffff) + (i25 & ~0);
                        int c1 = StreamHasher.slotC;
                        // The result of offsetDifference only drives slotD and the counter updates
                        // in block l6. It does not affect l or i19.
                        int b = ItineraryUtils.offsetDifference(c1 ^ 0x46, (c1 & 0x46) << 1, 0, 1);
                        StreamHasher.slotD = b % 128;
                        l6: {
                            if ((b % 2 == 0 ? 0 : 1) != 1) {
                                int a1 = StreamHasher.slotA;
                                int i26 = a1 & ~9;
                                int i27 = ~a1 & 9;
                                int i28 = i26 & i27 | i26 ^ i27;
                                int i29 = -((a1 & 0x5d) * 0);
                                int i30 = i28 | i29;
                                int i31 = i30 << 1;
                                int i32 = -(~(i29 & i28) & i30);
                                int i33 = (i31 & i32) + (i32 | i31);
                                int i34 = i33 & ~0x48bf;
                                int i35 = (i33 ^ 0xffffb740 | i34) << 1;
                                int i36 = -(~i34 & (i33 | 0xffffb740));
                                StreamHasher.slotB = (i35 & i36) + (i35 | i36);
                                int i37 = i33 & 5;
                                if (((i33 | 5) & ~i37) - ~(i37 << 1) - 1 != 0) {
                                    break l6;
                                }
                            } else {
                                int a1 = StreamHasher.slotA;
                                int i26 = a1 & 0x75;
                                int i27 = (a1 | 0x75) & ~i26;
                                int i28 = i26 << 1;
                                int i29 = -((i28 | 0xffffffff) & ~(i28 & ~0));
                                int i30 = (i27 ^ i29) + ((i27 & i29) << 1);
                                int i31 = (i30 & ~0) + (i30 | 0xffffffff);
                                StreamHasher.slotB = i31 % 128;
                                if (i31 % 2 != 0) {
                                    break l6;
                                }
                            }
                            int c2 = StreamHasher.slotC;
                            int i26 = (c2 & ~0x17 | ~c2 & 0x17) + ((c2 & 0x17) << 1);
                            StreamHasher.slotD = i26 % 128;
                            int i27 = i26 % 2;
                        }
                        int d1 = StreamHasher.slotD;
                        int i26 = d1 | 0x55;
                        int i27 = i26 << 1;
                        int i28 = -(~(d1 & 0x55) & i26);
                        int i29 = ((i27 | i28) << 1) - (i28 ^ i27);
                        StreamHasher.slotC = i29 % 128;
                        int i30 = i29 % 2;
                    }
                } else {
                    // End-of-stream branch. Only the counters change here, including slotA, before
                    // control leaves l4.
                    int i14 = StreamHasher.slotD + 21;
                    StreamHasher.slotC = i14 % 128;
                    int i15 = i14 % 2;
                    int c1 = StreamHasher.slotC;
                    int i16 = (c1 & 0x5b) + (c1 | 0x5b);
                    StreamHasher.slotD = i16 % 128;
                    int i17 = i16 % 2;
                    int b = StreamHasher.slotB;
                    int i18 = b & ~0x4f;
                    int i19 = ~(b & ~0) & (b | 0xffffffff) & 0x4f;
                    int i20 = (i18 & i19 | i18 ^ i19) - ~-~-(-((b & 0x4f) << 1)) - 1;
                    int i21 = ~i20 + ((i20 & ~0) << 1);
                    StreamHasher.slotA = i21 % 128;
                    if (i21 % 2 != 0) {
                        int c2 = StreamHasher.slotC;
                        int i22 = (c2 & 0x3a) + (c2 | 0x3a);
                        int i23 = ((i22 | 0xffffffff) << 1) - ~i22;
                        StreamHasher.slotD = i23 % 128;
                        int i24 = i23 % 2;
                        int d1 = StreamHasher.slotD;
                        int i25 = ((d1 | 1) << 1) - (d1 ^ 1);
                        StreamHasher.slotC = i25 % 128;
                        int i26 = i25 % 2;
                    }
                    int d1 = StreamHasher.slotD;
                    int i22 = (d1 & ~0x65 | ~d1 & 0x65) - ~((d1 & 0x65) << 1) - 1;
                    StreamHasher.slotC = i22 % 128;
                    int i23 = i22 % 2;
                }
            }
            // Reached after end of stream or a read failure. i14 works out to slotC + 83.
            int i13 = StreamHasher.slotC + 85 - 1;
            int i14 = (i13 & ~0) + (i13 | 0xffffffff);
            StreamHasher.slotD = i14 % 128;
            int i15 = i14 % 2;
            int b = StreamHasher.slotB;
            int i16 = b & ~0x6f;
            int i17 = ~b & 0x6f;
            int i18 = i16 & i17 | i16 ^ i17;
            int i19 = (b & 0x6f) << 1;
            int i20 = i18 & i19;
            int i21 = i20 + (i19 ^ i18 | i20);
            StreamHasher.slotA = i21 % 128;
            int i22;
            if (i21 % 2 != 0) {
                int c1 = StreamHasher.slotC;
                int i23 = (c1 ^ 0xe) + ((c1 & 0xe) << 1);
                int i24 = ((i23 | 0xffffffff) << 1) - ~i23;
                StreamHasher.slotD = i24 % 128;
                int i25 = i24 % 2;
                i22 = 60;
            } else {
                int d1 = StreamHasher.slotD;
                int i23 = ((d1 | 0x6e) << 1) - (d1 ^ 0x6e);
                int i24 = (i23 & ~0) + (i23 | 0xffffffff);
                StreamHasher.slotC = i24 % 128;
                i22 = (i24 % 2 != 0 ? 0 : 1) != 0 ? 50 : 57;
            }
            // i21 above is slotB + 0x6f, and i22 is 60 only when that value is odd. Any other
            // value returns 0 here.
            if (i22 != 60) {
                return 0;
            }
            int c1 = StreamHasher.slotC;
            int i23 = c1 & 0x41;
            int i24 = ((c1 ^ 0x41 | i23) << 1) - ~-((c1 | 0x41) & ~i23) - 1;
            StreamHasher.slotD = i24 % 128;
            if ((i24 % 2 == 0 ? 0 : 1) != 1) {
                try {
                    int i25 = 1 / 0;
                    return 0;
                } catch (Throwable e1) {
                    throw e1;
                }
            }
            // Every return in this tail gives 0, so a caller cannot tell end of stream from a read
            // failure.
            return 0;
        }
    }
}
