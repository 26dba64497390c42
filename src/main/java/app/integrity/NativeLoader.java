/*
 * Loads the native library named runtime when the class is initialized, then runs arithmetic on
 * three public static int fields whose parity selects branches. With the starting values, neither
 * null-array block is reached. System.loadLibrary throws UnsatisfiedLinkError if the library
 * cannot be found, and that error fails class initialization.
 */
package app.integrity;

/**
 * Loads the native "runtime" library.
 */
public class NativeLoader {
    public static int enabled = 1;
    public static int state;
    public static int sequence;

    static {
        sequence = 1;
        System.loadLibrary("runtime");
        // ~sum + (sum << 1) is sum - 1, so state gets 74; the next step stores sequence + 0x1f,
        // which is 32.
        int sum = sequence + 74;
        int next = ~sum + ((sum & ~0) << 1);
        state = next % 128;
        int parity = next % 2;
        int base = sequence;
        next = ((base | 0x1f) << 1) - (base ^ 0x1f);
        state = next % 128;
        parity = next % 2;
        // left + right reduces to enabled + 0x69. With enabled at 1 that is 106, which is even, so
        // the else branch runs.
        base = enabled;
        int shared = base & 0x69;
        int inverted = ~shared;
        int masked = (base | 0x69) & inverted;
        int left = (masked & shared | masked ^ shared) << 1;
        int right = -((base ^ 0x69 | shared) & inverted);
        int branch;
        if (((left ^ right) + ((right & left) << 1)) % 2 != 0) {
            base = state;
            next = (base & ~0x3b | ~base & 0x3b) + ((base & 0x3b) << 1);
            sequence = next % 128;
            parity = next % 2;
            base = sequence;
            next = (base ^ 0x6f) + ((base & 0x6f) << 1);
            state = next % 128;
            branch = (next % 2 != 0 ? 0 : 1) != 0 ? 40 : 77;
            base = state;
            left = (base ^ 0x59 | base & 0x59) << 1;
            right = -(~base & 0x59 | base & ~0x59);
            next = (left ^ right) + ((right & left) << 1);
            sequence = next % 128;
            parity = next % 2;
        } else {
            // Starting from state 32: sequence = 32 + 0x4b = 107, state = (107 + 39) % 128 = 18,
            // and then state = (107 + 0x7d) % 128 = 104.
            base = state;
            left = base & ~0x4b | ~base & 0x4b;
            right = -(-((base & 0x4b) << 1));
            next = (left & right) + (right | left);
            sequence = next % 128;
            parity = next % 2;
            next = sequence + 39;
            state = next % 128;
            parity = next % 2;
            base = sequence;
            next = ((base ^ 0x7d | base & 0x7d) << 1) - (~base & 0x7d | base & ~0x7d);
            state = next % 128;
            parity = next % 2;
            branch = 53;
        }
        if (branch != 53) {
            base = state;
            left = (base ^ 0x32) + ((base & 0x32) << 1);
            next = ~left + ((left & ~0) << 1);
            sequence = next % 128;
            if ((next % 2 == 0 ? 57 : 21) == 57) {
                // Deliberately throws a NullPointerException.
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable error) {
                    throw error;
                }
            }
        } else {
            // state + 0x19 is 129, so sequence returns to 1, and the odd result selects 67, which
            // skips the throw.
            base = state;
            left = base ^ 0x19;
            right = -(-((base & 0x19) << 1));
            next = (left ^ right) + ((right & left) << 1);
            sequence = next % 128;
            if ((next % 2 == 0 ? 61 : 67) != 67) {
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
