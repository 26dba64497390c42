/*
 * Shows flight status search as two kinds of tab, by flight number and by airport, in a ViewPager.
 * The tabs and their order come from the R.array.flightStatusTabs resource. Intent extras go only
 * to the fragment named by the "byAirports" flag, and the same flag picks the page shown first.
 * Page changes go to a FlightStatusPageListener built with this activity, which can reach both
 * search buttons and the header image through the public getters. The page title is reapplied on
 * each resume.
 */
package aero.developer.itravel.foo.flightstatusv2;

import app.AppFragment;
import app.DrawerMenuActivity;
import app.flightstatus.FlightStatusByAirportFragment;
import app.flightstatus.FlightStatusByNumberFragment;
import app.flightstatus.FlightStatusPageListener;
import app.list.adapters.TabPagerAdapter;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class CheckFlightStatusActivity extends DrawerMenuActivity implements AppFragment.BackHandlerHost {

    /**
     * String resource ids of the tab titles; each entry's id decides which fragment its tab gets.
     */
    public TypedArray tabTitles;

    /**
     * Built with this activity when the object is constructed, before any view field is set; it is
     * attached to the pager only after onCreate has looked up the buttons.
     */
    public ViewPager.SimpleOnPageChangeListener pageChangeListener = new FlightStatusPageListener(this);

    /**
     * Holds the fragment from the latest loop pass, so after onCreate it refers to the last tab's
     * fragment.
     */
    public Fragment tabFragment;
    public FloatingActionButton airportSearchFab;
    public FloatingActionButton numberSearchFab;
    
    public ImageView destinationImageView;
    public TextView pageTitleView;



    public FloatingActionButton getAirportSearchButton() {
        return airportSearchFab;
    }
    public FloatingActionButton getNumberSearchButton() {
        return numberSearchFab;
    }

    public ImageView getDestinationImageView() {
        return destinationImageView;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flightstatus_activity_material);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TravelUtils.showAppVersion((TextView)findViewById(R.id.view_build_number));

        numberSearchFab = findViewById(R.id.search_trips_number);
        airportSearchFab = findViewById(R.id.search_trips_airport);
        
        destinationImageView = findViewById(R.id.imageViewDestination);
        pageTitleView = findViewById(R.id.title);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);


        final DrawerLayout drawer = getDrawerLayout();
        isDrawerEnabled();
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        getDrawerToggle().setDrawerIndicatorEnabled(true);
        drawer.addDrawerListener(getDrawerToggle());

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        tabTitles = getResources().obtainTypedArray(R.array.flightStatusTabs);
        TabLayout tabLayout = findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.viewpager);

        if (viewPager != null) {

            Intent intent = getIntent();

            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
            
            for (int i = 0; i < tabTitles.length(); i++) {
                // Tabs are matched by resource id, not by text, so translated titles don't change
                // the mapping. Example: an entry of flightstatus__airport gets a
                // FlightStatusByAirportFragment.
                int titleResId = tabTitles.getResourceId(i, 0);
                String title = getString(titleResId);

                if(titleResId == R.string.flightstatus__flight) {
                    tabFragment = new FlightStatusByNumberFragment();
                    if(intent != null) {
                        // The extras go only to the tab that "byAirports" names: false or missing
                        // gives them to the number tab, true gives them to the airport tab, and
                        // the other tab starts with no arguments.
                        if (!intent.getBooleanExtra("byAirports", false)) {
                            Bundle tempExtras = intent.getExtras();
                            tabFragment.setArguments(tempExtras);
                        }
                    }

                } else if(titleResId == R.string.flightstatus__airport) {
                    tabFragment = new FlightStatusByAirportFragment();
                    if(intent != null) {
                        if (intent.getBooleanExtra("byAirports", false)) {
                            Bundle tempExtras = intent.getExtras();
                            tabFragment.setArguments(tempExtras);
                        }
                    }
                }

                adapter.addFragment(tabFragment, title);
            }

            // Keeps up to two pages on each side of the current one alive, so switching tabs does
            // not recreate the fragments and lose their input.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(pageChangeListener);

            // according to intent passed select the fragment to display
            if(intent != null) {
                // Assumes the number tab is at index 0 and the airport tab at index 1 of the
                // array. Example: byAirports=true opens page 1, the airport tab, which is also the
                // tab that received the extras.
                if (intent.getBooleanExtra("byAirports", false)) {
                    viewPager.setCurrentItem(1);
                } else {
                    viewPager.setCurrentItem(0);
                }

            }

        }
        // Builds the tab strip from the adapter's page titles, so it has to run after the adapter
        // is set.
        tabLayout.setupWithViewPager(viewPager);


    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the bold title comes back after returning from another
        // screen.
        pageTitleView.setTypeface(null, Typeface.BOLD);
        pageTitleView.setText(R.string.flightstatus__pageTitle);
    }

}
