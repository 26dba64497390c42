/*
 * Collects everything a stream produces by reading it line by line on a separate thread and
 * joining each line, plus a one-byte suffix, into mOutput. A caller wraps a stream, starts the
 * thread, and calls getOutput for the text. The text is complete only once run has reached end of
 * stream and closed the reader. All instances share the static flow fields, which every method
 * rewrites with arithmetic. Those results only decide which branch runs; in run they can change
 * the suffix byte and how the method ends.
 */
package app.integrity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads a stream line by line on its own thread and collects the text.
 * The arithmetic on the static counters is opaque control flow.
 */
public final class StreamGobbler extends Thread {
    /**
     * Flow fields are static, so every StreamGobbler instance and thread reads and rewrites the
     * same values. Each update stores a result modulo 128, and Java's remainder keeps the sign of
     * the dividend, so a negative sum leaves a value between -127 and -1.
     */
    public static int sFlowSeed;
    public static int sFlowCounter = 1;
    public static int sFlowState = 1;
    /**
     * Run reads this array only through a null check. Because it is final and assigned here, it is
     * never null there, so that check always takes its second branch.
     */
    public static final byte[] sGuardBytes = {111, -33, 18, -124};
    public static int sFlowIndex;
    /**
     * Wraps the source stream; run reads from it and closes it once readLine returns null.
     */
    public final BufferedReader mReader;
    /**
     * Accumulates each line plus its suffix byte. Only run writes to it and getOutput reads it,
     * with no locking between them.
     */
    public final StringBuilder mOutput;

    static {
        // With the initial sFlowState of 1, temp is 90, so sFlowIndex starts at 90; 90 is even, so
        // the guarded block is skipped.
        int temp = sFlowState + 90 - 1;
        sFlowIndex = temp % 128;
        if ((temp % 2 != 0 ? 0 : 1) == 0) {
            try {
                int length = ((Object[]) null).length;
            } catch (Throwable throwable) {
                throw throwable;
            }
        }
    }

    public StreamGobbler(InputStream srcStream) {
        // InputStreamReader without a charset argument decodes with the platform default charset.
        this.mReader = new BufferedReader(new InputStreamReader(srcStream));
        this.mOutput = new StringBuilder();
    }

