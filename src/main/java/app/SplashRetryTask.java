/*
 * Shows a confirm dialog with the stored retry message and a retry button when run. Choosing retry
 * calls SplashActivity.startInitialization again for the activity captured at construction.
 */
package app;

import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.SplashActivity;

public class SplashRetryTask implements Runnable {

    public final String retryMessage;
    public final SplashActivity activity;

    public SplashRetryTask(SplashActivity activity, String retryMessage) {
        this.activity = activity;
        this.retryMessage = retryMessage;
    }

    @Override
    public void run() {
        final String retry = DialogHelper.getStringById(R.string.rerty);
        // Only the retry action is supplied; the other callback slot is null and the final flag is
        // false.
        TravelUtils.showConfirmDialog(-1, retryMessage, retry,
            null, activity, () -> SplashActivity.startInitialization(activity),
            null, false);
    }
}
