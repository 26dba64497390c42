package app.booking.passengers;

import app.callbacks.LoadCallbacks;
import app.booking.support.TravelUtils;

/**
 * Camera permission result for the passenger screen: granted opens a new passenger form with the
 * document scanner, refused opens the same form without it.
 */
public class ProgressListener implements LoadCallbacks {

    public final PassengerListFragment screen;

    public ProgressListener(PassengerListFragment screen){
        this.screen=screen;
    }

    @Override
    public void onPermissionGranted() {
        TravelUtils.showPassengerProfile(screen,null,true);
    }

    @Override
    public void onPermissionDenied() {
        TravelUtils.showPassengerProfile(screen,null,false);
    }
}
