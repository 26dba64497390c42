/*
 * Receives per-snapshot MRZ results from the smartengines stream reporter. A result goes on to
 * MrzResultCallback only when the frame is marked as a result and all eight fields are present and
 * accepted.
 */
package app.seltazo;

import app.callbacks2.MrzResultCallback;

import biz.smartengines.swig.MrzResult;
import biz.smartengines.swig.StreamReporterInterface;

public class MrzResultReporter extends StreamReporterInterface {

    public MrzResultCallback listener;

    public MrzResultReporter(MrzResultCallback listener) {
        this.listener = listener;
    }

    @Override
    public void SnapshotProcessed(MrzResult result, boolean frameResult) {
        boolean allResult = frameResult && result != null && result.getFirstName() != null && result.getSecondName() != null && result.getBirthdate() != null && result.getSex() != null && result.getDocNum() != null && result.getExpidate() != null && result.getNationality() != null && result.getCountry() != null;
        // Short-circuiting skips the isAccepted calls when a field is missing, so a null field
        // drops the result instead of throwing. With no listener set, results are also dropped.
        allResult = allResult && (result.getFirstName().isAccepted() && result.getSecondName().isAccepted() && result.getBirthdate().isAccepted() && result.getSex().isAccepted() && result.getDocNum().isAccepted() && result.getExpidate().isAccepted() && result.getNationality().isAccepted() && result.getCountry().isAccepted());
        if (allResult && null != listener) {
            listener.onMrzResult(result);
        }
    }
}
