/*
 * Shows the account area of the drawer menu. It inflates a frame layout, then fills its
 * accountView container with either a signed-in card or a signed-out panel, chosen by
 * TravelUtils.isMainUserLogged. At construction the view registers as an observer of the
 * UserProfile singleton, and every notification rebuilds the container from scratch, so the panel
 * follows login changes. The hosting activity must be supplied through setActivity, because the
 * signed-out panel's profile button closes the drawer through it. The view unregisters on detach.
 */
package aero.developer.itravel.foo.customviews;

import app.DrawerMenuActivity;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.profilev2.ProfileActivity;
import aero.developer.itravel.foo.objects.LoggedUser;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.Observable;
import java.util.Observer;

public class MenuAccountView extends FrameLayout implements Observer {

    /**
     * Set through setActivity. The profile click handler casts it to DrawerMenuActivity, so it
     * must be of that type and must be set before the button is tapped.
     */
    public FragmentActivity activity;
    public LinearLayout    accountContainer;

    public MenuAccountView(Context context) {
        super(context);
        initView();
    }

    public MenuAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MenuAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private View getLoggedInView () {
        // Each panel builder empties the container first, so update can add the new panel without
        // leaving the old one behind.
        accountContainer.removeAllViews();
        View loggedInView = LayoutInflater.from(getContext()).inflate(R.layout.logged_in_menu, null, false);
        loggedInView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        LayoutCardWidget cardWidget = loggedInView.findViewById(R.id.layout_card_widget);
        // This path runs only after TravelUtils.isMainUserLogged has returned true, at both call
        // sites.
        LoggedUser loggedUser = UserProfile.getInstance().getMainUser().getLoggedUser();

        cardWidget.setLoggedUser(loggedUser);

        return loggedInView;
    }

    private View getLoggedOutView () {
        accountContainer.removeAllViews();
        View loggedOutView = LayoutInflater.from(getContext()).inflate(R.layout.home_logoffmenu, null, false);
        loggedOutView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        LinearLayout goToProfileBtn = loggedOutView.findViewById(R.id.goToProfile);
        TextView fullName = loggedOutView.findViewById(R.id.fullName);
        // A null main user selects the guest welcome text. The variable is final so the click
        // lambda can capture it, and a null value is still put into the bundle.
        final Passenger mainUser = UserProfile.getInstance().getMainUser();

        // The AllCaps filter uppercases whatever text is set next; for example, first name Ann and
        // last name Lee display as ANN LEE.
        fullName.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        if (mainUser == null) {
            fullName.setText(R.string.home__profile_completeInfo_welcomeGuestMsg);
        }
        else {
            fullName.setText(mainUser.getFirstName() + " " + mainUser.getLastName());
        }

        goToProfileBtn.setOnClickListener(view -> {

            Bundle args = new Bundle();
            args.putParcelable("item", mainUser);

            Intent intent = new Intent(getContext(), ProfileActivity.class);
            intent.putExtras(args);
            getContext().startActivity(intent);

            ((DrawerMenuActivity) activity).closeDrawer();
        });

        return loggedOutView;
    }

    public final void initView() {
        FrameLayout.inflate(getContext(), R.layout.menuaccount_fragment, this);

        // In the layout editor nothing is looked up and no singleton is touched, so only the bare
        // frame layout renders.
        if (!this.isInEditMode()) {
            accountContainer = this.findViewById(R.id.accountView);

            if (TravelUtils.isMainUserLogged()) {
                accountContainer.addView(getLoggedInView());
            }
            else {
                accountContainer.addView(getLoggedOutView());
            }

            // From here on, every UserProfile notification calls update on this view.
            UserProfile.getInstance().addObserver(this);

            if (!TravelUtils.isAirlineAI()) {
                // The padding values are raw pixels, not density-scaled, and are applied only when
                // isAirlineAI is false.
                accountContainer.setPadding(8, 8, 8, 8);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops notifications once the view leaves the window, so the singleton no longer calls
        // back into it.
        UserProfile.getInstance().deleteObserver(this);
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable o, Object arg) {
        // The observable and the argument are ignored, and any notification rebuilds the panel.
        // Because this changes views, notifications must be delivered on the main thread.
        if (TravelUtils.isMainUserLogged()) {
            accountContainer.addView(getLoggedInView());
        }
        else {
            accountContainer.addView(getLoggedOutView());
        }
    }
}
