/*
 * Defines low/high long bound pairs and a shared static list of them. The static initializer fills
 * that list on first class load by passing each pair and the list to ItineraryUtils.addLongRange.
 * The list is public and mutable, so any caller can read or change it after loading.
 */
package app.creditcard;

import app.itinerary.util.ItineraryUtils;

import java.util.ArrayList;
import java.util.List;

public class BinRangeTable {

    public long low;
    public long high;

    public static final List<BinRangeTable> ranges = new ArrayList<>();

    public BinRangeTable(long low, long high) {
        this.low = low;
        this.high = high;
    }

    static {
        // Every call passes the low bound before the high one, and each bound has ten digits.
        // Several pairs abut exactly, e.g. 6082009999 is followed by 6082010000, so consecutive
        // ranges leave no gap between them.
        ItineraryUtils.addLongRange(5085000000L, 5089999999L, ranges);
        ItineraryUtils.addLongRange(6069850000L, 6079849999L, ranges);
        ItineraryUtils.addLongRange(6080010000L, 6082009999L, ranges);
        ItineraryUtils.addLongRange(6082010000L, 6083009999L, ranges);
        ItineraryUtils.addLongRange(6083010000L, 6083509999L, ranges);
        ItineraryUtils.addLongRange(6083510000L, 6085009999L, ranges);
        ItineraryUtils.addLongRange(6521500000L, 6528499999L, ranges);
        ItineraryUtils.addLongRange(6528500000L, 6530499999L, ranges);
        ItineraryUtils.addLongRange(6530500000L, 6531499999L, ranges);

        // This second group is not sorted against the first and also has abutting pairs such as
        // 8198999999 and 8199000000. Its 6440000000–6521499999 ends just before the first group's
        // 6521500000, and 6531500000 follows the first group's 6531499999.
        ItineraryUtils.addLongRange(3000000000L, 3059999999L, ranges);
        ItineraryUtils.addLongRange(3095000000L, 3095999999L, ranges);
        ItineraryUtils.addLongRange(3600000000L, 3699999999L, ranges);
        ItineraryUtils.addLongRange(3800000000L, 3999999999L, ranges);
        ItineraryUtils.addLongRange(6011000000L, 6011039999L, ranges);
        ItineraryUtils.addLongRange(6011050000L, 6011099999L, ranges);
        ItineraryUtils.addLongRange(6011200000L, 6011499999L, ranges);
        ItineraryUtils.addLongRange(6011740000L, 6011749999L, ranges);
        ItineraryUtils.addLongRange(6011770000L, 6011799999L, ranges);
        ItineraryUtils.addLongRange(6011860000L, 6011999999L, ranges);
        ItineraryUtils.addLongRange(6440000000L, 6521499999L, ranges);
        ItineraryUtils.addLongRange(6531500000L, 6599999999L, ranges);
        ItineraryUtils.addLongRange(8172000000L, 8198999999L, ranges);
        ItineraryUtils.addLongRange(8199000000L, 8201999999L, ranges);
    }
}
