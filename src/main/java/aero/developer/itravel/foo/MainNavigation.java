/*
 * Main drawer screen. On creation it checks stored credit cards for duplicates, shows the home
 * fragment, copies bundled assets, clears key chain data on a new installation and requests the
 * airline configuration starting from the last stored update. It subscribes to the push topic,
 * runs profile migrations and registers itself as an observer of the user profile and app config,
 * unregistering in onStop. Back handling and onResume read flags from the current intent, which
 * onNewIntent replaces, to route to MyTrips.
 */
package aero.developer.itravel.foo;

import app.BookingHelper;
import app.DrawerMenuActivity;
import app.KeyChainHelper;
import app.ResponseHandler;
import aero.developer.itravel.foo.db.TravelDatabaseHelper;
import app.booking2.HomeFragment;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;
import aero.developer.itravel.foo.objects.TravelerInfo;
import aero.developer.itravel.foo.objects.UserProfile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class MainNavigation extends DrawerMenuActivity implements Observer{

    /**
     * Application context captured in onCreate and used for the config request.
     */
    public Context appContext;
    /**
     * Guards onResume so that the openMytripts extra launches MyTrips at most once per activity
     * instance.
     */
    public boolean myTripsOpened = false;

    /**
     * Scans stored cards for pairs with the same number and expiry, compared ignoring case, and
     * clears the key chain for each pair found. Only cards whose key value is 0 or 1 take part:
     * the outer scan stops at the first card with another value, and such cards are skipped as
     * partners. For keys [0, 1, 2, 0], cards 0 and 1 can start a pair, card 3 can only be a
     * partner, and the scan ends at card 2.
     */
    public void checkDuplicateCards() {
        TravelerInfo travelerInfo = UserProfile.getInstance().getTravelerInfo();
        if (travelerInfo == null){
            travelerInfo = new TravelerInfo();
        }
        List<CreditCardPaymentInfo> cards = travelerInfo.getCreditCards();
        if (cards == null) {
            cards = new ArrayList<>();
        }
        for (int i = 0; i < cards.size(); i++){
            if(cards.get(i).getKeyForDataSafe() != 0 && cards.get(i).getKeyForDataSafe() != 1){
                break;
            }
            for (int j = i + 1; j < cards.size(); j++) {
                if(cards.get(j).getKeyForDataSafe() != 0 && cards.get(j).getKeyForDataSafe() != 1){
                    continue;
                }
                if (cards.get(i).getCardNumber().equalsIgnoreCase(cards.get(j).getCardNumber())){
                    if(cards.get(i).getexpireDate_MMyyyy().equalsIgnoreCase(cards.get(j).getexpireDate_MMyyyy())){
                        KeyChainHelper.deleteKeyChain();
                        // Leaves only the inner loop after the first match for card i; the outer
                        // loop carries on, so later duplicates can clear the key chain again.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        Bundle bundle = intent != null ? intent.getExtras() : null;
        // Missing extras count as 0, so the MyTrips route is taken only when the intent explicitly
        // carries 1.
        int backFromBookingHold = bundle != null ? bundle.getInt("fromBookingHold") : 0;
        // When coming from the seat map, back is swallowed unless it has been enabled. When it is
        // enabled, both flags are cleared so the next back press is handled normally.
        if (bundle != null && bundle.getBoolean("fromPassengerSeatMap")) {
            if (!bundle.getBoolean("fromPassengerSeatMap_enableBack")) {
                return;
            } else {
                getIntent().putExtra("fromPassengerSeatMap", false);
                getIntent().putExtra("fromPassengerSeatMap_enableBack", false);
            }
        }
        int stackCount = getSupportFragmentManager().getBackStackEntryCount();
        // With exactly one back stack entry and fromBookingHold equal to 1, MyTrips opens instead
        // of the default back handling.
        if (stackCount == 1 && backFromBookingHold == 1) {
            Intent mytripsIntent = new Intent(this, MyTripsActivity.class);
            startActivity(mytripsIntent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Inflates the main layout through the drawer base class before any fragment is shown in
        // frame_container.
        super.createWithLayout(savedInstanceState, R.layout.main_ai_activity);

        checkDuplicateCards();

        Fragment fragment;
        final Bundle data = new Bundle();
        // Passes the container id to the home fragment under a key named by a string resource.
        data.putInt(getString(R.string.booking__fragment_layout_id), R.id.frame_container);
        if(getIntent() != null) {
            fragment = new HomeFragment();
            // Arguments may only be attached while the fragment's state is not saved
            fragment.setArguments(data);
            DialogHelper.showFragment(this, fragment, false,true);
        }

        DialogHelper.copyAssetsToFiles(this, "data");
        this.appContext = this.getApplicationContext();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // A newly created installation id means any leftover key chain entries are cleared.
        boolean newInstallation = TravelUtils.ensureInstallationId(this);
        if(newInstallation) {
            KeyChainHelper.deleteKeyChain();
        }

        String lastUpdate = AppConfig.getInstance().getLastUpdate();

        // Empty, blank and literal "null" values are turned into null; for example "  " trims to
        // length 0 and becomes null.
        if (lastUpdate == null
                || lastUpdate.equalsIgnoreCase("null")
                || lastUpdate.trim().length() == 0
                || lastUpdate.equalsIgnoreCase("")) {
            lastUpdate = null;
        }

        String url = UrlBuilder.buildAirlineConfigUrl(lastUpdate);
        // The handler receives the same lastUpdate value that was used to build the URL.
        ResponseHandler listener = new ResponseHandler(MainNavigation.this, lastUpdate);
        if (this.appContext != null) {
            BookingHelper.sendRequest(this.appContext, url, null, listener, false);
        }
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.FCMTopic));
        UserProfile.getInstance().migrateTravelersToPassengers();
        UserProfile.getInstance().migrateTrips();
        // Observers added here are removed in onStop; a restart that does not run onCreate again
        // does not add them back.
        UserProfile.getInstance().addObserver(this);
        AppConfig.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy(){
        // Closes the shared database helper before the base class teardown.
        TravelDatabaseHelper.getInstance().close();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);//must store the new intent, otherwise getIntent() will return the old one
    }

    @Override
    public void onResume() {
        // Launches MyTrips once when the intent asks for it, for example the one built by the
        // notification receiver.
        if(getIntent() != null && getIntent().getExtras() != null
                && getIntent().getExtras().getBoolean("openMytripts") && !myTripsOpened) {
            myTripsOpened = true;
            startActivity(new Intent(this, MyTripsActivity.class));
        }

        // Drawer entries are rebuilt on each resume, so profile or config changes show up.
        refreshDrawerAdapter();
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        UserProfile.getInstance().deleteObserver(this);
        AppConfig.getInstance().deleteObserver(this);
    }

}
