/*
 * Lists every leg of every flight-info detail from the parcelable "travelapiflifo" argument in a
 * vertical list. The hosting CheckFlightStatusResultActivity, cast in onCreate, provides the
 * header image view and the toolbar title view. Both are filled from the first detail's legs: the
 * image from its first leg's arrival airport, and the title from the first leg's departure city
 * and the arrival city of the leg that getFromEnd returns. onResume records the screen view, sets
 * the activity title and reads the argument again.
 */
package app.flightstatus;

import aero.developer.iTravel.lao.R;

import app.AppFragment;
import app.BookingHelper;
import app.flight.FlightLegAdapter;
import app.booking.tasks.DialogHelper;
import app.itinerary.util.ItineraryUtils;

import aero.developer.itravel.foo.flightstatusv2.CheckFlightStatusResultActivity;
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

import java.util.ArrayList;
import java.util.List;

public class FlightStatusListFragment extends AppFragment {

  /**
   * Starts as an empty object; getParcelable replaces it and returns null when the key is absent.
   */
  public TravelApiFlifo flightInfo = new TravelApiFlifo();
  public CheckFlightStatusResultActivity activity;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.check_flight_status_list, container, false);

    if (this.getArguments() != null) {
      flightInfo = this.getArguments().getParcelable("travelapiflifo");
    }

    RecyclerView legList = view.findViewById(R.id.flight_status_list);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    legList.setLayoutManager(layoutManager);

    List<FlightLegInfo> legs = new ArrayList<>();
    if (this.flightInfo != null) {
      for (FlightInfoDetail detail : this.flightInfo.getFlightInfoDetails()) {
        // The legs of all details are added in order to one flat list.
        legs.addAll(detail.getFlightLegInfos());
      }
    }
    FlightLegAdapter adapter = new FlightLegAdapter(legs);
    legList.setAdapter(adapter);

    // Used when there are no details or no first legs, so the image loader still receives an airport.
    Airport fallbackAirport = new Airport();
    // Relies on activity having been set in onCreate; a null activity throws here.
    boolean hasDetails = this.flightInfo != null && this.flightInfo.getFlightInfoDetails() != null && !this.flightInfo.getFlightInfoDetails().isEmpty()
        && this.flightInfo.getFlightInfoDetails().get(0).getFlightLegInfos() != null
        && !this.flightInfo.getFlightInfoDetails().get(0).getFlightLegInfos().isEmpty();
    // The first leg's arrival airport picks the header image
    DialogHelper.loadAirportImage(hasDetails
        ? this.flightInfo.getFlightInfoDetails().get(0).getFlightLegInfos().get(0).getArrivalAirport()
        : fallbackAirport, this.activity.getDestinationImageView());

    if (this.flightInfo != null && this.flightInfo.getFlightInfoDetails() != null && !this.flightInfo.getFlightInfoDetails().isEmpty()) {
      List<FlightLegInfo> legInfos = this.flightInfo.getFlightInfoDetails().get(0).getFlightLegInfos();
      if (legInfos != null && !legInfos.isEmpty()) {
        String arrivalCity = ((FlightLegInfo) ItineraryUtils.getFromEnd(legInfos, 1)).getArrivalAirport().getAirportCityByLocale();
        String departureCity = legInfos.get(0).getDepartureAirport().getAirportCityByLocale();
        // For example, departure city Paris and arrival city Rome are formatted into the trip_to
        // string resource in that order.
        String title = this.getResources().getString(R.string.flightstatus__trip_to, departureCity, arrivalCity);
        this.activity.getToolbarTitleView().setText(title);
      }
    }
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Throws ClassCastException unless getActivity() returns a CheckFlightStatusResultActivity.
    this.activity = (CheckFlightStatusResultActivity) this.getActivity();
    // activity is assigned before super.onCreate; getActivity() already works here because the
    // fragment is attached before onCreate.
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Records the screen on every resume, including a return from another screen.
    BookingHelper.trackScreen(this.getActivity(), R.string.FLIGHT_STATUS_FLIGHT_DETAILS);
    if (this.getActivity() != null) {
      this.getActivity().setTitle(R.string.flightstatus__resultpageTitle);
    }
    if (this.getArguments() != null) {
      // Read again on every resume, but the list and title were built in onCreateView, so a
      // changed argument shows only when the view is created again.
      this.flightInfo = this.getArguments().getParcelable("travelapiflifo");
    }
  }
}
