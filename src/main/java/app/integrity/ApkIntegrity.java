/*
 * Verifies the app's own package file by reading fixed-size records from it and comparing their
 * CRC32 values to stored constants, returning a numeric code. checkApkIntegrity gets a file name
 * from the Context and opens it with a RandomAccessFile. It reaches every class, method and file
 * mode it uses through reflection, with each name built by decodeString from the shared
 * encodedBytes table. decodeString and the static initializer read and update the shared static
 * counters, so each call depends on the ones made before it. Any exception ends the check with a
 * code derived from the line where it was thrown.
 */
package app.integrity;

import android.content.Context;

import app.itinerary.util.ItineraryUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;

/**
 * Holds only static members; callers use checkApkIntegrity and read its integer code.
 */
public final class ApkIntegrity {

    /**
     * Table that every decodeString call reads from; checkApkIntegrity also takes its single bytes
     * as arguments to decodeString, so moving or changing any element changes every name built
     * from it.
     */
    public static final byte[] encodedBytes = new byte[]{82, 14, 127, -10, -4, 26, -16, -46, 64, 11, -60, 41, 20, 18, -5, 16, 3, -39, 39, 5, 7, 19, 5, -40, 40, 8, -2, -8, 1, 8, -22, 42, 11, 3, 20, -31, 22, 7, 13, -5, 11, 3, -29, 49, -6, 6, -16, 22, 24, -7, -9, 5, 11, -3, 3, 12, -41, 60, 0, -10, 19, -8, 1, 8, -12, 26, 12, 8, 7, -8, 1, 8, -25, 52, -4, 5, 18, 18, -5, 19, 2, -1, 0, -49, 58, 17, 4, 11, -10, 14, 11, -65, 26, 49, 4, 11, -10, 24, 1, -2, 14, -2, 18, -7};
    /**
     * Read only as seed >>> 2, which is 38 for 153, used as the middle argument of one
     * decodeString call.
     */
    public static int seed = 153;
    /**
     * stateA to stateD are process-wide counters kept in 0..127 by the % 128 updates (stateB can
     * leave that range on one path in decodeString). decodeString branches on their parity, and
     * there is no locking around them.
     */
    public static int stateA;
    public static int stateB = 1;
    public static int stateC;
    public static int stateD = 1;

