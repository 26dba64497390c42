/*
 * Stand-in for the Smart Engines MRZ recognition SDK (biz.smartengines.swig, a proprietary native
 * library that no registry serves). Plain stand-in: it lets ActivityPassportScanner and its
 * callbacks compile and run, but it recognises nothing; no result is ever reported.
 */
package biz.smartengines.swig;

/** One recognised MRZ field: its text, the date it stands for, and whether it was accepted. */
public class MrzField {
    private final String value;
    private final MrzDate date;
    private final boolean accepted;

    public MrzField(String value, MrzDate date, boolean accepted) {
        this.value = value;
        this.date = date;
        this.accepted = accepted;
    }

    public String getAsString() {
        return value;
    }

    public MrzDate getAsMrzDate() {
        return date;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
