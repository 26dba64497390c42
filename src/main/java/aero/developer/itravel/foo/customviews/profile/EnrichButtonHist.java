/*
 * A profile menu button that opens the logged-in user's history. On a click it checks that the
 * profile has a main user, a logged user and a non-empty transaction list. If all three hold, it
 * shows HistoryDetailsFragment with that list. Otherwise it opens a message dialog titled with the
 * button's label, saying that no activities were found.
 */
package aero.developer.itravel.foo.customviews.profile;

import app.ui.mainbutton.MainButton;
import app.booking.tasks.DialogHelper;
import app.account.HistoryDetailsFragment;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.UserProfile;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

public class EnrichButtonHist extends MainButton {

    public EnrichButtonHist(Context context) {

        super(context, R.layout.flifo_main_button );
        init();
    }

    /**
     * Declared final because all three constructors call it after the MainButton constructor has
     * returned.
     */
    public final void init() {

        setbuttonString(getContext().getString(R.string.profilev2___enrich_history));
        setbuttonDrawable(DialogHelper.getDrawableById(R.drawable.history));
        setButtonTextSize(getContext().getResources().getDimension(R.dimen.font_size_XXsmall));
        setbuttonColor(DialogHelper.getColorById(R.color.loyalty_btn_bg));
        setbuttonStringColor(DialogHelper.getColorById(R.color.text_white));

        this.setOnClickListener(v -> {

            // Each link in the chain is null-checked in order, so a missing user or an empty list
            // falls through to the dialog instead of the fragment.
            if (UserProfile.getInstance().getMainUser() != null &&
                    UserProfile.getInstance().getMainUser().getLoggedUser() != null &&
                    UserProfile.getInstance().getMainUser().getLoggedUser().getHistoryTransactions() != null &&
                    !UserProfile.getInstance().getMainUser().getLoggedUser().getHistoryTransactions().isEmpty()) {

                HistoryDetailsFragment fragment = new HistoryDetailsFragment();
                // The fragment receives the list returned by getHistoryTransactions through its
                // public field before it is shown.
                fragment.transactions = UserProfile.getInstance().getMainUser().getLoggedUser().getHistoryTransactions();
                // The button's context must be a FragmentActivity, or this cast throws.
                DialogHelper.showFragment((FragmentActivity) getContext(), fragment, true, true);

            }
            else{
                // The message dialog has the history label as its title and the profile OK string
                // as its button.
                TravelUtils.createDialogBuilder(R.string.profilev2___enrich_history,
                        getContext().getString(R.string.noActivitiesFound),
                        null,getContext().getString(R.string.profilev2__quickaddpassenger_ok),
                        getContext(), null, null);

            }

        });

    }

    public EnrichButtonHist(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.flifo_main_button);
        init();
    }

    public EnrichButtonHist(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, R.layout.flifo_main_button);
        init();
    }
}
