/*
 * Adds the home-menu button for deals and offers, styled like the other home buttons with a
 * light-blue background, white text and the extra-small font size. A tap starts
 * DealsAndOffersActivity from the button's context with no extras.
 */
package app.ui.homebuttons;

import app.ui.mainbutton.MainButtonLayout;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.dealsandoffersv2.DealsAndOffersActivity;

import android.content.Context;
import android.content.Intent;

public class DealsAndOffersButton extends MainButtonLayout {
    public DealsAndOffersButton(Context context, boolean shortMenu) {
        super(context, shortMenu);
        setbuttonString(getContext().getString(R.string.DealsAndOffers));
        setButtonDrawable(DialogHelper.getDrawableById(R.drawable.main_dealsandoffers));
        setButtonTextSize(getContext().getResources().getDimension(R.dimen.font_size_Xsmall));
        setbuttonColor(DialogHelper.getColorById(R.color.light_blue));
        setbuttonStringColor(DialogHelper.getColorById(R.color.text_white));
        setOnClickListener(v ->  {
            Intent i = new Intent(getContext(), DealsAndOffersActivity.class);
            getContext().startActivity(i);
        });
    }

}