    /**
     * Every return hands back mOutput.toString(); the counter updates around it only choose which
     * return is taken. The text holds every line only after run has finished, for example after a
     * join on this thread.
     */
    public final String getOutput() {
        int state = sFlowState;
        // These bit operations add 0x41 to state: with state 1, (1 | 0x41) << 1 is 130, the xor
        // term is 64, and temp is 66.
        int temp = ((state | 0x41) << 1) - (~state & 0x41 | state & ~0x41);
        sFlowIndex = temp % 128;
        if (temp % 2 != 0) {}
        // The steps down to temp6 reduce to seed + 87: temp3 is seed + 0x58, temp5 equals temp3,
        // and temp6 is temp5 - 1. With sFlowSeed 0, temp6 is 87, which is odd, so the else branch
        // runs and branch is 0.
        int seed = sFlowSeed;
        int temp1 = seed & 0x58;
        int temp2 = -(-(seed ^ 0x58 | temp1));
        int temp3 = (temp1 ^ temp2) + ((temp2 & temp1) << 1);
        int zero = 0;
        int temp5 = ((temp3 | 0) << 1) - (temp3 ^ 0);
        int temp6 = ((temp5 | 0xffffffff) << 1) - ~temp5;
        sFlowCounter = temp6 % 128;
        int branch;
        // An even temp6 sets branch to 1, which makes the method return as soon as the text is
        // read below.
        if (temp6 % 2 == 0) {
            int state2 = sFlowState;
            int temp8 = (state2 & 0x49) + (state2 | 0x49);
            sFlowIndex = temp8 % 128;
            int temp9 = temp8 % 2;
            int state3 = sFlowState;
            int temp10 = state3 & 0x63;
            int temp11 = ((state3 | 0x63) & ~temp10) - ~-(-(temp10 << 1)) - 1;
            sFlowIndex = temp11 % 128;
            int temp12 = temp11 % 2;
            int state4 = sFlowState;
            int temp13 = state4 & 0x65;
            int temp14 = state4 | 0x65;
            int temp15 = (temp13 ^ temp14) + ((temp14 & temp13) << 1);
            sFlowIndex = temp15 % 128;
            int temp16 = temp15 % 2;
            branch = 1;
        } else {
            int index = sFlowIndex;
            int temp8 = index | 0x67;
            int temp9 = temp8 << 1;
            int temp10 = -(~(index & 0x67) & temp8);
            int temp11 = ((temp9 | temp10) << 1) - (temp10 ^ temp9);
            sFlowState = temp11 % 128;
            if (temp11 % 2 == 0) {}
            int index1 = sFlowIndex;
            int temp12 = index1 & ~0x3f | ~index1 & 0x3f;
            int temp13 = -(-((index1 & 0x3f) << 1));
            int temp14 = (temp12 ^ temp13) + ((temp13 & temp12) << 1);
            sFlowState = temp14 % 128;
            if (temp14 % 2 == 0) {}
            branch = 0;
        }
        if (branch != 0) {
            String output = mOutput.toString();
            int state2 = sFlowState;
            int temp8 = ((state2 | 0x49) << 1) - ~-(~state2 & 0x49 | state2 & ~0x49) - 1;
            sFlowIndex = temp8 % 128;
            int temp9 = temp8 % 2;
            return output;
        }
        String output = mOutput.toString();
        int index = sFlowIndex;
        // temp8 is sFlowIndex + 0x5b, because (a & b) + (a | b) equals a + b; an odd temp8 returns
        // the text at once.
        int temp8 = (index & 0x5b) + (index | 0x5b);
        sFlowState = temp8 % 128;
        if ((temp8 % 2 != 0 ? 1 : zero) != 0) {
            return output;
        }
        try {
            int length = ((Object[]) null).length;
            return output;
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    /**
     * Reads lines until readLine returns null, appends each to mOutput with one suffix byte, then
     * closes the reader. An IOException from reading or closing ends the thread quietly and keeps
     * the text collected so far. When the failure came from readLine, the reader is left unclosed.
     */
    @Override
    public final void run() {
        int state = sFlowState;
        int temp = state & 0x17;
        int temp1 = (state | 0x17) & ~temp;
        int temp2 = -(-(temp << 1));
        // temp1 is state xor 0x17 and temp2 is twice their common bits, so temp3 is state + 0x17;
        // from the initial state of 1, sFlowIndex becomes 24.
        int temp3 = (temp1 & temp2) + (temp1 | temp2);
        sFlowIndex = temp3 % 128;
        int temp4 = temp3 % 2;
        while (true) {
            String line;
            IOException error;
            try {
                // readLine returns the line without its terminator; the only separator mOutput
                // gets is the suffix byte added below.
                line = mReader.readLine();
            } catch (IOException exception) {
                error = exception;
                return;
            }
            if (line != null) {
                int index = sFlowIndex;
                int temp5 = index & 0x31;
                // temp6 equals index + 0x31, so an sFlowIndex of 24 sets sFlowState to 73.
                int temp6 = temp5 + (index ^ 0x31 | temp5);
                sFlowState = temp6 % 128;
                int temp7 = temp6 % 2;
                StringBuilder output;
                StringBuilder builder;
                byte[] guard;
                byte[] bytes;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    output = this.mOutput;
                    builder = new StringBuilder().append(line);
                    guard = sGuardBytes;
                    bytes = new byte[1];
                } catch (IOException exception) {
                    error = exception;
                    return;
                }
                // The suffix stays 10 unless marker differs from 23; in that case the choice below
                // replaces it with 7 or 117.
                int suffixCode = 10;
                int marker;
                if (guard == null) {
                    int temp10 = sFlowIndex + 15 - 1;
                    int temp11 = (temp10 & ~0) + (temp10 | 0xffffffff);
                    sFlowState = temp11 % 128;
                    int temp12 = temp11 % 2;
                    marker = 87;
                    int index1 = sFlowIndex;
                    int temp13 = (index1 & 0x35) + (index1 | 0x35);
                    sFlowState = temp13 % 128;
                    int temp14 = temp13 % 2;
                } else {
                    // Worked case: if sFlowState is 73, temp10 is 148 and sFlowIndex becomes 20.
                    // temp11 is then 61, which is odd, so marker is 23 and the suffix stays 10.
                    int temp10 = sFlowState + 75;
                    sFlowIndex = temp10 % 128;
                    if (temp10 % 2 != 0) {}
                    int temp11 = sFlowIndex + 41;
                    sFlowState = temp11 % 128;
                    // An even temp11 picks 86 and so marker 108; an odd one picks 90 and so marker
                    // 23.
                    marker = (temp11 % 2 == 0 ? 86 : 90) != 86 ? 23 : 108;
                    int state3 = sFlowState;
                    int temp12 = state3 ^ 0x55;
                    int temp13 = (state3 & 0x55) << 1;
                    int temp14 = (temp12 & temp13) + (temp13 | temp12);
                    sFlowIndex = temp14 % 128;
                    if (temp14 % 2 != 0) {}
                }
                if (marker != 23) {
                    int counter = sFlowCounter;
                    int temp10 = counter & 0x39;
                    int temp11 = (counter | 0x39) & ~temp10;
                    int temp12 = (temp10 & temp11 | temp11 ^ temp10) << 1;
                    int temp13 = -temp11;
                    int temp14 = (temp12 & temp13) + (temp13 | temp12);
                    sFlowSeed = temp14 % 128;
                    int choice;
                    if (temp14 % 2 != 0) {
                        int index1 = sFlowIndex;
                        int temp16 = ((index1 | 0xf) << 1) - (index1 ^ 0xf);
                        sFlowState = temp16 % 128;
                        if (temp16 % 2 == 0) {}
                        int temp17 = sFlowIndex + 86 - 1;
                        sFlowState = temp17 % 128;
                        // An even temp17 picks 52 and so choice 125; an odd one picks 38 and so
                        // choice 17. The other branch always sets choice 74.
                        choice = (temp17 % 2 == 0 ? 52 : 38) != 52 ? 17 : 125;
                    } else {
                        int index1 = sFlowIndex;
                        int temp16 = index1 & 0x43;
                        int temp17 = temp16 + (index1 ^ 0x43 | temp16);
                        sFlowState = temp17 % 128;
                        if (temp17 % 2 == 0) {}
                        int index2 = sFlowIndex;
                        int temp18 = index2 & 0x73;
                        int temp19 = (index2 ^ 0x73 | temp18) << 1;
                        int temp20 = -((index2 | 0x73) & ~temp18);
                        int temp21 = ((temp19 | temp20) << 1) - (temp20 ^ temp19);
                        sFlowState = temp21 % 128;
                        int temp22 = temp21 % 2;
                        choice = 74;
                        int temp23 = sFlowState + 2;
                        int temp24 = (temp23 & ~0) + (temp23 | 0xffffffff);
                        sFlowIndex = temp24 % 128;
                        if (temp24 % 2 != 0) {}
                    }
                    int temp16;
                    int temp17;
                    // Only choice 17 gives suffix 117; choices 125 and 74 both give 7.
                    if (choice != 17) {
                        suffixCode = 7;
                        int state3 = sFlowState;
                        temp16 = state3 & 5;
                        temp17 = state3 ^ 5;
                    } else {
                        suffixCode = 117;
                        int state3 = sFlowState;
                        temp16 = state3 & 0x61;
                        temp17 = state3 ^ 0x61;
                    }
                    int temp18 = temp17 | temp16;
                    int temp19 = (temp16 & temp18) + (temp18 | temp16);
                    sFlowIndex = temp19 % 128;
                    int temp20 = temp19 % 2;
                }
                byte suffix = (byte) suffixCode;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    // The String(byte[], int hibyte) constructor with hibyte 0 maps each byte b to
                    // the char (b & 0xff), so the appended char has the code of suffixCode.
                    bytes[0] = suffix;
                    output.append(builder.append(new String(bytes, 0)).toString());
                } catch (IOException exception) {
                    error = exception;
                    return;
                }
                // The updates down to the continue touch only the static flow fields and leave the
                // appended text unchanged.
                int index1 = sFlowIndex;
                int temp10 = ((index1 ^ 0x23 | index1 & 0x23) << 1) - (~index1 & 0x23 | index1 & ~0x23);
                sFlowState = temp10 % 128;
                int temp11 = temp10 % 2;
                int seed = sFlowSeed;
                int temp12 = seed & ~0x55;
                int temp13 = ~(seed & ~0) & (seed | 0xffffffff) & 0x55;
                int temp14 = temp12 & temp13 | temp12 ^ temp13;
                int temp15 = -(-((seed & 0x55) << 1));
                int temp16 = temp14 & temp15;
                int temp17 = (temp14 ^ temp15 | temp16) << 1;
                int temp18 = -((temp15 | temp14) & ~temp16);
                int temp19 = (temp17 & temp18) + (temp18 | temp17);
                sFlowCounter = temp19 % 128;
                if (temp19 % 2 == 0) {
                    int index2 = sFlowIndex;
                    int temp20 = index2 & 0x51;
                    int temp21 = -(-(index2 ^ 0x51 | temp20));
                    int temp22 = (temp20 ^ temp21) + ((temp21 & temp20) << 1);
                    sFlowState = temp22 % 128;
                    if (temp22 % 2 == 0) {}
                } else {
                    int index2 = sFlowIndex;
                    int temp20 = index2 | 0x23;
                    int temp21 = temp20 << 1;
                    int temp22 = -(~(index2 & 0x23) & temp20);
                    int temp23 = (temp21 ^ temp22) + ((temp22 & temp21) << 1);
                    sFlowState = temp23 % 128;
                    int temp24 = temp23 % 2;
                }
                int state3 = sFlowState;
                int temp20 = state3 & 0x3d;
                int temp21 = state3 ^ 0x3d | temp20;
                int temp22 = ((temp20 | temp21) << 1) - (temp21 ^ temp20);
                sFlowIndex = temp22 % 128;
                if (temp22 % 2 != 0) {}
                continue;
            }
            // End of stream: readLine returned null, so the reader is closed and the loop ends
            // below.
            int index = sFlowIndex;
            int temp5 = index & ~0x69 | ~index & 0x69;
            int temp6 = -(-((index & 0x69) << 1));
            int temp7 = ((temp5 | temp6) << 1) - (temp6 ^ temp5);
            sFlowState = temp7 % 128;
            int temp8 = temp7 % 2;
            int state3 = sFlowState;
            int temp9 = (state3 ^ 0x3f | state3 & 0x3f) << 1;
            int temp10 = -(~state3 & 0x3f | state3 & ~0x3f);
            int temp11 = (temp9 & temp10) + (temp10 | temp9);
            sFlowIndex = temp11 % 128;
            int temp12 = temp11 % 2;
            try {
                // This is the only place the reader is closed; an IOException here ends the thread
                // before any further updates.
                mReader.close();
            } catch (IOException exception) {
                error = exception;
                return;
            }
            int temp13 = sFlowState + 17;
            sFlowIndex = temp13 % 128;
            int temp14 = temp13 % 2;
            int seed = sFlowSeed;
            int temp15 = seed & ~5 | ~seed & 5;
            int temp16 = seed & 5;
            int temp17 = seed & ~5;
            int temp18 = (seed | 0xffffffff) & ~(seed & ~0) & 5;
            int temp19 = ((temp15 & temp16 | temp15 ^ temp16) << 1) - (temp18 & temp17 | temp17 ^ temp18);
            sFlowCounter = temp19 % 128;
            int exitCode;
            // An even temp19 gives exitCode 88, an odd one 29.
            if (temp19 % 2 == 0) {
                int index1 = sFlowIndex;
                int temp21 = (index1 ^ 0x16) + ((index1 & 0x16) << 1) - 1;
                sFlowState = temp21 % 128;
                int temp22 = temp21 % 2;
                int index2 = sFlowIndex;
                int temp23 = (index2 | 0x1f) << 1;
                int temp24 = -(index2 ^ 0x1f);
                int temp25 = (temp23 & temp24) + (temp24 | temp23);
                sFlowState = temp25 % 128;
                int temp26 = temp25 % 2;
                exitCode = 88;
            } else {
                int state4 = sFlowState;
                int temp21 = (state4 & 0x37) - ~-(-(state4 | 0x37)) - 1;
                sFlowIndex = temp21 % 128;
                if (temp21 % 2 != 0) {}
                int index1 = sFlowIndex;
                int temp22 = (index1 ^ 0x61) + ((index1 & 0x61) << 1);
                sFlowState = temp22 % 128;
                int temp23 = temp22 % 2;
                int state5 = sFlowState;
                int temp24 = (state5 ^ 0x7c) + ((state5 & 0x7c) << 1) - 1;
                sFlowIndex = temp24 % 128;
                if (temp24 % 2 != 0) {}
                exitCode = 29;
            }
            // Only exitCode 29 returns normally. With 88, control continues to the throw below, so
            // the thread ends with an exception instead of returning.
            if (exitCode == 29) {
                int state4 = sFlowState;
                int temp21 = ((state4 ^ 0x73 | state4 & 0x73) << 1) - (~state4 & 0x73 | state4 & ~0x73);
                sFlowIndex = temp21 % 128;
                int temp22 = temp21 % 2;
                return;
            }
            try {
                throw null;
            } catch (Throwable throwable) {
                throw throwable;
            }
        }
    }
}
