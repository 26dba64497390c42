/*
 * A minus/plus counter whose current value lives only as the text of counterView; it is read back
 * by parsing and written by formatting an int. The buttons are wired to DecrementClickListener and
 * IncrementClickListener, each built with a reference to this widget. The bounds, the buttons and
 * the optional NumberButtonListener are public so those listeners can reach them. PassengerCounter
 * reuses all of this with its own layout, which is why initView skips inflation for that subclass.
 */
package aero.developer.itravel.foo.customviews;

import app.home.widgets.DecrementClickListener;
import app.home.widgets.IncrementClickListener;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberWidget extends LinearLayout {

    public TextView counterView;
    /**
     * The default range is 0 to 9. setMaximum stores a new upper bound without clamping the value,
     * while setMinimum raises the value to the new lower bound.
     */
    public int maximum = 9;
    public int minimum = 0;
    public AlertDialog.Builder dialogBuilder = null;
    /**
     * Field initializers run before the constructor body, so both listeners exist when initView or
     * a subclass attaches them.
     */
    public final View.OnClickListener minusListener = new DecrementClickListener(this);
    public final View.OnClickListener plusListener = new IncrementClickListener(this);
    public ImageButton minusButton, plusButton;
    public NumberButtonListener numberButtonClickListener = null;

    public NumberWidget(Context context) {
        super(context);
        initView();
    }

    public NumberWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public NumberWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public static int minimumOf(NumberWidget numberWidget) {
        return numberWidget.minimum;
    }

    public static NumberButtonListener numberButtonClickListenerOf(
            NumberWidget numberWidget) {
        return numberWidget.numberButtonClickListener;
    }

    public int getMaximum() {
        return maximum;
    }

    public int getMinimum() {
        return minimum;
    }

    public ImageButton getMinusButton() {
        return minusButton;
    }

    public View.OnClickListener getMinusListener() {
        return minusListener;
    }

    public NumberButtonListener getNumberButtonListener() {
        return numberButtonClickListener;
    }

    public ImageButton getPlusButton() {
        return plusButton;
    }

    public View.OnClickListener getPlusListener() {
        return plusListener;
    }

    public int getValue() {
        // A missing counter (edit mode) or empty text reads as 0. Any other non-numeric text makes
        // parseInt throw NumberFormatException.
        if (counterView == null || counterView.getText() == null ||
                counterView.getText().toString() == null || counterView.getText
                ().toString().length() <= 0)
            return 0;
        return Integer.parseInt(counterView.getText().toString());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The buttons are bound only outside edit mode, so this needs initialization to have
        // completed with real views.
        plusButton.setEnabled(enabled);
        minusButton.setEnabled(enabled);
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;

        // Example: with a value of 0, setMinimum(1) sets the counter to 1. A value already at or
        // above the minimum is left as it is.
        if (getValue() < getMinimum()) {
            setValue(minimum);
        }
        invalidate();
    }

    public void setMinusbtnEnabled(boolean enable) {

        // Unlike setEnabled, this also tints the icon: light blue when enabled, light gray when
        // disabled.
        minusButton.setEnabled(enable);

        if (enable) {
            minusButton.setColorFilter(DialogHelper.getColorById(R.color.light_blue));
        }
        else {
            minusButton.setColorFilter(DialogHelper.getColorById(R.color.light_gray));
        }
    }

    public void setNumberButtonListener(NumberButtonListener val) {
        this.numberButtonClickListener = val;
    }

    public void setPlusbtnEnabled(boolean enable) {

        plusButton.setEnabled(enable);

        if (enable) {
            plusButton.setColorFilter(DialogHelper.getColorById(R.color.light_blue));
        }
        else {
            plusButton.setColorFilter(DialogHelper.getColorById(R.color.light_gray));
        }
    }

    public void setValue(int newValue) {
        // Writes the value without checking the minimum or maximum and without calling the
        // NumberButtonListener; setValue(3) shows 3. A null counter in edit mode is silently
        // skipped.
        if (counterView != null)
            counterView.setText("" + newValue);
    }

    public final void initView() {

        // PassengerCounter inflates its own layout
        if (!(this instanceof PassengerCounter)) {
            // PassengerCounter constructors run initPassengerViews after this super constructor
            // returns, so inflating here as well would add a second layout.
            LinearLayout.inflate(getContext(), R.layout.number_widget, this);

            if (!isInEditMode()) {
                minusButton = findViewById(R.id.minus);
                counterView = findViewById(R.id.counter);
                plusButton = findViewById(R.id.plus);

                minusButton.setOnClickListener(minusListener);
                plusButton.setOnClickListener(plusListener);
            }
        }
    }

    /**
     * Callbacks for users of the widget. Nothing in this class calls them; only the field and its
     * accessors hold the instance.
     */
    public interface NumberButtonListener {
        public abstract boolean canAddPassenger();

        public abstract boolean canAddInfant();

        public abstract void onValueChanged();
    }

}
