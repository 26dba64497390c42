/*
 * Inflates a name/value row layout into itself and fills its two TextViews through setValues, so
 * callers build one row per fare attribute shown.
 */
package app.farerules;

import aero.developer.iTravel.lao.R;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FareRuleRow extends LinearLayout {

    public TextView nameView, valueView;

    public FareRuleRow(Context context) {
        super(context);

        inflate(context, R.layout.fare_rules_view, this);
        nameView = findViewById(R.id.fare_name);
        valueView = findViewById(R.id.fare_value);
    }

    public void setValues(String name, String value) {
        nameView.setText(name);
        valueView.setText(value);
    }
}
