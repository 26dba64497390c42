/*
 * Shows flight-status results for the tabbed search. It sets up a collapsing toolbar with an up
 * arrow and creates a FlightStatusListFragment whose arguments are the bundle shared through
 * AppController. That shared bundle is then emptied so it is read only once. The toolbar title and
 * destination image views are public through getters.
 */
package aero.developer.itravel.foo.flightstatusv2;

import app.DrawerMenuActivity;
import app.booking.tasks.DialogHelper;
import app.flightstatus.FlightStatusListFragment;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public class CheckFlightStatusResultActivity extends DrawerMenuActivity {
    public TextView toolbarTitleView;

    public ImageView destinationImageView;

    public ImageView getDestinationImageView() {
        return destinationImageView;
    }

    public TextView getToolbarTitleView() {
        return toolbarTitleView;
    }

    @Override
    public void onBackPressed(){
        // Finishing first means back always closes this screen, whatever the superclass's back
        // handling would do with fragments.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flightsyayus_result_act);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        TravelUtils.showAppVersion((TextView)findViewById(R.id.view_build_number));
        setSupportActionBar(toolbar);
        setTitle(null);

        toolbarTitleView = findViewById(R.id.toolbar_content);
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);

        destinationImageView = findViewById(R.id.destination_imageView);

        // Up and home are shown so the user can return to the search screen from the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // On first creation only. The shared bundle is taken and then set to null at once, so
        // neither a later reader nor a recreated activity gets the same arguments twice.
        if (savedInstanceState == null) {
            Bundle args = AppController.getSharedBundle();
            AppController.sharedBundle = null;
            Fragment fragment = new FlightStatusListFragment();
            fragment.setArguments(args);
            DialogHelper.showFragment(this, fragment, true, true);
        }
    }
}
