package aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.cancelcheckin;

import app.BaseDetailActivity;
import app.booking.tasks.DialogHelper;
import app.checkin.cancel.CancelCheckInFragment;


import android.os.Bundle;

/**
 * Hosts CancelCheckInFragment. MyFlightsFragment starts it for a result with the trip and its
 * boarding in the extras "tripBundle" and "tripBoardingBundle"; the extras become the fragment's
 * arguments, and the fragment sets the result and finishes this activity.
 */
public class CancelCheckInActivity extends BaseDetailActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            CancelCheckInFragment fragment = new CancelCheckInFragment();
            fragment.setArguments(getIntent().getExtras());
            DialogHelper.showFragment(this, fragment, false, false);
        }
    }
}
