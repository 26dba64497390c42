/*
 * Stand-in for the Smart Engines MRZ recognition SDK (biz.smartengines.swig, a proprietary native
 * library that no registry serves). Plain stand-in: it lets ActivityPassportScanner and its
 * callbacks compile and run, but it recognises nothing; no result is ever reported.
 */
package biz.smartengines.swig;

public class MrzEngine {
    private final MrzEngineInternalSettings settings;
    private StreamReporterInterface reporter;

    public MrzEngine(MrzEngineInternalSettings settings) throws MrzException {
        if (settings == null) {
            throw new MrzException("no engine settings");
        }
        this.settings = settings;
    }

    public void InitializeSession(StreamReporterInterface reporter, MrzEngineSessionHelpers helpers,
                                  MrzEngineSessionSettings sessionSettings) throws MrzException {
        this.reporter = reporter;
    }

    /** Accepts a frame; this stand-in recognises nothing, so it reports no result. */
    public void FeedUncompressedImageData(byte[] data, int width, int height, int stride, int channels,
                                          MrzRect roi) throws MrzException {
        if (reporter == null) {
            throw new MrzException("no session");
        }
    }

    public void TerminateSession() throws MrzException {
        reporter = null;
    }
}
