package app.flightstatus2;

import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.flightstatusv3.FlightStatusMainActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * Only onTabSelected does anything; the other two are left empty.
 */
public class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    FlightStatusMainActivity activity;

    public TabSelectionListener(FlightStatusMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The keyboard is hidden only when the tab text is set and differs from the Flight_Number string.
        // A null text leaves it as it is.
        if (tab.getText() != null && !tab.getText().equals(activity.getResources().getString(R.string.Flight_Number))) {

            DialogHelper.hideKeyboard(activity);

        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
