/*
 * Pairs a low and a high long bound, and keeps a shared static list that class loading fills with
 * one such pair.
 */
package app.creditcard;

import java.util.ArrayList;
import java.util.List;

public class BinRange {

    public long low;
    public long high;

    public static final List<BinRange> ranges = new ArrayList<>();

    public BinRange(long low, long high) {
        this.low = low;
        this.high = high;
    }

    static {
        BinRange.ranges.add(new BinRange(3528000000L, 3589999999L));
    }
}
