/*
 * Layout view for one fare-rule section: the constructor inflates its layout into itself, and
 * setSection fills the title with the section header and the body with the section's lines.
 */
package app.home.widgets;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Line;
import aero.developer.itravel.foo.objects.Section;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FareRulesView extends LinearLayout {

    public FareRulesView(Context context) {
        super(context);
        inflate(getContext(), R.layout.fare_rules_list_widget, this);
    }

    public void setSection(Section section) {
        ((TextView) findViewById(R.id.fareRuleTitle)).setText(section.getHeader());
        TextView fareRuleContent = (TextView) findViewById(R.id.tv_fare_rule_content);

        StringBuilder content = new StringBuilder();
        int i = 0;

        // Lines are joined with newlines and no trailing one, e.g. "A" and "B" give "A\nB"; a
        // section with no lines adds nothing.
        for (Line line : section.getLines()) {
            if (i == 0) {
                content.append(line.getText());
            } else {
                content.append("\n");
                content.append(line.getText());
            }
            i++;
        }
        // append keeps earlier text, so a second setSection call adds its lines directly after the
        // first section's.
        fareRuleContent.append(content.toString());

    }
}
