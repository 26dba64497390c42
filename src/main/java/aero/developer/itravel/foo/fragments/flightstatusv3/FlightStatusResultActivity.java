/*
 * Lists flight-status results handed over through the static searchResults field, in a
 * RecyclerView backed by FlightListAdapter. Selecting a flight runs a flight-number search with
 * this activity passed as listener. onJsonResponse parses the reply with Gson, and groupFlights
 * replaces the list with flights grouped by number and hides the header. isGrouped records that
 * state, so back or up first restores the original list before leaving. With exactly one result
 * outside detailed view, onResume taps its card once after 500 ms.
 */
package aero.developer.itravel.foo.fragments.flightstatusv3;

import app.BookingHelper;
import app.HostActivity;
import app.net.request.ResponseListener;
import app.flightstatus2.FlightListAdapter;
import app.flightstatus2.FlightSearchResponseHandler;
import app.flightstatus2.SelectionListener;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.flightstatus.FlightDetails;
import aero.developer.itravel.foo.objects.flightstatus.FlightStatusResponse;
import aero.developer.itravel.foo.objects.flightstatus.SortedFlightDetails;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * List of matching flights
 */
public class FlightStatusResultActivity extends HostActivity implements SelectionListener, ResponseListener {

    /**
     * FlightStatusMainActivity.openResults assigns this before starting the activity. It starts as
     * an empty list, so a launch without it shows no rows.
     */
    public static List<SortedFlightDetails> searchResults = new ArrayList<>();

    public RecyclerView resultsList;
    public FlightListAdapter adapter;
    public TextView headerView;
    /**
     * Set by groupFlights and cleared by back or up; while true, the adapter shows grouped flights
     * instead of searchResults.
     */
    public boolean isGrouped = false;
    public boolean showDetailedView = false;
    /**
     * The guard ensures the single-result card is tapped at most once per instance, even across
     * repeated resumes.
     */
    private boolean singleMatchOpened = false;

    @Override
    public void onBackPressed() {
        // While grouped, the first back press only restores the original list and header; the next
        // one leaves the screen.
        if (isGrouped) {
            isGrouped = false;
            headerView.setVisibility(View.VISIBLE);
            adapter.updateFlights(searchResults, false);
            return;
        }
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.flightstatusv3_result_screen);

        Toolbar toolbar = findViewById(R.id.flight_status_results_toolbar);
        this.setSupportActionBar(toolbar);

        ActionBar ab = this.getSupportActionBar();