    static {
        // With stateC still 0 when the class loads, i is 7, so stateD becomes 7 and the odd value
        // skips the block below.
        int i = stateC + 7;
        stateD = i % 128;
        if (i % 2 == 0) {
            try {
                Object obj = null;
                obj.hashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * Returns one fixed code per failed check, 957534961 when the entry loop runs out, or an
     * encoded line number when anything throws. Every reflective step follows the same pattern:
     * build class and method names with decodeString, then invoke with the arguments shown.
     */
    public static int checkApkIntegrity(Context context) {
        int lineNumber = 0;
        try {
            String sourceDir;
            try {
                byte key = encodedBytes[36];
                // A no-argument method is called on the context and its String result is used as
                // the file name opened below.
                sourceDir = (String) Class.forName(decodeString(key, key, encodedBytes[58]))
                        .getMethod(decodeString(encodedBytes[85], (short) 66, encodedBytes[45]), (Class<?>[]) null)
                        .invoke(context, (Object[]) null);
            } catch (Throwable e) {
                // Reflection wraps the callee's exception (InvocationTargetException), so the
                // cause is rethrown. The outer handler then reads the line number from the real
                // failure rather than from the reflection layer.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            byte modeKey = encodedBytes[58];
            // The file mode is also produced by decodeString, so it depends on the same table
            // bytes and counter state.
            RandomAccessFile randomAccessFile = new RandomAccessFile(sourceDir,
                    decodeString(modeKey, (byte) (modeKey | 0x26), encodedBytes[85]));
            try {
                long position;
                try {
                    byte key = (byte) (encodedBytes[48] - 1);
                    // The Long from a no-argument call on the file, minus 22, becomes the position
                    // passed to the long-argument method in the next block.
                    position = (Long) Class.forName(decodeString(key, (byte) (key | 0x48), (byte) -encodedBytes[50]))
                            .getMethod(decodeString(encodedBytes[19], encodedBytes[58], encodedBytes[9]), (Class<?>[]) null)
                            .invoke(randomAccessFile, (Object[]) null) - 22L;
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    byte key = (byte) (encodedBytes[48] - 1);
                    Class.forName(decodeString(key, (byte) (key | 0x48), (byte) -encodedBytes[50]))
                            .getMethod(decodeString(encodedBytes[16], encodedBytes[43], encodedBytes[13]), long.class)
                            .invoke(randomAccessFile, new Object[]{position});
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                CRC32 crc32 = new CRC32();
                // Reused buffer: it is filled once here and again at the start of every loop pass,
                // each time followed by a CRC check of its 8 bytes.
                byte[] header = new byte[8];
                try {
                    byte key = (byte) (encodedBytes[48] - 1);
                    Class<?> type = Class.forName(decodeString(key, (byte) (key | 0x48), (byte) -encodedBytes[50]));
                    byte methodKey = encodedBytes[25];
                    type.getMethod(decodeString(methodKey, (byte) (methodKey | 0x16), encodedBytes[85]), byte[].class)
                            .invoke(randomAccessFile, new Object[]{header});
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                crc32.update(header);
                // The first 8 bytes read must hash to this constant, or the method returns
                // 957534960 before touching any entries.
                if (crc32.getValue() != 2844092735L) {
                    return 957534960;
                }
                short entryCountRaw;
                try {
                    byte key = (byte) (encodedBytes[48] - 1);
                    entryCountRaw = (Short) Class.forName(decodeString(key, (byte) (key | 0x48), (byte) -encodedBytes[50]))
                            .getMethod(decodeString(encodedBytes[25], (byte) (seed >>> 2), encodedBytes[85]), (Class<?>[]) null)
                            .invoke(randomAccessFile, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Short.reverseBytes treats the two bytes read as little-endian. For example, a
                // raw short of 0x0300 gives a count of 3 loop passes.
                int entryCount = Short.reverseBytes(entryCountRaw);
                try {
                    byte key = (byte) (encodedBytes[48] - 1);
                    Class.forName(decodeString(key, (byte) (key | 0x48), (byte) -encodedBytes[50]))
                            .getMethod(decodeString(encodedBytes[25], (byte) -encodedBytes[7], encodedBytes[13]), int.class)
                            .invoke(randomAccessFile, new Object[]{6});
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int directoryOffsetRaw;
                try {
                    byte key = (byte) (encodedBytes[48] - 1);
                    directoryOffsetRaw = (Integer) Class.forName(decodeString(key, (byte) (key | 0x48), (byte) -encodedBytes[50]))
                            .getMethod(decodeString(encodedBytes[45], (short) 72, encodedBytes[85]), (Class<?>[]) null)
                            .invoke(randomAccessFile, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The reversed int is widened to long so it fits the long-argument method that
                // receives it next.
                long directoryOffset = Integer.reverseBytes(directoryOffsetRaw);
                try {
                    byte key = (byte) (encodedBytes[48] - 1);
                    Class.forName(decodeString(key, (byte) (key | 0x48), (byte) -encodedBytes[50]))
                            .getMethod(decodeString(encodedBytes[16], encodedBytes[43], encodedBytes[13]), long.class)
                            .invoke(randomAccessFile, new Object[]{directoryOffset});
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Offset of the first matching entry, -1 until it has been seen
                int firstOffset = -1;
                // Each pass reads one record: an 8-byte header, a length, an offset and a name.
                // The pass ends either with a return or with entryCount lowered by one.
                while (true) {
                    int remaining = entryCount - 1;
                    // Reached on entry when the count read is zero or negative, and again after
                    // every record has passed. With a count of 3, the fourth pass returns
                    // 957534961.
                    if (entryCount <= 0) {
                        return 957534961;
                    }
                    try {
                        byte key = (byte) (encodedBytes[48] - 1);
                        Class<?> type = Class.forName(decodeString(key, (byte) (key | 0x48), (byte) -encodedBytes[50]));
                        byte methodKey = encodedBytes[25];
                        type.getMethod(decodeString(methodKey, (byte) (methodKey | 0x16), encodedBytes[85]), byte[].class)
                                .invoke(randomAccessFile, new Object[]{header});
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    crc32.reset();
                    crc32.update(header);
                    // The CRC was reset just above, so only this record's 8 bytes count here.
                    // Every record must produce the same value, otherwise the method returns
                    // 957534963.
                    if (crc32.getValue() != 1388741895L) {
                        return 957534963;
                    }
                    try {
                        byte key = (byte) (encodedBytes[48] - 1);
                        Class.forName(decodeString(key, (byte) (key | 0x48), (byte) -encodedBytes[50]))
                                .getMethod(decodeString(encodedBytes[25], (byte) -encodedBytes[7], encodedBytes[13]), int.class)
                                .invoke(randomAccessFile, new Object[]{20});
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    short nameLengthRaw;
                    try {
                        byte key = (byte) (encodedBytes[48] - 1);
                        nameLengthRaw = (Short) Class.forName(decodeString(key, (byte) (key | 0x48), (byte) -encodedBytes[50]))
                                .getMethod(decodeString(encodedBytes[25], (byte) (seed >>> 2), encodedBytes[85]), (Class<?>[]) null)
                                .invoke(randomAccessFile, (Object[]) null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The reversed short sizes the name buffer. Because it is signed, a value of
                    // 0x8000 or more turns negative and the allocation throws, which is then
                    // reported through the line-number code.
                    byte[] name = new byte[Short.reverseBytes(nameLengthRaw)];
                    try {
                        byte key = (byte) (encodedBytes[48] - 1);
                        Class.forName(decodeString(key, (byte) (key | 0x48), (byte) -encodedBytes[50]))
                                .getMethod(decodeString(encodedBytes[25], (byte) -encodedBytes[7], encodedBytes[13]), int.class)
                                .invoke(randomAccessFile, new Object[]{12});
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int classValue;
                    try {
                        int low = -2;
                        int high = encodedBytes[48] + 2;
                        // The class-name key for the next lookup comes from
                        // ItineraryUtils.offsetDifference, built from -2 and encodedBytes[48] + 2.
                        // Every other lookup uses encodedBytes[48] - 1 instead.
                        classValue = ItineraryUtils.offsetDifference(low ^ high, (high & low) << 1, 0, 1);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    byte classKey = (byte) classValue;
                    byte classMask = (byte) (classKey | 0x48);
                    int entryOffsetRaw;
                    try {
                        // The int read here is byte-reversed into entryOffset. It is compared only
                        // against the first record's offset, never used as a position.
                        entryOffsetRaw = (Integer) Class.forName(decodeString(classKey, classMask, (byte) -encodedBytes[50]))
                                .getMethod(decodeString(encodedBytes[45], (short) 72, encodedBytes[85]), (Class<?>[]) null)
                                .invoke(randomAccessFile, (Object[]) null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int entryOffset = Integer.reverseBytes(entryOffsetRaw);
                    try {
                        byte key = (byte) (encodedBytes[48] - 1);
                        Class<?> type = Class.forName(decodeString(key, (byte) (key | 0x48), (byte) -encodedBytes[50]));
                        byte methodKey = encodedBytes[25];
                        type.getMethod(decodeString(methodKey, (byte) (methodKey | 0x16), encodedBytes[85]), byte[].class)
                                .invoke(randomAccessFile, new Object[]{name});
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The checksum covers the entry header followed by its name
                    crc32.update(name);
                    long value = crc32.getValue();
                    // firstOffset is still -1 only on the first pass, so the first record's header
                    // and name must give 3286905046, or the method returns 957534962. Its offset
                    // then becomes the reference for all later records.
                    if (firstOffset < 0L) {
                        if (value != 3286905046L) {
                            return 957534962;
                        }
                        firstOffset = entryOffset;
                        entryCount = remaining;
                        continue;
                    }
                    // Records whose CRC matches none of the three listed values pass only if their
                    // offset is neither negative (957534967) nor greater than the first record's
                    // offset (957534966).
                    if (value != 2305745111L && value != 4254087999L && value != 3845907709L) {
                        if (entryOffset < 0) {
                            return 957534967;
                        }
                        if (entryOffset > firstOffset) {
                            return 957534966;
                        }
                        entryCount = remaining;
                        continue;
                    }
                    // Records matching one of the three listed values must sit at or after the
                    // first record's offset. For example, with firstOffset 1000, an offset of 900
                    // returns 957534964 and an offset of 1000 continues.
                    if (entryOffset >= firstOffset) {
                        entryCount = remaining;
                        continue;
                    }
                    return 957534964;
                }
            } finally {
                try {
                    // Closes the file on every return and on every exception from the loop; a
                    // failure to close is swallowed, so it never replaces the code already chosen.
                    randomAccessFile.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Throwable th) {
            // Only the innermost frame of the exception matters. If the trace is empty or missing,
            // lineNumber stays 0.
            StackTraceElement[] stackTrace = th.getStackTrace();
            if (stackTrace != null && stackTrace.length > 0) {
                lineNumber = th.getStackTrace()[0].getLineNumber();
            }
            int code = lineNumber + 8;
            // The two masks are bitwise complements, so this equals 0x3912d2f1 XOR code. For
            // example, lineNumber 0 gives code 8 and returns 0x3912d2f9.
            return 0x3912d2f1 & ~code | 0xc6ed2d0e & code;
        }
    }

    /**
     * Builds a String of byte-sized chars read from encodedBytes: initial sets the first char, and
     * offset sets where reading in the table starts. The length argument sets the buffer size.
     * Which branches run depends on the static counters, which every call also advances.
     */
    public static String decodeString(short length, short offset, byte initial) {
        stateC = (stateD + 0x59) % 128;
        int parity = stateD + 0x19;
        stateC = parity % 128;
        boolean primary;
        // parity is stateD + 25 and decides how primary is derived from stateA. For example,
        // stateD 7 gives 32, which is even, so the else branch runs and primary is true when
        // stateA + 15 is odd.
        if (parity % 2 != 0) {
            int scaled = stateA * 14;
            stateB = scaled * 12864;
            primary = scaled >>> 4 != 0;
        } else {
            int sum = stateA + 0xf;
            stateB = sum % 128;
            primary = sum % 2 != 0;
        }
        if (primary) {
            stateC = (stateD + 0x3b) % 128;
            stateD = (stateC + 71) % 128;
            stateD = (stateC + 0x2d) % 128;
        } else {
            stateD = (stateC + 0x2f) % 128;
            stateC = (stateD + 101) % 128;
        }
        byte[] source;
        int value;
        int index;
        byte[] out;
        int last;
        boolean ready;
        // Only the primary branch sets last to size - 1, which is the index at which the loop
        // below returns.
        if (!primary) {
            source = encodedBytes;
            value = initial + 0x1c;
            int size = length + 0x59;
            index = -offset + 0x66;
            out = new byte[size];
            last = size + 0x40;
            if (source == null) {
                stateC = (stateD + 91) % 128;
                stateD = (stateC + 0x79) % 128;
                ready = false;
            } else {
                int step = stateD + 97;
                stateC = step % 128;
                ready = step % 2 == 0;
            }
        } else {
            source = encodedBytes;
            value = initial + 0x61;
            // On the primary path, the buffer holds length + 1 bytes. The first byte is initial +
            // 97, and reading starts just after table index 98 - offset.
            int size = length + 1;
            index = -offset + 0x62;
            out = new byte[size];
            last = size - 1;
            if (source != null) {
                stateC = (stateD + 77) % 128;
                ready = true;
            } else {
                stateC = (stateD + 0x49) % 128;
                ready = false;
            }
        }
        int position = 0;
        int savedIndex = 0;
        boolean pending = false;
        // When the table check above leaves ready false, the first loop pass adds the starting
        // index itself, not a table byte, before anything is written.
        if (!ready) {
            stateD = (stateC + 5) % 128;
            savedIndex = index;
            pending = true;
        }
        while (true) {
            if (pending) {
                // Here index holds the byte just read from the table
                value = value + index - 5;
                stateD = (stateC + 0x45) % 128;
                stateC = (stateD + 1) % 128;
                int mixed = stateB + 0x67;
                stateA = mixed % 128;
                boolean flip;
                if (mixed % 2 != 0) {
                    stateC = (stateD + 107) % 128;
                    int step = stateC + 101;
                    stateD = step % 128;
                    flip = step % 2 == 0;
                } else {
                    stateC = (stateD + 0x31) % 128;
                    flip = true;
                }
                if (flip) {
                    stateC = (stateD + 0x23) % 128;
                } else {
                    stateD = (stateC + 0x71) % 128;
                }
                index = savedIndex;
                pending = false;
                continue;
            }
            // Writes the running value, then either returns (when position reaches last) or reads
            // the next table byte and loops back through the pending block.
            out[position] = (byte) value;
            if (position == last) {
                stateD = (stateC + 1) % 128;
                // The hibyte constructor with 0 maps each byte to the char with its unsigned
                // value, so a byte of -1 becomes char 255.
                String result = new String(out, 0);
                stateC = (stateD + 37) % 128;
                int step = stateC + 0x71;
                stateD = step % 128;
                if (step % 2 != 0) {
                    stateB = (stateA + 0x59) % 128;
                } else {
                    stateB = (stateA >>> 20) - 17072 - 1;
                }
                return result;
            }
            stateC = (stateD + 57) % 128;
            int step = stateD + 79;
            stateC = step % 128;
            byte next;
            // The parity of stateD + 79 chooses the stride: normally one table byte and one output
            // slot, otherwise jumps of 29 and 117 that skip far past neighbouring bytes.
            if (step % 2 != 0) {
                index += 29;
                position += 117;
                next = source[index];
            } else {
                index++;
                position++;
                next = source[index];
            }
            savedIndex = index;
            // The table byte is parked in index for the pending block to add. savedIndex keeps the
            // real position so the block can restore it.
            index = next;
            stateD = (stateC + 0x29) % 128;
            pending = true;
        }
    }
}
