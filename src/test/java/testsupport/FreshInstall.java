package testsupport;

import aero.developer.itravel.foo.db.DbAccessor;
import aero.developer.itravel.foo.db.TravelDatabaseHelper;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.UserProfile;

import app.KeyChainHelper;
import app.net.request.RequestManager;

/**
 * The app keeps its state in static singletons, which outlive Robolectric's per-test application; this puts them
 * back to a fresh installation's state, so that each test starts as the app does on a new device.
 */
public final class FreshInstall {
    private FreshInstall() {
    }

    public static void reset() {
        UserProfile.instance = null;
        UserProfile.mainPassenger = null;
        UserProfile.passengers = null;
        UserProfile.AppGSTs = null;
        UserProfile.travelerInfo = null;
        UserProfile.tripBoarding = null;
        UserProfile.dbOps = null;
        TravelDatabaseHelper.instance = null;
        DbAccessor.currentDb = null;
        AppConfig.instance = null;
        RequestManager.instance = null;
        KeyChainHelper.failedAttempts = 0;
    }
}
