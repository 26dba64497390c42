/*
 * Shows the profile screen: the main passenger in one card, companions below, buttons for enrich
 * history, companies, payment methods and notification settings, and a sweepstakes banner when
 * TravelUtils.isAirlineAI() holds. onCreate reads the deep-link arguments, onCreateView builds the
 * views and wires the click handlers, and onResume redraws the passengers and acts on a pending
 * deep link. That deep link either clicks the enrich history button or starts a sign-in. The
 * fragment observes the UserProfile singleton until onPause, and each change posts a delayed
 * refreshPassengers and, while waitingForLogin is set, re-runs loginCallback. The login and logout
 * callbacks, the options menu and the FabActivity result all end in the same menu and visibility
 * updates.
 */
package app.account;

import app.AppFragment;
import app.BookingHelper;
import app.DrawerMenuActivity;
import app.KeyChainHelper;
import app.login2.LoginHandler;
import app.booking.support.ConfigLoadCallback;
import app.booking.support.HomeSlidesConfigLoader;
import app.booking.support.TravelUtils;
import app.profile.company.CompanyFragment;
import app.payment.creditcard.ui.PaymentListFragment;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.TravelersCompanionsWidget;
import aero.developer.itravel.foo.customviews.profile.CompaniesButton;
import aero.developer.itravel.foo.customviews.profile.EnrichButtonHist;
import aero.developer.itravel.foo.customviews.profile.NotificationSettingButton;
import aero.developer.itravel.foo.customviews.profile.PaymentButton;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.fragments.profilev2.FabActivity;
import aero.developer.itravel.foo.objects.AllowedFFProgram;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.SweepStakesDetails;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.additionaldata.AdditionalConfig;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import androidx.core.app.TaskStackBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;

/**
 * The fragment serves as its own logout target for LoginHandler.showLogoutDialog, as the
 * UserProfile observer, and as the callback HomeSlidesConfigLoader reports the sweepstakes config
 * to.
 */
