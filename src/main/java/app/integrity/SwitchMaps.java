/*
 * Builds lookup tables, indexed by ordinal, that map constants of RuntimeOptions.Mode and
 * RuntimeOptions.Level to case numbers: STANDARD to 1, and LOW, MEDIUM, HIGH to 1, 2, 3. A switch
 * can use these to turn a constant into a case. Each entry is stored in its own labelled block. If
 * the constant is absent, a NoSuchFieldError skips only that entry and the counter steps after it.
 * Between entries, four public static counters are rewritten with mod-128 additions written in
 * bitwise form, and ItineraryUtils.offsetDifference is called on them.
 */
package app.integrity;

import app.itinerary.util.ItineraryUtils;

/**
 * Switch tables for the nested enums of {@link RuntimeOptions}.
 * The table setup is interleaved with opaque counter updates.
 */
public final class SwitchMaps {
    /**
     * One slot per Mode constant; any slot not assigned below stays 0.
     */
    public static final int[] $SwitchMap$app$integrity$RuntimeOptions$Mode;
    public static int counter;
    public static int seed;
    public static int tally;
    /**
     * One slot per Level constant; any slot not assigned below stays 0.
     */
    public static final int[] $SwitchMap$app$integrity$RuntimeOptions$Level;
    public static int step;

