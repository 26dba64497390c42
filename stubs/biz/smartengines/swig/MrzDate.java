/*
 * Stand-in for the Smart Engines MRZ recognition SDK (biz.smartengines.swig, a proprietary native
 * library that no registry serves). Plain stand-in: it lets ActivityPassportScanner and its
 * callbacks compile and run, but it recognises nothing; no result is ever reported.
 */
package biz.smartengines.swig;

public class MrzDate {
    private final int year;
    private final int month;
    private final int day;

    public MrzDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
