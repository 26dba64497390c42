/*
 * Stand-in for the Smart Engines MRZ recognition SDK (biz.smartengines.swig, a proprietary native
 * library that no registry serves). Plain stand-in: it lets ActivityPassportScanner and its
 * callbacks compile and run, but it recognises nothing; no result is ever reported.
 */
package biz.smartengines.swig;

public class MrzEngineInternalSettings {
    private final String path;

    private MrzEngineInternalSettings(String path) {
        this.path = path;
    }

    /** Settings read from the engine bundle at the given path (here only the path is kept). */
    public static MrzEngineInternalSettings createFromFilesystem(String path) throws MrzException {
        if (path == null) {
            throw new MrzException("no engine bundle path");
        }
        return new MrzEngineInternalSettings(path);
    }
}
