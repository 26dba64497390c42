/*
 * Filters pathnames down to directories. accept returns pathname.isDirectory(), which it computes
 * on every path, amid arithmetic on four public static int fields that the static initializer and
 * each call read and rewrite. Each update is a sum written with bitwise identities, such as (a ^
 * b) + ((a & b) << 1) for a + b, and is stored mod 128; its parity picks the next branch. From the
 * starting values every call returns, but if other code changes these fields a call can end in an
 * exception instead.
 */
package app.integrity;

import java.io.File;
import java.io.FileFilter;

/**
 * File filter that admits only directories.
 */
public final class DirectoryFilter implements FileFilter {
    public static int lastResult;
    /**
     * accept keeps this odd. An odd guard gives an even lastResult of guard + 65, and guard then
     * becomes lastResult + 31, which is odd again, so the null-array block is skipped.
     */
    public static int guard = 1;
    public static int checksum;
    public static int level;

    static {
        level = 1;
        int base = checksum;
        int shared = base & 0x35;
        int combined = -(-(base | 0x35));
        int sum = (shared ^ combined) + ((combined & shared) << 1);
        // checksum is still 0 here, so sum is 0 + 0x35 = 53. level becomes 53, which is odd, so
        // the division below is skipped.
        level = sum % 128;
        if ((sum % 2 == 0 ? 61 : 57) == 61) {
            // Deliberately throws an ArithmeticException.
            try {
                int quotient = 96 / 0;
            } catch (Throwable error) {
                throw error;
            }
        }
    }

    /**
     * Tests whether the supplied pathname should be included in a pathname list.
     *
     * @param pathname The abstract pathname to be tested
     * @return {@code true} if and only if {@code pathname} is a directory
     */
    @Override
    public final boolean accept(File pathname) {
        int base = level;
        int flag = 1;
        int left = base & ~1 | ~base & 1;
        int right = (base & 1) << 1;
        int sum = (left & right) + (right | left);
        checksum = sum % 128;
        int parity = sum % 2;
        base = level;
        int shared = base & 0x2b;
        left = (base | 0x2b) & ~shared;
        right = -(-(shared << 1));
        sum = ((left | right) << 1) - (left ^ right);
        checksum = sum % 128;
        if (sum % 2 != 0) {}
        base = level;
        left = (base ^ 0x71 | base & 0x71) << 1;
        right = -(~base & 0x71 | base & ~0x71);
        sum = ((left | right) << 1) - (right ^ left);
        checksum = sum % 128;
        parity = sum % 2;
        // Reduces to guard + 0x41, because left is (guard | 0x41) << 1 and right is -(guard ^
        // 0x41). With guard at 1, lastResult is 66 and the even branch runs.
        base = guard;
        int excluded = base & ~0x41;
        left = (~base & 0x41 | excluded | base & 0x41) << 1;
        right = -(0x41 & ((base | 0xffffffff) & ~(base & ~0)) | excluded);
        shared = left & right;
        sum = shared + (right ^ left | shared);
        lastResult = sum % 128;
        int branch;
        if (sum % 2 != 0) {
            sum = level + 78 - 1;
            checksum = sum % 128;
            if (sum % 2 != 0) {}
            base = level;
            left = base ^ 0x49;
            right = -(-((base & 0x49) << 1));
            sum = (left & right) + (right | left);
            checksum = sum % 128;
            branch = (sum % 2 != 0 ? 1 : 0) != 1 ? 75 : 26;
        } else {
            // level = checksum + 0x27, then checksum = level + 0x34 - 1, where checksum came from
            // level + 0x71 above. Taking mod 128 keeps parity, so this checksum has the opposite
            // parity to the level the call began with.
            base = checksum;
            shared = base & 0x27;
            sum = ((base | 0x27) & ~shared) + (shared << 1);
            level = sum % 128;
            if (sum % 2 == 0) {}
            base = level;
            left = (base | 0x21) << 1;
            right = -(~base & 0x21 | base & ~0x21);
            sum = (left & right) + (right | left);
            checksum = sum % 128;
            parity = sum % 2;
            branch = 40;
            base = level;
            sum = (base & 0x34) + (base | 0x34) - 1;
            checksum = sum % 128;
            parity = sum % 2;
        }
        boolean directory;
        if (branch != 75) {
            directory = pathname.isDirectory();
            base = checksum;
            sum = (base & 0x79) + (base | 0x79);
            level = sum % 128;
            if (sum % 2 == 0) {}
        } else {
            directory = pathname.isDirectory();
            base = level;
            left = (base | 5) << 1;
            right = -(base ^ 5);
            sum = ((left | right) << 1) - (right ^ left);
            checksum = sum % 128;
            parity = sum % 2;
        }
        base = lastResult;
        sum = ((base | 0x1f) << 1) - (base ^ 0x1f);
        guard = sum % 128;
        if (sum % 2 == 0) {
            base = level;
            shared = base & 0x55;
            right = -(-(base ^ 0x55 | shared));
            sum = ((shared | right) << 1) - (right ^ shared);
            checksum = sum % 128;
            if ((sum % 2 != 0 ? 46 : 10) != 46) {
                return directory;
            }
            // Deliberately throws a NullPointerException.
            try {
                int length = ((Object[]) null).length;
                return directory;
            } catch (Throwable error) {
                throw error;
            }
        }
        // (left & ~0) + (left | -1) is left - 1, so level = (checksum + 125) % 128, which on the
        // even path has the parity of the starting level. An odd level, such as the one the
        // initializer sets, returns here and stays odd for the next call; an even one reaches the
        // division.
        base = checksum;
        left = (base ^ 0x7e) + ((base & 0x7e) << 1);
        sum = (left & ~0) + (left | 0xffffffff);
        level = sum % 128;
        if ((sum % 2 == 0 ? 0 : flag) != 0) {
            return directory;
        }
        // Deliberately throws an ArithmeticException.
        try {
            int quotient = 5 / 0;
            return directory;
        } catch (Throwable error) {
            throw error;
        }
    }
}
