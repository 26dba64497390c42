/*
 * Binds one passenger's wheelchair-request action to a view, so each clicked view can carry its
 * own listener with fixed arguments.
 */
package app.home.widgets;

import app.callbacks2.SsrCallback;

import aero.developer.itravel.foo.customviews.TravelerSSRWidget;
import aero.developer.itravel.foo.objects.SimpleSSRRequest;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Holds the values given at construction. On click, passes them and the clicked view to
 * TravelerSSRWidget.openWheelChairRequest.
 */
public final class TravelerSsrClickListener
implements View.OnClickListener {
    private final FragmentActivity activity;
    private final SsrCallback callback;
    /**
     * index is passed through unchanged. Its meaning is set by the caller and by
     * openWheelChairRequest.
     */
    private final int index;
    private final Passenger passenger;
    private final SimpleSSRRequest request;

    /**
     * All arguments are stored as given, with no null checks, and cannot change later because the
     * fields are final.
     */
    public TravelerSsrClickListener(FragmentActivity activity, Passenger passenger, int index, SimpleSSRRequest simpleSSRRequest, SsrCallback ssrCallback) {
        this.activity = activity;
        this.passenger = passenger;
        this.index = index;
        this.request = simpleSSRRequest;
        this.callback = ssrCallback;
    }

    @Override
    public final void onClick(View view) {
        TravelerSSRWidget.openWheelChairRequest(this.activity, this.passenger, this.index, this.request, this.callback, view);
    }
}
