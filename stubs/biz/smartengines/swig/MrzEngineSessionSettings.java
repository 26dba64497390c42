/*
 * Stand-in for the Smart Engines MRZ recognition SDK (biz.smartengines.swig, a proprietary native
 * library that no registry serves). Plain stand-in: it lets ActivityPassportScanner and its
 * callbacks compile and run, but it recognises nothing; no result is ever reported.
 */
package biz.smartengines.swig;

public class MrzEngineSessionSettings {
    private boolean mrpSupport;
    private boolean td1Support;
    private boolean td2Support;
    private boolean cnisSupport;
    private boolean m3zSupport;
    private boolean postprocess;

    public void set_mrp_support_enabled(boolean enabled) {
        mrpSupport = enabled;
    }

    public void set_td1_support_enabled(boolean enabled) {
        td1Support = enabled;
    }

    public void set_td2_support_enabled(boolean enabled) {
        td2Support = enabled;
    }

    public void set_cnis_support_enabled(boolean enabled) {
        cnisSupport = enabled;
    }

    public void set_m3z_support_enabled(boolean enabled) {
        m3zSupport = enabled;
    }

    public void set_should_postprocess(boolean enabled) {
        postprocess = enabled;
    }
}
