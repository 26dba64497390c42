/*
 * Adds the home-menu button for the flight schedule, with the shared home-button styling. What a
 * tap opens depends on TravelUtils.isAirlineKB(): either a link outside the app or the in-app
 * FlightScheduleActivity.
 */
package app.ui.homebuttons;

import app.ui.mainbutton.MainButtonLayout;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.schedule.FlightScheduleActivity;

import android.content.Context;
import android.content.Intent;

public class FlightScheduleButton extends MainButtonLayout {
    public FlightScheduleButton(Context context, boolean shortMenu) {
        super(context, shortMenu);
        setbuttonString(getContext().getString(R.string.schedulev2__title));
        setButtonDrawable(DialogHelper.getDrawableById(R.drawable.main_airlineinfo));
        setButtonTextSize(getContext().getResources().getDimension(R.dimen.font_size_Xsmall));
        setbuttonColor(DialogHelper.getColorById(R.color.light_blue));
        setbuttonStringColor(DialogHelper.getColorById(R.color.text_white));
        setOnClickListener(v ->  {
            // When isAirlineKB() is true, the timetable URL comes from a string resource and goes
            // to DialogHelper.openUrl with a null second argument; otherwise
            // FlightScheduleActivity starts with no extras.
            if (TravelUtils.isAirlineKB()) {
                String airlineTimetableLink = DialogHelper.getStringById(R.string.timetable_external_link);
                DialogHelper.openUrl(airlineTimetableLink, null);

            } else {
                Intent intent = new Intent(getContext(), FlightScheduleActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

}
