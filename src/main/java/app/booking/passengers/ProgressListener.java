package app.booking.passengers;

import app.callbacks.LoadCallbacks;
import app.booking.support.TravelUtils;

/**
 * Shows the loading state on the passenger screen while a load runs. Every started call needs a
 * matching finished call, or it stays shown.
 */
public class ProgressListener implements LoadCallbacks {

    public final PassengerListFragment screen;

    public ProgressListener(PassengerListFragment screen){
        this.screen=screen;
    }

    @Override
    public void onLoadStarted() {
        TravelUtils.showPassportScanner(screen,null,true);
    }

    @Override
    public void onLoadFinished() {
        TravelUtils.showPassportScanner(screen,null,false);
    }
}
