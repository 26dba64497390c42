/*
 * On dismissal, restarts the passport scanner's camera through the static startCameraOn. Any
 * exception is ignored, and the dismiss then has no effect.
 */
package app.seltazo;

import app.callbacks2.DismissCallback;

import aero.developer.itravel.foo.passportscanner.ActivityPassportScanner;

public class PassportScannerDismiss implements DismissCallback {
    public final ActivityPassportScanner scanner;

    public PassportScannerDismiss(ActivityPassportScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onDismiss() {
        try {
            ActivityPassportScanner.startCameraOn(scanner);
        } catch (Exception ignore) {

        }
    }
}
