/*
 * Handles picks on the arrival airport widget. A chosen airport, after the DWC remapping, is
 * stored as the widget's selection and shown as its text, and opening the filter clears both. The
 * widget is fetched through the fragment's static getter on every callback.
 */
package app.flightstatus;

import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.customviews.AirportWidget;
import aero.developer.itravel.foo.objects.Airport;

public class ArrivalAirportListener implements AirportWidget.AirportClickCallback {
  public final FlightStatusByAirportFragment fragment;

  public ArrivalAirportListener(FlightStatusByAirportFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAirportSelected(Airport airport) {
    // DWC is searched as DXB
    if (airport.getCode().equalsIgnoreCase("DWC"))
      airport = TravelUtils.findAirportByCode("DXB");

    FlightStatusByAirportFragment.getArrivalWidget(fragment).setSelectedAirport(airport);
    FlightStatusByAirportFragment.getArrivalWidget(fragment).setText(airport);
  }

  @Override
  public void onFilterOpen() {
    // Text and selection are both cleared, so submitSearch, which checks the selection, finds no
    // arrival while the list is open.
    FlightStatusByAirportFragment.getArrivalWidget(fragment).setText(null);
    FlightStatusByAirportFragment.getArrivalWidget(fragment).setSelectedAirport(null);
  }
}