public class ProfileListFragment extends AppFragment implements LoginHandler.LoginCallback, LoginHandler.LogoutCallback, Observer, MarkerInterface, ConfigLoadCallback {
    public View rootView;
    public LinearLayout primaryPassengerContainer;
    public LinearLayout companionsContainer;
    /**
     * Cached main user. populateLoggedInPassengers reads this field rather than UserProfile, so
     * onCreateView and refreshPassengers assign it before calling that method.
     */
    public Passenger mainPassenger;
    public RelativeLayout primaryText;
    public CardView primaryPassengerCard;
    public RelativeLayout companionsText;
    public EnrichButtonHist enrichHistoryButton;
    public TextView congratulationsText;
    public TextView sweepstakesStatement;
    public RelativeLayout sweepstakesContainer;
    /**
     * Set when a login is started for a deep link. loginCallback clears it once it opens the
     * enrich history, and until then update() re-runs loginCallback on every profile change while
     * the main user is logged.
     */
    public boolean waitingForLogin = false;
    /**
     * Deep-link credentials from onCreate. Which of enrichNumber and enrichPassword is null
     * decides the branch onResume takes.
     */
    public String enrichPassword;
    public String enrichNumber;
    /**
     * Set from the "DEEPLINK" argument in onCreate and cleared in onResume once a branch handles the link.
     */
    public boolean deepLinkPending = false;
    /**
     * Booking for the winner coupon, looked up once in onCreateView; the sweepstakes click does
     * nothing when it is null.
     */
    public Book booking;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.profilev2_profile_list_fragment, container, false);

        primaryPassengerContainer = rootView.findViewById(R.id.primary_passenger_container);
        companionsContainer = rootView.findViewById(R.id.companions_container);

        primaryText = rootView.findViewById(R.id.primary_text);
        primaryPassengerCard = rootView.findViewById(R.id.primary_passenger_container_card);

        companionsText = rootView.findViewById(R.id.companions_text);


        sweepstakesContainer = rootView.findViewById(R.id.sweepstakes_container);
        congratulationsText = rootView.findViewById(R.id.tv_congratulations);
        sweepstakesStatement = rootView.findViewById(R.id.tv_sweepsTakes_statement);

        enrichHistoryButton = rootView.findViewById(R.id.btn_enrich_history);
        NotificationSettingButton notificationSettingButton = rootView.findViewById(R.id.btn_notification);
        FloatingActionButton floatingButton = rootView.findViewById(R.id.add_trip_menu);
        CompaniesButton companiesButton = rootView.findViewById(R.id.btn_companies);
        PaymentButton btnPaymentMethod = rootView.findViewById(R.id.btn_paymentMethod);



        // set pax info.
        UserProfile user = UserProfile.getInstance();
        // The observer is removed again in onPause, so each add here needs that matching removal.
        user.addObserver(this);
        mainPassenger = user.getMainUser();
        // A stored password marks a signed-in user. With no main user nothing is drawn here, and
        // onResume draws again through populatePassengers.
        if (mainPassenger != null) {
            if (mainPassenger.getLoggedUser() != null && mainPassenger.getLoggedUser().getPassword() != null)
                populateLoggedInPassengers();
            else
                populatePassengers();
        }

        // Makes the host re-run onPrepareOptionsMenu so the sign in and sign out items match the
        // current login.
        getActivity().invalidateOptionsMenu();

        if(TravelUtils.isAirlineAI()){
            sweepstakesContainer.setVisibility(View.VISIBLE);
            // The loader reports back through onConfigLoaded, which fills the sweepstakes title
            // and statement.
            HomeSlidesConfigLoader loader = new HomeSlidesConfigLoader(this);
            loader.load();

            // The booking is bound here and not in the click handler, so a booking stored later is
            // not picked up until the view is recreated.
            booking =   UserProfile.getInstance().getBooking(TravelUtils.getWinnerCoupon());

            sweepstakesContainer.setOnClickListener(v->{
                AppController controller = AppController.getInstance();
                String coupon = TravelUtils.getWinnerCoupon();
                // Nothing happens without a non-empty winner coupon or when no booking was found
                // for it.
                if(coupon != null && !coupon.isEmpty()){
                    Book booking = this.booking;
                    if(booking!=null){
                        Intent myFlightsIntent =  TravelUtils.createMyFlightsIntent(null, TravelUtils.findTripByBookingRef(booking.getAirReservations().getBookingReferenceID()), coupon, false, false, false);
                        // The stack puts MyTripsActivity under the flights screen, so Back from
                        // the trip lands on the trips list instead of this profile.
                        TaskStackBuilder taskStack = TaskStackBuilder.create(controller);
                        taskStack.addNextIntent(new Intent(controller, MyTripsActivity.class));
                        taskStack.addNextIntent(myFlightsIntent);
                        taskStack.startActivities();
                    }
                }
            });
        }else {
            sweepstakesContainer.setVisibility(View.GONE);
        }

        floatingButton.setOnClickListener(view -> {
            // Request code 210 routes the chosen action to onActivityResult, and
            // overridePendingTransition(0, 0) turns off the open animation.
            startActivityForResult(new Intent(getContext(), FabActivity.class), 210);
            getActivity().overridePendingTransition(0, 0);
        });
        floatingButton.setVisibility(View.VISIBLE);

        // Shown only when the GST refund flag is on. With no stored GSTs the click goes straight
        // to CompanyFragment to add one, otherwise to the GST list.
        if (AppConfig.getInstance() != null && AppConfig.getInstance().isEnableGstRefund()) {
            companiesButton.setVisibility(View.VISIBLE);

            companiesButton.setOnClickListener(v -> {
                if (UserProfile.getInstance().getAppGSTs().isEmpty())
                    DialogHelper.showFragment(getActivity(), new CompanyFragment(), true, true);
                else {
                    Fragment fragment = new GstListFragment();
                    Bundle arguments = this.getArguments();
                    // hand this fragment's arguments on to the opened one
                    fragment.setArguments(arguments);
                    DialogHelper.showFragment(getActivity(), fragment, true, true);
                }
            });
        } else {
            companiesButton.setVisibility(View.GONE);
        }

