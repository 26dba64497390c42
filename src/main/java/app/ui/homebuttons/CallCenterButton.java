/*
 * Adds the home-menu button for call centers, with the shared home-button styling; a tap hands the
 * button's context to TravelUtils.openCallCenterActivity.
 */
package app.ui.homebuttons;

import app.ui.mainbutton.MainButtonLayout;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;

import android.content.Context;

import org.apache.commons.lang3.StringUtils;

public class CallCenterButton extends MainButtonLayout {
    public CallCenterButton(Context context, boolean shortMenu) {
        super(context, shortMenu);
        // The label is lower-cased and then only its first character capitalised, so "CALL
        // CENTERS" becomes "Call centers".
        setbuttonString(StringUtils.capitalize(getContext().getString(R.string.airLineOffices__callCenters).toLowerCase()));
        setButtonDrawable(DialogHelper.getDrawableById(R.drawable.ic_call_center));
        setButtonTextSize(getContext().getResources().getDimension(R.dimen.font_size_Xsmall));
        setbuttonColor(DialogHelper.getColorById(R.color.light_blue));
        setbuttonStringColor(DialogHelper.getColorById(R.color.text_white));
        setOnClickListener(v ->  {
            TravelUtils.openCallCenterActivity(getContext());
        });
    }

}
