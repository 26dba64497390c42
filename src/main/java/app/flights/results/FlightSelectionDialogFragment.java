/*
 * Shows the flight list for a multi-city trip as a dialog screen. onCreateView inflates the layout
 * and wires a FlightListAdapter over the shared items list, with this fragment as its callback. It
 * then sets up an outbound-type toolbar whose back arrow pops the screen, and finally asks
 * pickerDialog to build the trip items. The confirm button is always hidden here, and info taps
 * from the list arrive in onInfo.
 */
package app.flights.results;

import app.AppFragment;
import app.callbacks2.AdditionalInfoCallback;
import app.booking.flights.FlightListAdapter;
import app.booking.flights.FlightSelectionType;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fragments.selectflight.SelectFlightToolbar;
import aero.developer.itravel.foo.objects.AdditionalInformation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FlightSelectionDialogFragment extends AppFragment implements SelectionMarker, AdditionalInfoCallback {

    public SelectFlightToolbar toolbar;

    /**
     * Must be assigned before the view is created. onCreateView reads it at once and throws if it is null.
     */
    public MultiCityItemsBuilder pickerDialog;

    public FlightListAdapter adapter;
    public List<Object> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.flights_dialog_fragment, container, false);

        TextView confirmTextView = rootView.findViewById(R.id.confirmTextView);

        // items is still empty here, so the adapter is built before any trip items exist; the
        // weather flag is the first read of pickerDialog.
        adapter = new FlightListAdapter(getContext(), items, this, pickerDialog.hasCityWeatherForecast(), true, false, true);

        RecyclerView flightsListRecyclerView = rootView.findViewById(R.id.flightsListRecyclerView);
        flightsListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        flightsListRecyclerView.setHasFixedSize(true);
        flightsListRecyclerView.setAdapter(adapter);

        toolbar = rootView.findViewById(R.id.flightsToolbar);

        toolbar.showNavigation();

        toolbar.setType(FlightSelectionType.OUTBOUND_OBJECT);

        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        // Runs last, once adapter and toolbar are assigned; the builder was handed this fragment
        // when the results screen created it.
        pickerDialog.buildTripItems();

        confirmTextView.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onInfo(AdditionalInformation additionalInformation) {

        // The cabin is read from the current booking session at the moment of the tap.
        TravelUtils.showAdditionalDetails(getActivity(), additionalInformation, false, FlightSelectionType.OUTBOUND_OBJECT, false, 0, AppController.getBookingSession().getCabin());

    }
}
