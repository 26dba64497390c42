/*
 * Adds the home-menu button for booking a flight, with the shared light-blue, white-text,
 * extra-small-font styling. A tap calls BookFlightActivity.launchWithExtras with the button's
 * context and null extras, leaving the launch itself to that activity.
 */
package app.ui.homebuttons;

import app.ui.mainbutton.MainButtonLayout;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;

import android.content.Context;

public class BookFlightButton extends MainButtonLayout {
    public BookFlightButton(Context context, boolean shortMenu) {
        super(context, shortMenu);

        setbuttonString(getContext().getString(R.string.menu__bookflight));
        setButtonDrawable(DialogHelper.getDrawableById(R.drawable.main_bookaflight));
        setButtonTextSize(getContext().getResources().getDimension(R.dimen.font_size_Xsmall));
        setbuttonColor(DialogHelper.getColorById(R.color.light_blue));
        setbuttonStringColor(DialogHelper.getColorById(R.color.text_white));
        setOnClickListener(v -> BookFlightActivity.launchWithExtras(getContext(), null));
    }

}
