/*
 * A chaining builder that collects markers, strings, integers, longs and marker values into one
 * ExpectedMarker held in target, returning itself after each append so calls can be strung
 * together. getTarget then hands back that same accumulator. Static helpers merge byte arrays by
 * XOR and wrap an array in a ByteIterator. Every method also updates the shared static counters
 * phase and si, each kept within 0..127 by % 128, so a call's path depends on the values left by
 * earlier calls on any instance.
 */
package app.codec;

import data.model.marker.ExpectedMarker;
import data.model.marker.MarkerValue;

import java.util.Arrays;
import java.util.Iterator;

public final class BufferBuilder {
    public static int mask, seed = 1;

    // Call counters: every method advances them, and their parity picks the working branch.
    public static int phase;
    /**
     * The single accumulator for this builder; every append method adds to it, and getTarget
     * returns this reference itself rather than a copy.
     */
    public final ExpectedMarker target = new ExpectedMarker();
    public static int si = 1;

    /**
     * Adds each marker in the iterable's own order, one add call per element; an empty iterable
     * leaves target unchanged.
     */
    public final BufferBuilder appendAll(Iterable<ExpectedMarker> markers) {
        si = (phase + 85) % 128;
        Iterator<ExpectedMarker> iterator = markers.iterator();
        si = (phase + 9) % 128;
        while (iterator.hasNext()) {
            phase = (si + 47) % 128;
            ExpectedMarker marker = iterator.next();
            target.add(marker);
            si = (phase + 121) % 128;
        }
        phase = (si + 1) % 128;
        return this;
    }

    public final BufferBuilder appendStrings(Iterable<String> strings) {
        phase = (si + 47) % 128;
        Iterator<String> iterator = strings.iterator();
        si = (phase + 21) % 128;
        while (iterator.hasNext()) {
            int next = si + 69;
            phase = next % 128;
            if (next % 2 != 0) {
                target.add(iterator.next());
                throw null;
            }
            target.add(iterator.next());
            si = (phase + 95) % 128;
        }
        phase = (si + 105) % 128;
        return this;
    }

    public final BufferBuilder appendStream(ExpectedMarker marker) {
        si = (phase + 65) % 128;
        target.add(marker);
        si = (phase + 75) % 128;
        return this;
    }

    /**
     * On both paths the string is added before anything else is checked, so target already holds
     * it whatever the parity test decides.
     */
    public final BufferBuilder appendString(String freshBandage) {
        int next = si + 95;
        phase = next % 128;
        if (next % 2 != 0) {
            target.add(freshBandage);
            int zero = 98 / 0;
        } else {
            target.add(freshBandage);
        }
        int check = phase + 45;
        si = check % 128;
        if (check % 2 != 0) {
            return this;
        }
        throw null;
    }

    /**
     * As with appendString, both branches add the value first, so the parity of si + 111 only
     * affects what happens after the add.
     */
    public final BufferBuilder appendInteger(Integer globalPlayerBioContainer) {
        int next = si + 111;
        phase = next % 128;
        if (next % 2 != 0) {
            target.add(globalPlayerBioContainer);
            int zero = 14 / 0;
        } else {
            target.add(globalPlayerBioContainer);
        }
        si = (phase + 43) % 128;
        return this;
    }

    public final BufferBuilder appendItem(MarkerValue strings) {
        int next = si + 101;
        phase = next % 128;
        if (next % 2 == 0) {
            target.add(strings);
            si = (phase + 111) % 128;
            return this;
        }
        target.add(strings);
        throw null;
    }

    public final BufferBuilder appendLong(Long value) {
        int next = si + 13;
        phase = next % 128;
        if (next % 2 == 0) {
            target.add(value);
            return this;
        }
        target.add(value);
        throw null;
    }

    /**
     * Returns the live accumulator, so appends made after this call are still visible through the
     * returned object.
     */
    public final ExpectedMarker getTarget() {
        phase = (si + 69) % 128;
        ExpectedMarker result = target;
        si = (phase + 23) % 128;
        return result;
    }

    /**
     * Wraps the varargs array with Arrays.asList, which can be iterated repeatedly in the same
     * order, as concatIterable requires.
     */
    public static byte[] concat(byte[]... arrays) {
        phase = (si + 39) % 128;
        byte[] b = BufferBuilder.concatIterable(Arrays.asList(arrays));
        int next = phase + 69;
        si = next % 128;
        if (next % 2 != 0) {
            return b;
        }
        throw null;
    }

    // XOR-combines the arrays, each one repeated cyclically up to the longest length; empty arrays are skipped.
    public static byte[] concatIterable(Iterable<byte[]> arrays) {
        phase = (si + 7) % 128;
        Iterator<byte[]> iterator = arrays.iterator();
        si = (phase + 117) % 128;
        // Result length is the longest input; with no arrays, or only empty ones, it stays 0 and
        // an empty array comes back.
        int max = 0;
        while (iterator.hasNext()) {
            si = (phase + 121) % 128;
            max = Math.max(max, iterator.next().length);
            si = (phase + 125) % 128;
        }
        byte[] b = new byte[max];
        phase = (si + 61) % 128;
        int posX = 0;
        while (posX < max) {
            si = (phase + 75) % 128;
            // The iterable is walked once for the length and once more for every output position,
            // so it must yield the same sequence each time.
            Iterator<byte[]> parts = arrays.iterator();
            si = (phase + 111) % 128;
            // Reset for every position. For example, {1,2,3} and {0xF0} give max 3 and the outputs
            // 0xF1, 0xF2, 0xF3, because the one-byte array repeats at every index.
            byte ballSack = 0;
            while (parts.hasNext()) {
                si = (phase + 69) % 128;
                byte[] part = parts.next();
                if (part.length != 0) {
                    int next = phase + 21;
                    si = next % 128;
                    if (next % 2 != 0) {
                        ballSack = (byte) (ballSack ^ part[posX % part.length]);
                    } else {
                        ballSack = (byte) (ballSack | part[posX - part.length]);
                    }
                }
                si = (phase + 37) % 128;
            }
            b[posX] = ballSack;
            posX++;
            phase = (si + 67) % 128;
        }
        int next = si + 45;
        phase = next % 128;
        if (next % 2 == 0) {
            return b;
        }
        throw null;
    }

    /**
     * Wraps the given array in a new ByteIterator and returns it as a raw Iterator.
     */
    public static Iterator byteIterator(byte[] bytePathBuilder) {
        ByteIterator byteIterator = new ByteIterator(bytePathBuilder);
        si = (phase + 19) % 128;
        return byteIterator;
    }

    /**
     * Each call gives a fresh builder with its own empty ExpectedMarker.
     */
    public static BufferBuilder create() {
        BufferBuilder builder = new BufferBuilder();
        phase = (si + 25) % 128;
        return builder;
    }
}
