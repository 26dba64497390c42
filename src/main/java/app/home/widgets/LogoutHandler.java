package app.home.widgets;

import app.KeyChainHelper;
import app.login2.LoginHandler;

import aero.developer.itravel.foo.customviews.ExpandableMembershipView;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

public class LogoutHandler implements LoginHandler.LogoutCallback {
    /**
     * The view argument is not kept.
     */
    public LogoutHandler(ExpandableMembershipView expandableMembershipView) {
    }

    @Override
    public void onLogoutRemovingData() {
        // Removes all stored profile data and the keychain entries.
        UserProfile.removeAllData();
        KeyChainHelper.deleteKeyChain();
    }

    @Override
    public void onLogoutKeepingData() {
        // Clears the main user's logged-in account and then writes the passenger back
        // to the profile.
        Passenger mainUser = UserProfile.getInstance().getMainUser();
        if (mainUser != null)
            mainUser.setLoggedUser(null);
        UserProfile.getInstance().updatePassenger(mainUser);
    }
}
