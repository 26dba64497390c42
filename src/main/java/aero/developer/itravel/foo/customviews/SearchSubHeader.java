/*
 * Displays a route heading above flight results or a trip: a from-to title using locale city
 * names, the two airport codes and the departure date. Both setListHeaderInfo overloads fill all
 * of these, one from an OptionObject and one from a FlightLegInfo. setTripHeaderInfo and
 * setTripHeaderInfoTrip instead work from a Book, hide the trip info and route line, and set only
 * the title. For a Book, the code compares the first departure code with the arrival code of the
 * last option's first flight. When they match, the trip counts as returning home and the midpoint
 * of the option list picks the turnaround leg.
 */
package aero.developer.itravel.foo.customviews;

import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.AirReservation;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.FlightLegInfo;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OriginDestinationOption;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.itinerary.util.ItineraryUtils;

import java.util.List;

public class SearchSubHeader extends LinearLayout {

    public CTextView fromAirportText;

    public CTextView toAirportText;

    public CTextView titleText;

    public CTextView flightDateText;
    public LinearLayout tripInfo;
    public View routeLine;

    public SearchSubHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    /**
     * The four text fields are cast to CTextView, so the layout must declare those ids with that
     * type or construction fails with a ClassCastException.
     */
    public final void initViews() {

        LinearLayout.inflate(getContext(), R.layout.bookingv2_search_results_header, this);

        titleText = ((CTextView) findViewById(R.id.tv_from_to_Text));
        fromAirportText = ((CTextView) findViewById(R.id.tv_fromAirport));
        toAirportText = ((CTextView) findViewById(R.id.tv_toAirport));
        flightDateText = ((CTextView) findViewById(R.id.tv_flightDate));
        tripInfo = findViewById(R.id.trip_info);
        routeLine = findViewById(R.id.routeline);
    }

    /**
     * Nothing changes unless the option has at least one flight, a non-null first flight and both
     * airports present.
     */
    public void setListHeaderInfo(OptionObject outboundOption) {

        if (outboundOption != null && outboundOption.getFlights()!=null &&!outboundOption.getFlights().isEmpty()) {

            Flight depFlight = outboundOption.getFlights().get(0);
            if (depFlight != null) {

                Airport departureAirport = depFlight.getDepartureAirport();
                // Departure comes from the first flight; arrival comes from the flight
                // flightFromEnd picks. The title uses locale city names, while the code fields show
                // airport codes.
                Airport arrivalAirport = ((Flight) ItineraryUtils.flightFromEnd(outboundOption, 1, outboundOption.getFlights())).getArrivalAirport();

                if (departureAirport != null && arrivalAirport != null) {

                    // The from-to string is formatted with the departure city first and the
                    // arrival city second.
                    String title = String.format(getContext().getString(R.string.booking__from_to_Text), departureAirport.getAirportCityByLocale(), arrivalAirport.getAirportCityByLocale());

                    titleText.setText(title);

                    fromAirportText.setText(departureAirport.getCode());
                    toAirportText.setText(arrivalAirport.getCode());

                    // The date is parsed as yyyy-MM-dd and shown as the weekday, a newline, then
                    // the short month, day and year.
                    String departureDate = TravelUtils.formatDate(TravelUtils.parseDate(depFlight.getDepByPriority(), "yyyy-MM-dd"), "EEEE\nLLL d, yyyy");
                    flightDateText.setText(departureDate);
                }
            }
        }
    }

