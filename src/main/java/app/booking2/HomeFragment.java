/*
 * Runs the home screen: a membership card, this week's trips, and two sliders filled from remotely
 * loaded slide config. onCreateView binds the views and starts the config load, whose result comes
 * back through onConfigLoaded. If the main user is logged in, it also logs in again with the
 * stored member id and password, and LoginResponseHandler updates the profile. Lifecycle calls
 * keep shared state in step: the slideshow starts in onResume and stops in onPause, and the
 * membership view stops observing in onDestroy. ScrollListener collapses the card when the user
 * scrolls down.
 */
package app.booking2;

import aero.developer.iTravel.lao.R;

import app.BookingHelper;
import app.DrawerMenuActivity;
import app.booking.tasks.DialogHelper;
import app.booking.support.ConfigLoadCallback;
import app.booking.support.HomeSlidesConfigLoader;
import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.customviews.DestinationSliderView;
import aero.developer.itravel.foo.customviews.ExpandableMembershipView;
import aero.developer.itravel.foo.customviews.mytripsv2.ThisWeekTrips;
import aero.developer.itravel.foo.homeslide.HomeImagesSlideWidget;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.additionaldata.AdditionalConfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

public class HomeFragment extends BookingInterruptedFragment implements Observer, ConfigLoadCallback {
    public NestedScrollView scrollContainer;
    public ExpandableMembershipView membershipView;
    public ThisWeekTrips thisWeekTrips;
    public DestinationSliderView destinationSlider;
    public HomeImagesSlideWidget imageSlider;

    public static ExpandableMembershipView getMembershipView(HomeFragment fragment) {
        return fragment.membershipView;
    }

    public static NestedScrollView getScrollContainer(HomeFragment fragment) {
        return fragment.scrollContainer;
    }

    /**
     * Clears the hour, minute, second and millisecond fields of the current time, then stores the
     * resulting millis under "milesUpdate"; LoginResponseHandler calls it after each login
     * response.
     */
    public static void saveMilesUpdateDate() {
        // the date of last membership update
        Calendar today = Calendar.getInstance();
        today.clear(Calendar.HOUR);
        today.clear(Calendar.HOUR_OF_DAY);
        today.clear(Calendar.MINUTE);
        today.clear(Calendar.SECOND);
        today.clear(Calendar.MILLISECOND);

        BookingHelper.setLongPref("milesUpdate", today.getTimeInMillis());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(membershipView!=null) {
            // Checked for null because onDestroy can run for a fragment whose view was never
            // created.
            membershipView.stopObserving();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // destinationSlider is bound in onCreateView, so this relies on the view having been
        // created before the fragment pauses.
        destinationSlider.stopSlideshow();
    }

    @Override
    public void onResume() {
        super.onResume();

        DialogHelper.trackHomeScreen(getActivity());

        destinationSlider.startSlideshow();

        thisWeekTrips.setHome(true);
        // Trips are bound again on every resume, so changes made on other screens show up when the
        // user returns.
        thisWeekTrips.bindTrips(getActivity());

        setNavigationEnabled(true);
        getActivity().setTitle(R.string.application_Title);

        // Registering on every resume makes this fragment the one the back handler works with
        // while it is visible.
        if (backHandler != null)
            backHandler.registerFragment(this);

        // show application logo
        ((DrawerMenuActivity) getActivity()).setToolbarLogoVisible(true);
    }

    /**
     * Observer callback: the cast assumes the host is a DrawerMenuActivity; the membership card's
     * visibility is set again here because the loyalty check can give a new result after an
     * update.
     */
    @Override
    public void update(Observable observable, Object o) {
        // Update UI Data
        ((DrawerMenuActivity)getActivity()).update(observable, o);
        DialogHelper.trackHomeScreen(getActivity());
        if (TravelUtils.hasLoyaltyProgram())
            membershipView.setVisibility(View.VISIBLE);
        else
            membershipView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        scrollContainer = (NestedScrollView) view.findViewById(R.id.main_scroll_container);

        thisWeekTrips = (ThisWeekTrips) view.findViewById(R.id.thisWeekTrips);
        thisWeekTrips.applyCardStyle();

        membershipView = (ExpandableMembershipView) view.findViewById(R.id.expandableMembershipView);

        destinationSlider = (DestinationSliderView) view.findViewById(R.id.destination_slider_view);
        imageSlider = (HomeImagesSlideWidget) view.findViewById(R.id.home_image_slide_widget);

        // This fragment is the callback, so the sliders are filled later in onConfigLoaded, not
        // here.
        new HomeSlidesConfigLoader(this).fetchRemoteConfig();

        if (TravelUtils.isMainUserLogged()) {
            String id = UserProfile.getInstance().getMainUser().getLoggedUser().getMemberId();
            // The stored password is kept as bytes and turned back into a String with the default
            // charset; LoginResponseHandler stores it again with getBytes.
            String password = new String(UserProfile.getInstance().getMainUser().getLoggedUser().getPassword());

            LoginResponseHandler addPointsListener = new LoginResponseHandler(this, password);
            BookingHelper.login(getContext(), id, password, false, addPointsListener);
        }

        if (TravelUtils.hasLoyaltyProgram())
            membershipView.setVisibility(View.VISIBLE);
        else
            membershipView.setVisibility(View.GONE);

        // The listener keeps a reference to this fragment so it can reach the membership view and
        // the scroll container.
        scrollContainer.setOnScrollChangeListener(new ScrollListener(this));

        return view;
    }

    @Override
    public void onConfigLoaded(AdditionalConfig additional, boolean updated) {
        // When updated is false, the sliders keep whatever slides they already show.
        if (updated) {
            imageSlider.populateSlides(additional);
            destinationSlider.showSlides(additional);
        }
    }
}
