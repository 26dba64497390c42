package aero.developer.itravel.foo.fragments.profilev2;

import app.DrawerMenuActivity;
import app.account.ProfileListFragment;
import app.booking.tasks.DialogHelper;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The profile screen: the drawer activity with ProfileListFragment as its content. The intent's
 * extras (a loyalty deep link's DEEPLINK, enrichNumber and enrichPassword) become the fragment's
 * arguments.
 */
public class ProfileActivity extends DrawerMenuActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fragment fragment = new ProfileListFragment();
        fragment.setArguments(getIntent().getExtras());
        DialogHelper.showFragment(this, fragment, false, false);
    }
}
