/*
 * Wraps one int, built by OR-ing flag bits through the nested Builder. Equality and hashing both
 * read that int, and toString prints it in hexadecimal. As elsewhere in this package, each method
 * updates the static counters phase and si, and their parity decides which branch runs.
 */
package app.codec;

import app.itinerary.util.ItineraryUtils;

public final class IntValue {
    // Call counters: every method advances them, and their parity picks the working branch.
    public static int phase;
    public static int si = 1;
    /**
     * The combined flag bits; final, so the value is fixed once the object is built.
     */
    public final int by;

    /**
     * The byte parameter is ignored; only by is stored.
     */
    public IntValue(int by, byte web) {
        this.by = by;
    }

    public static Builder newBuilder() {
        Builder builder = new Builder((byte) 0);
        int next = phase + 121;
        si = next % 128;
        if (next % 2 != 0) {
            return builder;
        }
        int zero = 4 / 0;
        return builder;
    }

    @Override
    public final boolean equals(Object other) {
        int next = si + 29;
        phase = next % 128;
        if (next % 2 != 0) {
            int zero = 34 / 0;
        }
        // Identity shortcut: comparing an instance with itself returns true before any fields are
        // read.
        if (this == other) {
            phase = (si + 53) % 128;
            return true;
        }
        if (other != null) {
            int step = phase + 21;
            si = step % 128;
            Class<?> otherClass = other.getClass();
            if (step % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            if (IntValue.class == otherClass) {
                IntValue intValue = (IntValue) other;
                // Instances holding different values always compare unequal.
                if (by != intValue.by) {
                    si = (phase + 51) % 128;
                    return false;
                }
                int check = si + 29;
                phase = check % 128;
                boolean result = check % 2 == 0;
                phase = (si + 17) % 128;
                return result;
            }
        }
        phase = (si + 103) % 128;
        return false;
    }

    @Override
    public final int hashCode() {
        int next = ItineraryUtils.offsetDifference(si, 51, 1, 1);
        phase = next % 128;
        if (next % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        // The hash is the value itself, so equal values give equal hashes.
        return by;
    }

    @Override
    public final String toString() {
        si = (phase + 77) % 128;
        // Integer.toHexString treats negatives as unsigned, so -1 prints as ffffffff.
        String hex = Integer.toHexString(this.by);
        phase = (si + 61) % 128;
        return hex;
    }

    /**
     * Accumulates flags in bits, which starts at 0 and is only ever OR-ed, never cleared.
     */
    public static final class Builder {
        public static int phase;
        public int bits;

        public Builder(byte axe) {

        }

        /**
         * Example: orBits(0x1, true).orBits(0x4, false).orBits(0x4, true) leaves bits at 5; a
         * disabled flag changes nothing.
         */
        public final Builder orBits(int id, boolean enabled) {
            if (enabled) {
                this.bits = this.bits | id;
            }
            if ((phase + 55) % 2 != 0) {
                return this;
            }
            throw null;
        }

        public final IntValue build() {
            // Copies the current bits into a new IntValue, so the builder can keep adding flags
            // without affecting values already built.
            IntValue value = new IntValue(this.bits, (byte) 0);
            if ((phase + 7) % 2 != 0) {
                return value;
            }
            int zero = 49 / 0;
            return value;
        }
    }
}
