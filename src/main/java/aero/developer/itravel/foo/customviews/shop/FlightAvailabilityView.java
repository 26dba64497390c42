/*
 * Shows a banner for a fare option when the option cannot be booked in the app, is sold out, or
 * has fewer seats than the passengers in the current booking session, and hides itself otherwise.
 * setFlight runs the checks and records the outcome in available, which isAvailable reports.
 * setCallback must come before setFlight for the seat-shortage action link to be wired. The view
 * starts hidden.
 */
package aero.developer.itravel.foo.customviews.shop;

import app.booking.flights.ActionCallback;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class FlightAvailabilityView extends LinearLayout {
    public Context context;
    public TextView contentText;
    public TextView actionText;
    public LinearLayout containerLayout;
    public ActionCallback callback;
    /**
     * Starts true. setFlight sets it to false when an option fails a check, and back to true when
     * an option has enough seats.
     */
    public Boolean available = true;

    public FlightAvailabilityView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public FlightAvailabilityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();

    }

    public FlightAvailabilityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();

    }

    /**
     * Called from each constructor. It inflates into this view, then hides it until setFlight
     * finds a problem.
     */
    public void initViews() {
        inflate(context, R.layout.flight_availability_view, this);

        contentText = findViewById(R.id.content);
        actionText = findViewById(R.id.content_action);
        containerLayout = findViewById(R.id.container);
        this.setVisibility(GONE);
    }
    public boolean isAvailable(){
        return available;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public void setFlight(OptionObject optionObject) {
        // Only adults and children from the shared booking session are summed.
        int adults = AppController.getBookingSession().getAdultCount();
        int children = AppController.getBookingSession().getChildCount();
        int totalPassengers = adults + children;
        // A null option changes nothing, leaving visibility and available as they were.
        if (optionObject!=null){
        // The checks run in order and the first hit wins: not eligible for e-ticketing, then zero
        // seats or missing fare details, then too few seats. Seat counts are read from the first
        // flight only.
        if (!optionObject.isEligibleForeTicketing()) {
            contentText.setText(context.getResources().getString(R.string.MobileBookingNotAvailable));
            this.setVisibility(VISIBLE);
            containerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.quaternary_action_color));
            available = false;

        } else if (optionObject.getFlights().get(0).getSeatsAvailable() == 0 || optionObject.getFareDetails() == null) {
            contentText.setText(context.getResources().getString(R.string.SoldOut));
            this.setVisibility(VISIBLE);
            containerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.quaternary_action_color));
            available = false;

        } else if (optionObject.getFlights().get(0).getSeatsAvailable() < totalPassengers) {
            // With 2 adults and 1 child (3 passengers), 2 seats show the plural message filled
            // with 2, and 1 seat shows the singular message.
            if (optionObject.getFlights().get(0).getSeatsAvailable() == 1) {
                contentText.setText(context.getResources().getString(R.string.remainingSeat));
            } else {
                contentText.setText(context.getResources().getString(R.string.remainingSeats, optionObject.getFlights().get(0).getSeatsAvailable()));
            }
            contentText.setGravity(Gravity.START);
            actionText.setVisibility(VISIBLE);
            // The click listener is attached only if a callback exists at this point; the lambda
            // checks it again when clicked.
            if (callback != null)
                actionText.setOnClickListener(view -> {
                    if (callback != null) callback.onConfirm();
                });
            this.setVisibility(VISIBLE);
            containerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.quaternary_action_color));
            available = false;
        } else{
            // There are enough seats, so the banner is hidden and the option is available.
            this.setVisibility(View.GONE);
            available = true;
        }
        }
    }


}
