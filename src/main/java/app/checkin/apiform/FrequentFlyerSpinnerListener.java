/*
 * Reacts to a frequent flyer program chosen in the spinner. It sets the number field's hint from
 * the program title and picks a numeric or text keyboard from the program's regular expression.
 */
package app.checkin.apiform;

import aero.developer.itravel.foo.objects.AppConfig;

import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;

import app.itinerary.util.ItineraryUtils;

public class FrequentFlyerSpinnerListener implements AdapterView.OnItemSelectedListener
{
    public final ApiCheckinPresenter presenter;

    public FrequentFlyerSpinnerListener(ApiCheckinPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes AppConfig's allowed program list directly, so the spinner must list
        // programs in that same order.
        String regex = AppConfig.getInstance().getAllowedFFPrograms().get(position).getRegExp();

        // Only the part of the title before the first '#' is kept, and '#' is appended to it.
        String hint = ItineraryUtils.appendTwoStrings(new StringBuilder(),
                AppConfig.getInstance().getAllowedFFPrograms().get(position).getTitle().split("#")[0], "#");

        // For example a title "Gold#Club" splits to "Gold", which becomes the hint "Gold#".
        if (hint.contains("#")) {
            presenter.view.enrichNumberLayout.setHint(hint);
        } else {
            presenter.view.enrichNumberLayout.setHint(ItineraryUtils.concatStrings(hint, "#"));
        }

        //we check is number or string
        if (regex.startsWith("^\\d")) {
            presenter.view.enrichNumberField.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            presenter.view.enrichNumberField.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
