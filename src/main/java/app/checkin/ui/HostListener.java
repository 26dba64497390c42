package app.checkin.ui;

import app.checkin.boardingpass.CheckInCarouselListener;

/**
 * Check-in carousel listener bound to the trip screen, MyFlightsFragment.
 */
public class HostListener implements CheckInCarouselListener {
    /**
     * Declares no methods of its own and only keeps the fragment it was built with.
     */
    public final MyFlightsFragment host;

    public HostListener(MyFlightsFragment host) {
        this.host = host;
    }

}
