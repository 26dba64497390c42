package app.airport.ui;

import app.booking.tasks.DialogHelper;

/**
 * Runnable wrapper that hands one stored string to DialogHelper.openUrl.
 */
public final class MessageRunnable implements Runnable {

    private final String message;

    public MessageRunnable(String message) {
        this.message = message;
    }

    public final void run() {
        // The second argument is always null here.
        DialogHelper.openUrl(message, null);
    }
}