    static {
        step = 1;
        tally = 1;
        // Sized from values().length, so every ordinal has a slot whatever the number of
        // constants.
        $SwitchMap$app$integrity$RuntimeOptions$Mode = new int[RuntimeOptions.Mode.values().length];
        int marker = 5;
        int base;
        int shared;
        int left;
        int right;
        int sum;
        int parity;
        modeEntry: {
            try {
                $SwitchMap$app$integrity$RuntimeOptions$Mode[RuntimeOptions.Mode.STANDARD.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {
                break modeEntry;
            }
            // Runs only after the entry is stored. These steps reduce to counter = tally + 0x39,
            // then counter = tally + 0x1b, then seed = step + 0x69. From tally 1 and step 1 they
            // give 58, 28 and 106, so the even branch runs.
            base = tally;
            shared = base & 0x39;
            left = (base ^ 0x39 | shared) << 1;
            right = -((base | 0x39) & ~shared);
            sum = (left ^ right) + ((right & left) << 1);
            counter = sum % 128;
            parity = sum % 2;
            base = tally;
            sum = ((base | 0x1b) << 1) - (base ^ 0x1b);
            counter = sum % 128;
            parity = sum % 2;
            base = step;
            sum = ((base | 0x69) << 1) - (base ^ 0x69);
            seed = sum % 128;
            int branch;
            if (sum % 2 != 0) {
                base = tally;
                sum = ((base ^ 0x77 | base & 0x77) << 1) - (~base & 0x77 | base & ~0x77);
                counter = sum % 128;
                parity = sum % 2;
                base = tally;
                sum = ((base | 0x47) << 1) - (base ^ 0x47);
                counter = sum % 128;
                parity = sum % 2;
                base = tally;
                left = base ^ 0x6d;
                sum = ((base & 0x6d | left) << 1) - left;
                counter = sum % 128;
                parity = sum % 2;
                branch = 3;
            } else {
                // With counter at 28: tally = 89, counter = (89 + 0x45) % 128 = 30, and branch is
                // set to 5, so counter then becomes 89 + 31 = 120.
                sum = counter + 62 - 1;
                tally = sum % 128;
                parity = sum % 2;
                base = tally;
                sum = (base & 0x45) + (base | 0x45);
                counter = sum % 128;
                parity = sum % 2;
                branch = 5;
            }
            if (branch != 5) {
                base = counter;
                sum = (base & ~0x71 | ~base & 0x71) - ~((base & 0x71) << 1) - 1;
                tally = sum % 128;
                parity = sum % 2;
            } else {
                sum = tally + 31;
                counter = sum % 128;
                parity = sum % 2;
            }
        }
        $SwitchMap$app$integrity$RuntimeOptions$Level = new int[RuntimeOptions.Level.values().length];
        lowEntry: {
            try {
                $SwitchMap$app$integrity$RuntimeOptions$Level[RuntimeOptions.Level.LOW.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {
                break lowEntry;
            }
            base = tally;
            shared = base & 0x23;
            left = (base ^ 0x23 | shared) << 1;
            right = -((base | 0x23) & ~shared);
            sum = (left ^ right) + ((right & left) << 1);
            counter = sum % 128;
            parity = sum % 2;
            // step = (seed + 0x69) % 128. seed is 0 or 106 here, so sum is 105 or 211. Both are
            // odd, so offsetDifference supplies next.
            base = seed;
            shared = base & 0x69;
            sum = ((base | 0x69) & ~shared) + (shared << 1);
            step = sum % 128;
            int next;
            if (sum % 2 == 0) {
                base = counter;
                sum = (base & ~0x5d | ~base & 0x5d) - ~-(-((base & 0x5d) << 1)) - 1;
                tally = sum % 128;
                parity = sum % 2;
                next = tally + 88 - 1;
            } else {
                next = ItineraryUtils.offsetDifference(tally, 65, 1, 1);
            }
            counter = next % 128;
            parity = next % 2;
            base = counter;
            left = (base ^ 0x70) + ((base & 0x70) << 1);
            sum = ~left + ((left & ~0) << 1);
            tally = sum % 128;
            parity = sum % 2;
        }
        mediumEntry: {
            try {
                $SwitchMap$app$integrity$RuntimeOptions$Level[RuntimeOptions.Level.MEDIUM.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {
                break mediumEntry;
            }
            base = counter;
            sum = (base ^ 0x39) - ~((base & 0x39) << 1) - 1;
            tally = sum % 128;
            parity = sum % 2;
            base = tally;
            sum = ((base | 0x54) << 1) - (base ^ 0x54) - 1;
            counter = sum % 128;
            update: {
                alternate: {
                    // The path taken decides whether counter is set to tally + 17 or tally is
                    // recomputed from counter; offsetDifference runs after either.
                    if ((sum % 2 != 0 ? 1 : 0) != 1) {
                        base = seed;
                        shared = base & 0x43;
                        left = (base ^ 0x43 | shared) << 1;
                        right = -((base | 0x43) & ~shared);
                        sum = (left & right) + (right | left);
                        step = sum % 128;
                        if (sum % 2 != 0) {
                            break alternate;
                        }
                    } else {
                        // remainder lies between -44 and 44, so step becomes 0. remainder << 4 is
                        // nonzero exactly when remainder is, and that case jumps to the tally
                        // update below.
                        int remainder = seed % 45;
                        step = remainder / 22868;
                        if (remainder << 4 != 0) {
                            break alternate;
                        }
                    }
                    sum = tally + 124 - 1;
                    counter = sum % 128;
                    parity = sum % 2;
                    sum = tally + 18 - 1;
                    counter = sum % 128;
                    parity = sum % 2;
                    break update;
                }
                base = counter;
                sum = ((base ^ 0x11 | base & 0x11) << 1) - ~-(~base & 0x11 | base & ~0x11) - 1;
                tally = sum % 128;
                parity = sum % 2;
            }
            // Reached on every path through this block, after the update above.
            sum = ItineraryUtils.offsetDifference(counter, 82, 0, 1);
            tally = sum % 128;
            parity = sum % 2;
        }
        highEntry: {
            try {
                $SwitchMap$app$integrity$RuntimeOptions$Level[RuntimeOptions.Level.HIGH.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {
                break highEntry;
            }
            base = tally;
            sum = (base ^ 0x73) + ((base & 0x73) << 1);
            counter = sum % 128;
            parity = sum % 2;
            base = counter;
            left = ((base | 0xe) << 1) - (base ^ 0xe);
            sum = ((left | 0xffffffff) << 1) - ~left;
            tally = sum % 128;
            parity = sum % 2;
            // Reduces to step = (seed + 0x25) % 128. An even result sets counter to tally + 99; an
            // odd one recomputes tally below.
            base = seed;
            shared = base & 0x25;
            int inverted = ~shared;
            left = (base | 0x25) & inverted;
            right = -(-(left & shared | left ^ shared));
            int mixed = inverted & right | ~right & shared;
            int carry = -(-((right & shared) << 1));
            sum = (mixed ^ carry) + ((carry & mixed) << 1);
            step = sum % 128;
            if (sum % 2 == 0) {
                sum = tally + 99;
                counter = sum % 128;
                parity = sum % 2;
            } else {
                base = counter;
                shared = base & 0xf;
                left = base ^ 0xf | shared;
                // Reduces to tally = (counter + 0xf) % 128. An even sum selects 85 and reaches the
                // null-array block, while an odd one selects marker, which is 5.
                sum = ((shared | left) << 1) - (left ^ shared);
                tally = sum % 128;
                if ((sum % 2 == 0 ? 85 : marker) == 85) {
                    // Deliberately throws a NullPointerException.
                    try {
                        int length = ((Object[]) null).length;
                    } catch (Throwable error) {
                        throw error;
                    }
                }
            }
        }
    }
}
