/*
 * Handles the reply that follows ticketing. A JSON body goes to the presenter together with the
 * flight header for display. On failure the payment event is logged with a true flag, the given
 * activity is closed, and the app restarts at MainNavigation on top of its parent stack.
 */
package app.booking.payment;

import app.BookingHelper;
import app.net.request.ResponseListener;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.MainNavigation;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

public class HomeNavigationCallback implements ResponseListener {
    public final PaymentHandler presenter;
    /**
     * Title text passed unchanged to showTicketingResult.
     */
    public final String header;
    public final FragmentActivity activity;

    public HomeNavigationCallback(PaymentHandler presenter, String header, FragmentActivity activity) {
        this.presenter = presenter;
        this.header = header;
        this.activity = activity;
    }

    @Override
    public void onJsonResponse(JSONObject object) {
        presenter.showTicketingResult(object, header);
    }

    @Override
    public void onError(String message) {
        // error-ful navigation
        BookingHelper.logPaymentEvent(AppController.getBookingSession().getPaymentTypeInfo(), true);

        // A null activity is allowed. In that case only the new task stack is started.
        if (activity != null) activity.finish();

        Context context = AppController.getContext();
        androidx.core.app.TaskStackBuilder stackBuilder = androidx.core.app.TaskStackBuilder.create(context);

        stackBuilder.addParentStack(MainNavigation.class);

        Intent intent = new Intent(AppController.getContext(), MainNavigation.class);
        // CLEAR_TOP means that if MainNavigation already runs in the task, the activities above it
        // are closed instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        stackBuilder.addNextIntent(intent);

        // Starts the parent stack plus the MainNavigation intent from the application context, so
        // no live activity is needed.
        stackBuilder.startActivities();
    }
}
