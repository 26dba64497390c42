/*
 * Adds a home-menu button labelled for adding a trip, styled like the other home buttons with a
 * light-blue background, white text and the extra-small font size. A tap opens MyTripsActivity
 * with the boolean extra "addTripClicked" set to true, and shortMenu is only passed on to
 * MainButtonLayout.
 */
package app.ui.homebuttons;

import app.ui.mainbutton.MainButtonLayout;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;

import android.content.Context;
import android.content.Intent;

public class AddTripButton extends MainButtonLayout {

    public AddTripButton(Context context, boolean shortMenu) {
        super(context, shortMenu);
        setbuttonString(getContext().getString(R.string.home__trip_add));
        setButtonDrawable(DialogHelper.getDrawableById(R.drawable.main_mytrips));
        setButtonTextSize(getContext().getResources().getDimension(R.dimen.font_size_Xsmall));
        setbuttonColor(DialogHelper.getColorById(R.color.light_blue));
        setbuttonStringColor(DialogHelper.getColorById(R.color.text_white));
        setOnClickListener(v ->  {
            Intent i = new Intent(getContext(), MyTripsActivity.class);
            i.putExtra("addTripClicked", true);
            getContext().startActivity(i);
        });
    }
}
