/*
 * Handles picks on the departure airport widget and keeps the arrival widget tied to them.
 * Choosing a departure, after the DWC remapping, stores and shows it, enables the arrival widget
 * and makes the departure its filter airport. Opening the departure filter clears the departure,
 * disables the arrival widget and clears the arrival's text and selection.
 */
package app.flightstatus;

import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.customviews.AirportWidget;
import aero.developer.itravel.foo.objects.Airport;

public class DepartureAirportListener implements AirportWidget.AirportClickCallback {
  public final FlightStatusByAirportFragment fragment;

  public DepartureAirportListener(FlightStatusByAirportFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAirportSelected(Airport airport) {
    // DWC is searched as DXB
    if (airport.getCode().equalsIgnoreCase("DWC"))
      airport = TravelUtils.findAirportByCode("DXB");

    FlightStatusByAirportFragment.getDepartureWidget(fragment).setSelectedAirport(airport);
    FlightStatusByAirportFragment.getDepartureWidget(fragment).setText(airport);

    // The arrival widget is enabled again once a departure is chosen here, and its filter follows
    // the new departure.
    FlightStatusByAirportFragment.getArrivalWidget(fragment).setEnabled(true);

    FlightStatusByAirportFragment.getArrivalWidget(fragment).setFilterAirport(airport);
  }

  @Override
  public void onFilterOpen() {
    FlightStatusByAirportFragment.getDepartureWidget(fragment).setText(null);
    FlightStatusByAirportFragment.getDepartureWidget(fragment).setSelectedAirport(null);

    // The arrival is reset as well, because its filter came from the departure that is being
    // cleared.
    FlightStatusByAirportFragment.getArrivalWidget(fragment).setEnabled(false);
    FlightStatusByAirportFragment.getArrivalWidget(fragment).setText(null);
    FlightStatusByAirportFragment.getArrivalWidget(fragment).setSelectedAirport(null);
  }
}