    /**
     * A null book does nothing. Otherwise the options list must be non-empty and each option read
     * must have a first flight, because the first and last options are dereferenced without
     * checks.
     */
    public void setTripHeaderInfo(Book book) {

        if (book != null) {

            // These are hidden before the title logic runs, so a Book header never shows the extra
            // rows used by the list header.
            tripInfo.setVisibility(GONE);
            routeLine.setVisibility(GONE);
            AirReservation airResv = book.getAirReservations();

            //get first
            OriginDestinationOption option = airResv.getOriginDestinationOptions().get(0);

            //get last destination
            List<OriginDestinationOption> options = airResv.getOriginDestinationOptions();
            OriginDestinationOption optionLast = options.get(airResv.getOriginDestinationOptions().size() - 1);
            OriginDestinationOption optionFirst = options.get(0);

            //check if the trip does not end where it started
            if (!optionLast.getFlights().get(0).getArrivalAirport().getCode().equalsIgnoreCase(optionFirst.getFlights().get(0).getDepartureAirport().getCode())) {

                // For a trip that ends elsewhere, the title runs from the first departure city to
                // the arrival city of the last option's first flight. For example, AAA→BBB then
                // BBB→CCC gives the cities of AAA and CCC.
                Airport departureAirport = optionFirst.getFlights().get(0).getDepartureAirport();
                Airport arrivalAirport = optionLast.getFlights().get(0).getArrivalAirport();

                if (departureAirport != null && arrivalAirport != null) {

                    String title = String.format(getContext().getString(R.string.booking__from_to_Text), departureAirport.getAirportCityByLocale(), arrivalAirport.getAirportCityByLocale());

                    titleText.setText(title);
                }


            } else {

                Flight depFlight = option.getFlights().get(0);


                // For a trip that returns to its start, the outbound end is the first flight of
                // the option at index size / 2 - 1. With four options, two out and two back, that
                // is index 1, the last outbound leg.
                Flight lastOutboundFlight = options.get(options.size() / 2 - 1).getFlights().get(0);

                Airport departureAirport = depFlight.getDepartureAirport();
                Airport arrivalAirport = lastOutboundFlight.getArrivalAirport();

                if (departureAirport != null && arrivalAirport != null) {

                    String title = String.format(getContext().getString(R.string.booking__from_to_Text), departureAirport.getAirportCityByLocale(), arrivalAirport.getAirportCityByLocale());

                    titleText.setText(title);
                }
            }
        }
    }

    /**
     * Requires a non-null book with at least one option. The title uses mytripsv2__trip_to with a
     * single destination city.
     */
    public void setTripHeaderInfoTrip(Book book) {
        tripInfo.setVisibility(GONE);
        routeLine.setVisibility(GONE);
        AirReservation airResv = book.getAirReservations();
        List<OriginDestinationOption> options = airResv.getOriginDestinationOptions();
        //get last destination
        OriginDestinationOption optionLast = options.get(airResv.getOriginDestinationOptions().size() - 1);
        OriginDestinationOption optionFirst = options.get(0);

        if (!optionLast.getFlights().get(0).getArrivalAirport().getCode().equalsIgnoreCase(optionFirst.getFlights().get(0).getDepartureAirport().getCode())) {
            // For a trip that does not return to its start, the destination is the arrival city of
            // the last option's first flight.
            String str = getResources().getString(R.string.mytripsv2__trip_to, optionLast.getFlights().get(0).getArrivalAirport().getAirportCityByLocale());
            titleText.setText(str);
        } else {
            // For a trip that returns to its start, the option at index size / 2 is the first
            // return leg. With four options that is index 2, and its departure city is the
            // turnaround point.
            Flight returnFlight = options.get(options.size() / 2).getFlights().get(0);
            String str = getResources().getString(R.string.mytripsv2__trip_to, returnFlight.getDepartureAirport().getAirportCityByLocale());
            titleText.setText(str);
        }

    }

    public SearchSubHeader(Context context) {
        super(context);

        initViews();
    }

    /**
     * This overload reads the airports and departure time directly from a single leg, so no flight
     * list is walked. Nothing changes unless both airports are present.
     */
    public void setListHeaderInfo(FlightLegInfo outboundOption) {

        if (outboundOption != null) {

            Airport departureAirport = outboundOption.getDepartureAirport();
            Airport arrivalAirport = outboundOption.getArrivalAirport();

            if (departureAirport != null && arrivalAirport != null) {

                String title = String.format(getContext().getString(R.string.booking__from_to_Text), departureAirport.getAirportCityByLocale(), arrivalAirport.getAirportCityByLocale());

                titleText.setText(title);

                fromAirportText.setText(departureAirport.getCode());
                toAirportText.setText(arrivalAirport.getCode());

                String departureDate = TravelUtils.formatDate(TravelUtils.parseDate(outboundOption.getDepByPriority(), "yyyy-MM-dd"), "EEEE\nLLL d, yyyy");
                flightDateText.setText(departureDate);
            }
        }
    }
}
