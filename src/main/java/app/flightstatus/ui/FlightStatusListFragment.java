/*
 * Shows every leg of a flight-status result as a vertical list and sets the host activity's
 * destination image and toolbar title. onCreate caches the host as
 * CheckFlightStatusDCSResultActivity before the view is built, because onCreateView uses it for
 * the image and title. onCreateView reads the TravelApiFlifo stored under travelapiflifo in the
 * arguments and flattens the legs of all details into one list for FlightLegAdapter. It uses only
 * the first detail for the image and the title. onResume tracks the screen, sets the activity
 * title and reads the result from the arguments again.
 */
package app.flightstatus.ui;

import app.AppFragment;
import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.flightstatusdcs.CheckFlightStatusDCSResultActivity;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.FlightInfoDetail;
import aero.developer.itravel.foo.objects.FlightLegInfo;
import aero.developer.itravel.foo.objects.TravelApiFlifo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.apache.commons.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FlightStatusListFragment extends AppFragment {
    public CheckFlightStatusDCSResultActivity activity;
    public TravelApiFlifo flifo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.check_flight_status_list, container, false);
        Bundle fragmentData = this.getArguments();
        if (fragmentData != null) {
            // Without arguments, flifo stays null and the list gets no adapter.
            this.flifo = fragmentData.getParcelable("travelapiflifo");
        }
        RecyclerView rv = rootView.findViewById(R.id.flight_status_list);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        List<FlightLegInfo> flightLegs = new ArrayList<>();
        if (this.flifo != null) {
            List<FlightInfoDetail> flightDetails = this.flifo.getFlightInfoDetails();
            // Legs of all details are concatenated in order; for example, details with 2 and 3
            // legs give 5 rows.
            for (int i = 0; i < flightDetails.size(); i++) {
                flightLegs.addAll(flightDetails.get(i).getFlightLegInfos());
            }
            rv.setAdapter(new FlightLegAdapter(flightLegs));
            if (!CollectionUtils.isEmpty(this.flifo.getFlightInfoDetails())) {
                // The first leg of the first detail must exist, and its arrival airport chooses
                // the image.
                Airport defaultAirport = this.flifo.getFlightInfoDetails().get(0).getFlightLegInfos().get(0).getArrivalAirport();
                DialogHelper.loadAirportImage(defaultAirport, this.activity.getDestinationImageView());
            }
            List<FlightLegInfo> legs = this.flifo.getFlightInfoDetails().get(0).getFlightLegInfos();
            if (!(legs == null || legs.isEmpty())) {
                String departureCity = legs.get(0).getDepartureAirport().getAirportCityByLocale();
                // The title pairs the first leg's departure city with the arrival city of the leg
                // that ItineraryUtils.getFromEnd returns for offset 1.
                String arrivalCity = ((FlightLegInfo) ItineraryUtils.getFromEnd(legs, 1)).getArrivalAirport().getAirportCityByLocale();

                String tripTitle = getResources().getString(R.string.flightstatus__trip_to, departureCity, arrivalCity);
                this.activity.getToolbarTitleView().setText(tripTitle);
            }

        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast throws ClassCastException under any other host activity. It is assigned before
        // super.onCreate so that it is ready before onCreateView runs.
        this.activity = (CheckFlightStatusDCSResultActivity) getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        BookingHelper.trackScreen(getActivity(), R.string.FLIGHT_STATUS_FLIGHT_DETAILS);
        getActivity().setTitle(R.string.flightstatus__resultpageTitle);
        Bundle fragmentData = this.getArguments();
        if (fragmentData != null) {
            // Reads the same argument key again, which refreshes flifo but not the list or title
            // built in onCreateView.
            this.flifo = fragmentData.getParcelable("travelapiflifo");
        }
    }
}
