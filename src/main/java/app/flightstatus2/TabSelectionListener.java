package app.flightstatus2;

import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.flightstatusv3.FlightStatusMainActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * Only b does anything; a and c are left empty.
 */
public class TabSelectionListener implements TabLayout.c_2 {
    FlightStatusMainActivity activity;

    public TabSelectionListener(FlightStatusMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(TabLayout.Tab tab) {
        // The keyboard is hidden only when tab.c is set and differs from the Flight_Number string.
        // A null tab.c leaves it as it is.
        if (tab.c != null && !tab.c.equals(activity.getResources().getString(R.string.Flight_Number))) {

            DialogHelper.hideKeyboard(activity);

        }
    }

    @Override
    public void a(TabLayout.Tab tab) {

    }

    @Override
    public void c(TabLayout.Tab tab) {

    }
}
