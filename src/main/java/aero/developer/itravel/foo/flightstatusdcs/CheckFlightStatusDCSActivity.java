/*
 * Hosts a flight-status search screen for the DCS flow. It sets up the toolbar and navigation
 * drawer, loads the default airport's image into the header and shows a
 * FlightStatusByAirportFragment. The floating search button reads the flight number and date from
 * that fragment's public fields and stores them in the fragment's bundle. It then reads them back
 * to build the request URL, which goes out through BookingHelper with the fragment passed along.
 * The page title is set again each time the activity resumes.
 */
package aero.developer.itravel.foo.flightstatusdcs;

import app.AppFragment;
import app.BookingHelper;
import app.DrawerMenuActivity;
import app.booking.tasks.DialogHelper;
import app.flightstatus.ui.FlightStatusByAirportFragment;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;

import aero.developer.iTravel.lao.R;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CheckFlightStatusDCSActivity extends DrawerMenuActivity implements AppFragment.BackHandlerHost, AppBarLayout.OnOffsetChangedListener {

    /**
     * Public so outside code can reach the header image; assigned in onCreate, so it is null
     * before then.
     */
    public ImageView destinationImageView;
    public TextView pageTitleView;

    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flightstatusdcs_activity_material);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TravelUtils.showAppVersion((TextView)findViewById(R.id.view_build_number));

        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        final FloatingActionButton searchTripsFab = findViewById(R.id.search_trips_airport);
        destinationImageView = findViewById(R.id.imageViewDestination);
        pageTitleView = findViewById(R.id.title);

        // The built-in title, home and up elements are hidden; the title is shown through
        // pageTitleView instead, which onResume fills.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        final DrawerLayout drawer = getDrawerLayout();
        isDrawerEnabled();
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        getDrawerToggle().setDrawerIndicatorEnabled(true);
        // Registering the toggle as a drawer listener keeps its indicator in step with the drawer
        // opening and closing.
        drawer.addDrawerListener(getDrawerToggle());

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        appBarLayout.addOnOffsetChangedListener(this);
        // The header image comes from the default airport that TravelUtils returns, not from
        // anything the user searched.
        DialogHelper.loadAirportImage(TravelUtils.getDefaultAirport(this), destinationImageView);

        final FlightStatusByAirportFragment airportFragment = new FlightStatusByAirportFragment();
        DialogHelper.showFragment(this, airportFragment, false, true);

        searchTripsFab.setOnClickListener((view) -> {
            if (airportFragment != null) {
                airportFragment.asContract();
                // both the flight number and the date are required before searching
                airportFragment.flightNumberLayout.setError(null);
                // A missing date makes the search invalid but sets no error text; only an empty
                // flight number gets the required-field message, and that message is cleared first
                // so a corrected entry loses its old error.
                boolean valid = airportFragment.dateWidget.getDate() != null;
                if (airportFragment.flightNumberField.getText().toString().isEmpty()) {
                    airportFragment.flightNumberLayout.setError(airportFragment.getString(R.string.error__requiredField));
                    valid = false;
                }
                if (valid) {
                    airportFragment.fragmentBundle.putString("flightnumber", airportFragment.flightNumberField.getText().toString());
                    // The date is stored as text in the yyyy-MM-dd pattern under "DateSelection",
                    // beside "flightnumber"; both are read back from this same bundle below.
                    airportFragment.fragmentBundle.putCharSequence("DateSelection", TravelUtils.formatDate(airportFragment.dateWidget.getDate(), "yyyy-MM-dd"));
                    FragmentActivity activity = airportFragment.getActivity();
                    Bundle searchParams = airportFragment.fragmentBundle;
                    airportFragment.getActivity();
                    String date = searchParams.getString("DateSelection");
                    String flightNumber = searchParams.getString("flightnumber");
                    // Example: flight number AB123 and a picked date give
                    // buildFlifoDcsTicketUrl(formatted date, "AB123"); if either read-back string
                    // were empty, an empty URL would be sent instead.
                    BookingHelper.sendRequest(activity, !flightNumber.isEmpty() && !date.isEmpty() ? UrlBuilder.buildFlifoDcsTicketUrl(date, flightNumber) : "", null, airportFragment, true);
                }
            } else {
                Toast.makeText(CheckFlightStatusDCSActivity.this, "somethingWrong", Toast.LENGTH_LONG).show();
            }
        });
    }

  @Override
  public void onResume() {
    super.onResume();
    // Reapplied on every resume, so the bold title comes back after returning from another screen.
    pageTitleView.setTypeface(null, Typeface.BOLD);
    pageTitleView.setText(R.string.flightstatus__pageTitle);
  }

  /**
   * Registered in onCreate, but the body is empty, so moving the app bar triggers nothing here.
   */
  @Override
    public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
    }
}
