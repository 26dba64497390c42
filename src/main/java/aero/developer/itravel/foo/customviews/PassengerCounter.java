/*
 * A NumberWidget variant with a title and subtitle, built from passenger_counter_view.
 * NumberWidget.initView skips inflation for this class. Each constructor therefore calls
 * initPassengerViews after the super constructor, to inflate this layout and bind the inherited
 * button and counter fields to the inherited increment and decrement listeners.
 */
package aero.developer.itravel.foo.customviews;

import aero.developer.iTravel.lao.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PassengerCounter extends NumberWidget {

    public PassengerCounter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPassengerViews();
    }

    public PassengerCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPassengerViews();
    }

    public PassengerCounter(Context context) {
        super(context);
        initPassengerViews();
    }

    public TextView titleView;
    public TextView subtitleView;

    public void initPassengerViews() {

        LinearLayout.inflate(getContext(), R.layout.passenger_counter_view, this);

        // In edit mode only the layout is inflated, and every view field stays unbound.
        if (!isInEditMode()) {
            minusButton = findViewById(R.id.minus);
            counterView = findViewById(R.id.counter);
            plusButton = findViewById(R.id.plus);
            titleView = findViewById(R.id.title);
            subtitleView = findViewById(R.id.subtitle);

            minusButton.setOnClickListener(minusListener);
            plusButton.setOnClickListener(plusListener);
        }
    }

    public void setSubtitle (String subtitle) {
        // The title and subtitle views are bound only outside edit mode, so these setters need a
        // real runtime.
        subtitleView.setText(subtitle);
    }

    public void setTitle (String title) {
        titleView.setText(title);
    }

}