        // The toolbar was installed as the action bar just above, so getSupportActionBar returns
        // it here.
        ab.setTitle(this.getResources().getString(R.string.flightstatus__pageTitle));
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing flag means list view; FlightStatusMainActivity sets it only for
            // flight-number searches.
            showDetailedView = extras.getBoolean("showDetailedView", false);
        }

        resultsList = findViewById(R.id.recyclerView);
        headerView = findViewById(R.id.flights_status_header);

        adapter = new FlightListAdapter(getApplicationContext(), searchResults, showDetailedView, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);

        resultsList.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator newAnimator = new DefaultItemAnimator();
        resultsList.setItemAnimator(newAnimator);
        resultsList.setAdapter(adapter);

        if(showDetailedView){
            // In detailed view the header is hidden from the start; in list view it is hidden only
            // while grouped.
            headerView.setVisibility(View.GONE);
        }else{
            headerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up follows the same two-step rule as onBackPressed.
                if (isGrouped) {
                    isGrouped = false;
                    headerView.setVisibility(View.VISIBLE);
                    adapter.updateFlights(searchResults, false);
                } else {
                    super.onBackPressed();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BookingHelper.trackScreen(this, R.string.FLIGHT_STATUS_FLIGHT_DETAILS);

        // The auto-open applies only to list view with exactly one result, and only until it has
        // fired once.
        if (!showDetailedView && !singleMatchOpened && searchResults.size() == 1) {
            // if only a single match is found, then open details page for it

            resultsList.postDelayed(() -> {
                // The 500 ms delay gives the list time to lay out row 0. If the holder is still
                // absent, nothing happens and no retry follows.
                FlightListAdapter.FlightViewHolder view = (FlightListAdapter.FlightViewHolder) resultsList.findViewHolderForLayoutPosition(0);
                // The flag is checked again because several resumes can queue posts before the
                // first one runs.
                if (!singleMatchOpened && view != null && view.cardContainer != null) {
                    singleMatchOpened = true;
                    view.cardContainer.performClick();
                }
            }, 500);

        }
    }

    @Override
    public void onSelected(String flightNumber, String flightDate) {
        Bundle extraParams = new Bundle();
        extraParams.putInt("SearchType", 0);

        // Every non-digit is removed, so "AB 0123" becomes "0123"; leading zeros are kept here.
        extraParams.putString("FlightNumber", flightNumber.replaceAll("[\\D]", ""));
        extraParams.putString("FlightDate", flightDate);

        BookingHelper.searchFlights(FlightStatusResultActivity.this, extraParams, this, this);
    }



    @Override
    public void onJsonResponse(JSONObject object) {
        if (object != null) {
            Gson gson = new Gson();
            FlightStatusResponse response = gson.fromJson(object.toString(), FlightStatusResponse.class);
            // An unsuccessful response leaves the screen unchanged with no dialog; only a success
            // with no flights shows the not-found error.
            if (response.getSuccess()) {
                if (response.getFlights() == null || response.getFlights().isEmpty()) {
                    TravelUtils.showErrorDialog(0, getString(R.string.error__flightStatus_not_found), null, FlightStatusResultActivity.this);
                } else {
                    groupFlights(response);
                }
            }
        }
    }

    @Override
    public void onError(String errorMsg) {
        TravelUtils.showErrorDialog(0, errorMsg, null, FlightStatusResultActivity.this);
    }

    /**
     * Flights are grouped by flight number. The first occurrence becomes the start flight. A
     * repeat becomes the end flight and sets stop-over when it is the last leg with that number;
     * other repeats are added to that number's middle flights. For numbers A, A, A: index 0 is
     * the start, 1 a middle flight, 2 the end. For A, A, B: the second A is A's end flight.
     */
    public void groupFlights(FlightStatusResponse response) {
        //Loop though the flights & do the grouping
        isGrouped = true;
        // Flights are keyed by flight number. The middle-leg lists are kept apart, so each number
        // gets a single list that grows across iterations.
        Map<String, SortedFlightDetails> groupedFlights = new HashMap<>();
        Map<String, ArrayList<FlightDetails>> middleFlights = new HashMap<>();

        SortedFlightDetails sortedFlightDetails;
        for (int i = 0; i < response.getFlights().size(); i++) {
            if (groupedFlights.containsKey(response.getFlights().get(i).getFlightNumber())) {
                sortedFlightDetails = groupedFlights.get(response.getFlights().get(i).getFlightNumber());
                if (sortedFlightDetails != null) {
                    // isLastLeg decides from the full response list and the index, so the outcome
                    // can depend on the flights that follow.
                    if (FlightSearchResponseHandler.isLastLeg(response.getFlights(), i)) {
                        sortedFlightDetails.setStopOver(true);
                        sortedFlightDetails.setEndFlight(response.getFlights().get(i));
                    } else {
                        String flightNumber = response.getFlights().get(i).getFlightNumber();
                        ArrayList<FlightDetails> groupMiddleFlights = middleFlights.get(flightNumber);
                        if (groupMiddleFlights == null) {
                            groupMiddleFlights = new ArrayList<>();
                            middleFlights.put(flightNumber, groupMiddleFlights);
                        }
                        groupMiddleFlights.add(response.getFlights().get(i));
                        // The same list object is set again on each repeat, so the group always
                        // holds every middle leg seen so far.
                        sortedFlightDetails.setMiddleFlightlst(groupMiddleFlights);

                    }
                }

            } else {
                sortedFlightDetails = new SortedFlightDetails();
                sortedFlightDetails.setFlightNumber(response.getFlights().get(i).getFlightNumber());
                sortedFlightDetails.setStopOver(false);
                sortedFlightDetails.setStartFlight(response.getFlights().get(i));
            }
            // New groups are registered here; for repeats this re-puts the same object and changes
            // nothing.
            groupedFlights.put(response.getFlights().get(i).getFlightNumber(), sortedFlightDetails);
        }

        // HashMap values carry no order, so grouped rows may not appear in response order.
        List<SortedFlightDetails> newFlightLst = new ArrayList<>(groupedFlights.values());

        // The true argument marks the list as grouped, matching isGrouped, which was set at the
        // start of this method.
        adapter.updateFlights(newFlightLst, true);
        headerView.setVisibility(View.GONE);
    }
}
