/*
 * Adds the home-menu button for flight status, with the shared home-button styling. Each tap reads
 * the app configuration's function-availability map anew, so a changed configuration takes effect
 * on the next tap without rebuilding the button, and then starts one of two flight-status
 * activities.
 */
package app.ui.homebuttons;

import app.ui.mainbutton.MainButtonLayout;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.flightstatusv2.CheckFlightStatusActivity;
import aero.developer.itravel.foo.fragments.flightstatusv3.FlightStatusMainActivity;
import aero.developer.itravel.foo.objects.AppConfig;

import android.content.Context;
import android.content.Intent;

public class FlightStatusButton extends MainButtonLayout {
    public FlightStatusButton(Context context, boolean shortMenu) {
        super(context, shortMenu);

        setbuttonString(getContext().getString(R.string.flightstatus__pageTitle));
        setButtonDrawable(DialogHelper.getDrawableById(R.drawable.main_checkflightstatus));
        setButtonTextSize(getContext().getResources().getDimension(R.dimen.font_size_Xsmall));
        setbuttonColor(DialogHelper.getColorById(R.color.light_blue));
        setbuttonStringColor(DialogHelper.getColorById(R.color.text_white));
        setOnClickListener(v ->  {
            Intent i;
            // The app-config flag picks the screen: true opens CheckFlightStatusActivity, false
            // opens FlightStatusMainActivity, as does a missing key.
            if(Boolean.TRUE.equals(AppConfig.getInstance().getFunctionAvailable().get(DialogHelper.getStringById(R.string.appconfig__functionAvailable_showSitaFlightStatus)))) {
                i = new Intent(getContext(), CheckFlightStatusActivity.class);
            } else {
                i = new Intent(getContext(), FlightStatusMainActivity.class);
            }
            getContext().startActivity(i);
        });
    }

}
