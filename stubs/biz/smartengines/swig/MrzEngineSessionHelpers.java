/*
 * Stand-in for the Smart Engines MRZ recognition SDK (biz.smartengines.swig, a proprietary native
 * library that no registry serves). Plain stand-in: it lets ActivityPassportScanner and its
 * callbacks compile and run, but it recognises nothing; no result is ever reported.
 */
package biz.smartengines.swig;

public class MrzEngineSessionHelpers {
    /** Width-to-height ratio of the MRZ band (the TD1 ratio). */
    public double get_optimal_aspect_ratio() {
        return 6.0;
    }
}
