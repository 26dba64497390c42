/*
 * Declares a one-method callback that hands an MrzResult object to its implementer.
 */
package app.callbacks2;

import biz.smartengines.swig.MrzResult;

public interface MrzResultCallback {
    void onMrzResult(MrzResult mrzResult);
}
