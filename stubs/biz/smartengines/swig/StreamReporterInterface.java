/*
 * Stand-in for the Smart Engines MRZ recognition SDK (biz.smartengines.swig, a proprietary native
 * library that no registry serves). Plain stand-in: it lets ActivityPassportScanner and its
 * callbacks compile and run, but it recognises nothing; no result is ever reported.
 */
package biz.smartengines.swig;

/** Receives the engine's result for each processed frame of a session. */
public abstract class StreamReporterInterface {
    public abstract void SnapshotProcessed(MrzResult result, boolean frameResult);
}
