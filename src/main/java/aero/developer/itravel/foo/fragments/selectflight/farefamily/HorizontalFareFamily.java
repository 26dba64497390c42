/*
 * A LinearLayout with no state or behaviour of its own. Each of its four constructors fills it
 * with the horizontal fare family layout, so it ends up the same whether it is built in code or
 * from XML.
 */
package aero.developer.itravel.foo.fragments.selectflight.farefamily;

import aero.developer.iTravel.lao.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HorizontalFareFamily extends LinearLayout {

    public HorizontalFareFamily(Context context) {
        super(context);
        inflateLayout();
    }

    public HorizontalFareFamily(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public HorizontalFareFamily(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    public HorizontalFareFamily(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateLayout();
    }

    /**
     * Inflating with this as the root attaches the children directly, so each extra call would add
     * another copy of the layout.
     */
    public final void inflateLayout() {
        inflate(getContext(), R.layout.horizontal_fare_family, this);
    }
}
