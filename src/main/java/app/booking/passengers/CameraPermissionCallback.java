package app.booking.passengers;

import app.booking.support.TravelUtils;
import app.callbacks.LoadCallbacks;

/**
 * Once the camera permission is granted, opens a new passenger form that starts with the document
 * scanner. A denial leaves the passenger list as it is.
 */
public class CameraPermissionCallback implements LoadCallbacks {

    public final PassengerListFragment screen;

    public CameraPermissionCallback(PassengerListFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onLoadStarted() {
        TravelUtils.showPassportScanner(screen, null, true);
    }

    @Override
    public void onLoadFinished() {
    }
}