///////////////// for payment method
        boolean showSecurePayment = getResources().getBoolean(R.bool.show_payment_booking);

        if (!showSecurePayment) {
            btnPaymentMethod.setVisibility(View.GONE);
        } else {

            btnPaymentMethod.setVisibility(View.VISIBLE);
            btnPaymentMethod.setOnClickListener(view -> {
                Fragment fragment = new PaymentListFragment();
                Bundle arguments = this.getArguments();
                // The same argument hand-off as the GST list, so the payment list gets this
                // fragment's deep-link keys too.
                fragment.setArguments(arguments);
                DialogHelper.showFragment(getActivity(),fragment,true,true);
            });

        }

        notificationSettingButton.setOnClickListener(view -> {
            Fragment fragment = new PreferencesFragment();
            Bundle arguments = this.getArguments();
            fragment.setArguments(arguments);
            DialogHelper.showFragment(getActivity(),fragment,true,true);
        });


        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops profile updates while paused, so update() does not redraw a fragment that is off
        // screen.
        UserProfile.getInstance().deleteObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers the observer removed in onPause.
        UserProfile.getInstance().addObserver(this);
        AllowedFFProgram ffProgram = TravelUtils.getAirlineNativeFFProgram();
        if (ffProgram != null) {

            TextView tv_loginTitle = rootView.findViewById(R.id.tv_loginTitle);
            if (tv_loginTitle != null) {
                // Only the part of the program title before the first '#' is shown. For example,
                // "Miles#x" shows "Miles", and a title without '#' is used whole.
                tv_loginTitle.setText(getString(R.string.home__login_title, ffProgram.getTitle().split("#")[0]));
            }

        }
        // populatePassengers clears a container only when it has something new to put in it. With
        // no main user, the primary card keeps its previous views.
        populatePassengers();
        setNavigationEnabled(true);
        getActivity().invalidateOptionsMenu();
        updateEnrichButtonVisibility();
        // Each handled branch clears deepLinkPending, and the enrich button's visibility is the
        // logged-in test. A number without a password while already logged in matches no branch
        // and leaves the flag set for the next resume.
        if (deepLinkPending) {
            // No credentials: open the history if logged in, otherwise sign in first.
            if (enrichNumber == null && enrichPassword == null) {
                deepLinkPending = false;
                if (enrichHistoryButton.getVisibility() == View.VISIBLE) {
                    enrichHistoryButton.performClick();
                } else {
                    // log in first, the enrich history is opened once the login succeeds
                    waitingForLogin = true;
                    TravelUtils.showSignInFragment(getActivity(), loginCallback);
                }
            }
            // Only a number: the sign-in sheet opens, but waitingForLogin is not set, so the
            // history is not opened after the login.
            if (enrichPassword == null && enrichNumber != null && enrichHistoryButton.getVisibility() != View.VISIBLE) {
                deepLinkPending = false;
                TravelUtils.showSignInFragment(getActivity(), loginCallback);
            }
            if (enrichNumber != null && enrichPassword != null) {
                deepLinkPending = false;
                if (enrichHistoryButton.getVisibility() != View.VISIBLE) {
                    // Not logged in: log in with the link's credentials, and waitingForLogin makes
                    // loginCallback open the history once it succeeds.
                    LoginHandler loginHandler = new LoginHandler(getContext(), enrichNumber, enrichPassword);
                    waitingForLogin = true;
                    loginHandler.login(loginCallback);
                } else {
                    UserProfile up = UserProfile.getInstance();
                    Passenger mainPassenger = up.getMainUser();


                    // If the stored login lacks a member id or a password, the link is consumed
                    // and nothing is shown.
                    if (mainPassenger != null && mainPassenger.getLoggedUser() != null && mainPassenger.getLoggedUser().getMemberId() != null && mainPassenger.getLoggedUser().getPassword() != null) {

                        // The member ids are compared case-insensitively, so "ab12" matches
                        // "AB12". The password is compared byte by byte against the link's
                        // password encoded with the platform default charset. A match opens the
                        // history; any difference asks whether to replace the login.
                        if (mainPassenger.getLoggedUser().getMemberId().equalsIgnoreCase(enrichNumber) && Arrays.equals(mainPassenger.getLoggedUser().getPassword(),enrichPassword.getBytes())) {
                            enrichHistoryButton.performClick();

                        } else {
                            ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(), R.style.AppTheme2);
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctw);
                            alertDialogBuilder.setTitle(getContext().getString(R.string.dialog__deep_lining_different_login_title));
                            AllowedFFProgram currentProgram = TravelUtils.getAirlineNativeFFProgram();
                            alertDialogBuilder.setMessage(getContext().getString(R.string.dialog__deep_linking_msg_diffenrent_login
                                    , currentProgram.getTitle().split("#")[0].trim()));
                            alertDialogBuilder.setPositiveButton(getContext().getString(R.string.dialog__clear_login),
                                    (arg0, arg1) -> {

                                        // Data is cleared only while attached, but the dialog is
                                        // dismissed and the new login is started either way.
                                        if (isAdded()) {
                                            UserProfile.removeAllData();
                                            KeyChainHelper.deleteKeyChain();
                                            getActivity().invalidateOptionsMenu();
                                            updateEnrichButtonVisibility();
                                            updateSweepstakesVisibility();
                                        }
                                        arg0.dismiss();
                                        LoginHandler loginHandler = new LoginHandler(getContext(), enrichNumber, enrichPassword);
                                        waitingForLogin = true;
                                        loginHandler.login(loginCallback);
                                    });

                            alertDialogBuilder.setNegativeButton(getContext().getString(R.string.dialog__cancel),
                                    (arg0, arg1) -> {
                                        // Cancel keeps the current login and opens its history
                                        // instead.
                                        enrichHistoryButton.performClick();
                                        arg0.dismiss();
                                    });

                            alertDialogBuilder.show();
                        }
                    }


                }
            }
        }
        // Re-applied on every resume, after any logout triggered from the dialog above.
        updateSweepstakesVisibility();
    }

    /**
     * Rebuilds the views from UserProfile directly, not from the mainPassenger field. The last
     * argument is 0 for the main passenger and i + 1 for companions, so with two companions the
     * widgets get 0, 1 and 2.
     */
    public final void populatePassengers() {
        Passenger primarypassenger;
        Passenger subPassenger;


        primarypassenger = UserProfile.getInstance().getMainUser();
        if (primarypassenger != null) {
            primaryPassengerContainer.removeAllViews();
            primaryText.setVisibility(View.VISIBLE);
            primaryPassengerCard.setVisibility(View.VISIBLE);
            TravelersCompanionsWidget travellerAndCompanionsWidget = new TravelersCompanionsWidget(getActivity());
            travellerAndCompanionsWidget.bindPassengerWithColor(primarypassenger, getActivity(), true, this, 0);
            primaryPassengerContainer.addView(travellerAndCompanionsWidget);
        }


        List<Passenger> allPassenger = UserProfile.getInstance().getAllPassengersWithoutMainUser();

        // An empty list hides the heading but leaves companionsContainer as it was, so earlier
        // companion views stay unless the caller cleared them.
        if (!allPassenger.isEmpty()) {
            companionsContainer.removeAllViews();
            companionsText.setVisibility(View.VISIBLE);
            for (int i = 0; i < allPassenger.size(); i++) {
                TravelersCompanionsWidget travellerAndCompanionsWidget = new TravelersCompanionsWidget(getActivity());
                subPassenger = allPassenger.get(i);
                travellerAndCompanionsWidget.bindPassengerWithColor(subPassenger, getActivity(), false, this, i + 1);
                companionsContainer.addView(travellerAndCompanionsWidget);
            }
        } else {
            companionsText.setVisibility(View.GONE);
        }

    }


    /**
     * Unlike populatePassengers, this method never clears the containers and appends to whatever
     * they hold. Callers must pass empty containers: refreshPassengers clears them, and onCreateView uses a
     * freshly inflated layout. It reads the mainPassenger field, not a fresh lookup.
     */
    public final void populateLoggedInPassengers() {

        // set pax info.
        Context applicationContext = AppController.getInstance().getApplicationContext();


        // The same signed-in test as onCreateView, applied to the cached field.
        if (mainPassenger != null && mainPassenger.getLoggedUser() != null && mainPassenger.getLoggedUser().getPassword() != null) {

            List<Passenger> allPassenger = UserProfile.getInstance().getAllPassengersWithoutMainUser();

            if (!allPassenger.isEmpty()) {
                companionsText.setVisibility(View.VISIBLE);
                for (int i = 0; i < allPassenger.size(); i++) {
                    // Widgets here are built with the application context, while
                    // populatePassengers uses the activity. Companions are added before the
                    // primary passenger, but each goes into its own container.
                    TravelersCompanionsWidget travellerAndCompanionsWidget = new TravelersCompanionsWidget(applicationContext);
                    final Passenger subPassenger = allPassenger.get(i);
                    travellerAndCompanionsWidget.bindPassengerWithColor(subPassenger, getActivity(), false, this, i + 1);
                    companionsContainer.addView(travellerAndCompanionsWidget);
                }
            } else {
                companionsText.setVisibility(View.GONE);
            }

            // The primary card is drawn only when AppController supplies an application context.
            if (applicationContext != null) {

                primaryText.setVisibility(View.VISIBLE);
                primaryPassengerCard.setVisibility(View.VISIBLE);
                TravelersCompanionsWidget travellerAndCompanionsWidget = new TravelersCompanionsWidget(applicationContext);
                travellerAndCompanionsWidget.bindPassengerWithColor(mainPassenger, getActivity(), true, this, 0);
                primaryPassengerContainer.addView(travellerAndCompanionsWidget);
            }

        }
        boolean hasStoredLogin = false;
        Passenger mainUser = UserProfile.getInstance().getMainUser();
        if (mainUser != null && mainUser.getLoggedUser() != null && mainUser.getLoggedUser().getPassword() != null) {

            Date lastKnownLoginDate = mainUser.getLoggedUser().getLoggedinDate();
            // The minute difference is divided by 60 and then by 24 and compared with 1, which
            // tests for a login at least a day old. For example, 1500 minutes gives 25 hours and
            // then at least 1 day, so the block runs.
            if (lastKnownLoginDate != null && (TravelUtils.minutesBetween(System.currentTimeMillis(), lastKnownLoginDate.getTime()) / 60) / 24 >= 1) {
                Bundle bundle = new Bundle();
                bundle.putString("loyal_numb", UserProfile.getInstance().getMainUser().getLoggedUser().getMemberId().trim());
                byte[] pass = UserProfile.getInstance().getMainUser().getLoggedUser().getPassword();
                bundle.putString("loyal_pass", new String(pass, 0, pass.length).trim());
            }
            // Set for any stored password, whatever the login's age.
            hasStoredLogin = true;
        }

        // Blank entries of the membership_cards array are dropped before the tier is looked up in
        // it.
        String[] cards = AppController.getInstance().getApplicationContext().getResources().getStringArray(R.array.membership_cards);
        List<String> membershipCards = new ArrayList<>();
        if (cards != null){
            for (String card: cards){
                if (card != null && card.trim().length() > 0)
                    membershipCards.add(card);
            }
        }
        // The cast fails with ClassCastException unless getActivity() returns a DrawerMenuActivity.
        String tier = ((DrawerMenuActivity)getActivity()).getMainUserTier();

        // All four conditions must hold. An empty card list or a null tier skips the block.
        if (hasStoredLogin && tier != null && ! membershipCards.isEmpty() && membershipCards.contains(tier)){
            try {
                int screenWidth = AppController.getInstance().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
                // The height is 0.625 of the screen width, so a 1080 px wide screen gives 675 px.
                int gradientHeight = (int) ((double) screenWidth * 0.625d);
                RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        gradientHeight);
                bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            } catch (Exception e){

            }
        }

    }

    @Override
    public void update(Observable observable, Object data) {
        // The redraw is deferred 100 ms and dropped if getActivity() is null by then. new Handler() needs a
        // Looper on the calling thread.
        new Handler().postDelayed(() -> {
            // The fragment may have been detached during the 100 ms delay; the check keeps
            // refreshPassengers from touching a missing activity.
            if (getActivity() != null) {
                refreshPassengers();
                // A deep-link login whose history was still empty when loginCallback first ran
                // finishes here, on a later profile change.
                if (waitingForLogin && TravelUtils.isMainUserLogged()) loginCallback.onLoggedIn();
            }
        },100);
    }

    @Override
    public void onLoggedIn() {
        // Updates only the menu and button visibility; the passenger views are left unchanged
        // here.
        if (isAdded()) {
            getActivity().invalidateOptionsMenu();
            updateEnrichButtonVisibility();
            updateSweepstakesVisibility();
        }
    }

    /**
     * Both containers are emptied first because populateLoggedInPassengers appends. A logged user
     * without a password is redrawn like a user without a login.
     */
    public final void refreshPassengers() {
        // Both containers are cleared before the branch, so the else branch below clears them a
        // second time.
        primaryPassengerContainer.removeAllViews();
        companionsContainer.removeAllViews();

        mainPassenger = UserProfile.getInstance().getMainUser();
        if (mainPassenger != null) {
            if (mainPassenger.getLoggedUser() != null) {
                if (mainPassenger.getLoggedUser().getPassword() != null) {
                    populateLoggedInPassengers();
                } else {
                    populatePassengers();
                }
            } else {
                populatePassengers();
            }
        } else {
            // With no main user both headings are hidden, but primaryPassengerCard keeps its
            // current visibility.
            primaryPassengerContainer.removeAllViews();
            companionsContainer.removeAllViews();
            primaryText.setVisibility(View.GONE);
            companionsText.setVisibility(View.GONE);

        }
        // The menu follows the redraw because sign in and sign out depend on the same login state.
        getActivity().invalidateOptionsMenu();

    }

    /**
     * The enrich history opens only for a login started from a deep link and only when it actually
     * succeeded, once the history fetch has stored the statement (update() calls this again then).
     * The flag is cleared before the click so it fires once.
     */
    public final LoginHandler.LoginCallback loginCallback = () -> {
        if (isAdded()) {
            refreshPassengers();
            // Called whether or not a sign-in sheet is showing, so a login started without the
            // sheet also goes through it.
            TravelUtils.hideSignInFragment(getActivity());
            updateEnrichButtonVisibility();
            // All three conditions are required. A logged user with no history transactions yet
            // leaves waitingForLogin set, and update() retries when the profile changes.
            if (TravelUtils.isMainUserLogged() && waitingForLogin && !UserProfile.getInstance().getMainUser().getLoggedUser().getHistoryTransactions().isEmpty()) {
                waitingForLogin = false;
                enrichHistoryButton.performClick();
            }
            // Sweepstakes visibility depends only on the airline check, so it is the same before
            // and after the login.
            updateSweepstakesVisibility();
        }
    };

    @Override
    public void onLogoutRemovingData() {
        if (isAdded()) {
            // Removes stored profile data and the keychain entry, then updates the menu and
            // buttons for the logged-out state.
            UserProfile.removeAllData();
            KeyChainHelper.deleteKeyChain();
            getActivity().invalidateOptionsMenu();
            updateEnrichButtonVisibility();
            updateSweepstakesVisibility();

        }
    }

    /**
     * Visible only when logged in and at least one of enrich history, retro claim or missing miles
     * is enabled. onResume treats this visibility as its login test.
     */
    public final void updateEnrichButtonVisibility() {
        if (enrichHistoryButton != null) {
            // Shown only while the main user is logged and the airline check passes for AI or QV;
            // otherwise the button is GONE.
            enrichHistoryButton.setVisibility(TravelUtils.isMainUserLogged() && (TravelUtils.isAirlineQV() || TravelUtils.isAirlineAI() || TravelUtils.isAirlineAI()) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onLogoutKeepingData() {
        if (isAdded()) {
            Passenger mainPassenger = UserProfile.getInstance().getMainUser();
            if (mainPassenger != null) {
                // Keeps the passenger and drops only its login. With no main user, updatePassenger
                // is still called, with null.
                mainPassenger.setLoggedUser(null);
            }
            UserProfile.getInstance().updatePassenger(mainPassenger);
            getActivity().invalidateOptionsMenu();
            updateEnrichButtonVisibility();
            updateSweepstakesVisibility();
        }
    }

    public void updateSweepstakesVisibility(){

        // Recomputed from the airline check alone, regardless of login state.
        if(TravelUtils.isAirlineAI()){
            sweepstakesContainer.setVisibility(View.VISIBLE);
        }else {
            sweepstakesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Deep-link flags are read from getArguments(), not from the arguments parameter, and before super.onCreate runs.
     * enrichPassword is read only when an enrichNumber key exists and may still be null.
     */
    @Override
    public void onCreate(Bundle arguments) {

        // DEEPLINK can be present and false, which leaves deepLinkPending false while still
        // loading the credentials.
        if (getArguments() != null && getArguments().containsKey("DEEPLINK")) {
            deepLinkPending = getArguments().getBoolean("DEEPLINK");
            if (getArguments().containsKey("enrichNumber")) {
                enrichNumber = getArguments().getString("enrichNumber");
                enrichPassword = getArguments().getString("enrichPassword");
            }
        }

        super.onCreate(arguments);
        // Tracks the screen on every onCreate, including recreation after a configuration change.
        BookingHelper.trackScreen(getActivity(), R.string.PROFILE);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem signIn = menu.findItem(R.id.signin);
        MenuItem signOut = menu.findItem(R.id.signout);
        boolean showSignOut = false;
        boolean showSignIn = false;
        // Without a loyalty program both items stay hidden. Otherwise sign out shows only for a
        // logged user with a stored password and sign in shows in every other case, so exactly one
        // is visible.
        if (TravelUtils.hasLoyaltyProgram()) {
            UserProfile up = UserProfile.getInstance();
            Passenger mainPassenger = up.getMainUser();
            if (mainPassenger == null) {
                showSignIn = true;
            } else if (mainPassenger.getLoggedUser() != null || (mainPassenger.isMainUser() && mainPassenger.getLoggedUser() != null)) {
                if (mainPassenger.getLoggedUser().getPassword() != null) {
                    showSignOut = true;
                } else {
                    showSignIn = true;

                }
            } else {
                showSignIn = true;

            }
        }

        // findItem returns null when the items are missing, so this relies on profilev2_signout
        // having been inflated in onCreateOptionsMenu.
        signIn.setVisible(showSignIn);
        signOut.setVisible(showSignOut);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items already in the menu, so only the items from
        // profilev2_signout remain.
        menu.clear();
        inflater.inflate(R.menu.profilev2_signout, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.signin:
                TravelUtils.showSignInFragment(getActivity(), loginCallback);
                break;
            case R.id.signout:
                LoginHandler.showLogoutDialog(getContext(), this);
                break;
        }
        // Returns false even for handled items, so the selection is still passed on to other
        // handlers.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 210: result of FabActivity
        if (requestCode == 210) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (isAdded()) {
                    // A missing "key" extra becomes the empty string, which matches no case, so
                    // nothing opens.
                    String key = data.getExtras().getString("key");
                    switch (key != null ? key : "") {
                        case "addCompanions":
                            // Opens an empty passenger profile for adding a new companion.
                            TravelUtils.showPassengerProfile(this, null, false);
                            break;
                        case "addCompany":
                            CompanyFragment fragment = new CompanyFragment();
                            DialogHelper.showFragment(getActivity(), fragment, true, true);
                            break;
                        case "addPaymentCard":
                            DialogHelper.showAddCreditCardFragment(getActivity());
                            break;
                    }
                }
            }
        }
    }

    /**
     * Only the "en" entry of the sweepstakes content is used. configChanged is not consulted, so any
     * non-null config is applied.
     */
    @Override
    public void onConfigLoaded(AdditionalConfig additionalConfig, boolean configChanged) {

        if (isAdded() && additionalConfig!=null){
            if (additionalConfig.getSweepStakesContent() !=null && !additionalConfig.getSweepStakesContent().isEmpty()
                    && additionalConfig.getSweepStakesContent().containsKey("en")){
                // A null "en" entry leaves the texts as laid out.
                SweepStakesDetails details = additionalConfig.getSweepStakesContent().get("en");
                if (details != null){
                     congratulationsText.setText(details.getTitle());
                     // The statement text comes from BookingHelper.getSweepstakesText, not from a
                     // raw field of the details.
                     sweepstakesStatement.setText(BookingHelper.getSweepstakesText(details));

                }
            }
        }
    }
}
