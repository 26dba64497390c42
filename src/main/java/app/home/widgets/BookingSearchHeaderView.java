/*
 * Header for search results that shows one bound's route: the origin and destination city names,
 * their codes, a departure date and a plane icon for the direction. setDep fills it from an
 * outbound OptionObject and setReturn fills it from a ReturnOption. Both take the departure
 * airport of the first flight and the arrival airport of the flight returned by
 * ItineraryUtils.flightFromEnd called with 1. Each method returns early and leaves the current
 * text as it was when the input, its flight list, the first flight or either airport is missing.
 */
package app.home.widgets;

import app.booking.support.TravelUtils;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.ReturnOption;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BookingSearchHeaderView
extends LinearLayout {
    public ImageView arrPlaneIcon;
    public TextView depDateText;
    public ImageView depPlaneIcon;
    public TextView fromAirportText;
    public TextView fromToText;
    public TextView toAirportText;

    public BookingSearchHeaderView(Context context) {
        super(context);
        // Inflates the layout into this view itself, so the findViewById calls below search the
        // inflated children and must run after it.
        BookingSearchHeaderView.inflate(this.getContext(), R.layout.bookingv2_search_results_header_2, this);
        this.fromToText = (TextView)this.findViewById(R.id.tv_from_to_Text);
        this.fromAirportText = (TextView)this.findViewById(R.id.tv_fromAirport);
        this.toAirportText = (TextView)this.findViewById(R.id.tv_toAirport);
        this.depDateText = (TextView)this.findViewById(R.id.flight_dep_date);
        this.depPlaneIcon = (ImageView)this.findViewById(R.id.airplane_dep);
        this.arrPlaneIcon = (ImageView)this.findViewById(R.id.airplane_arr);
    }

    public void setDep(OptionObject object) {
        // A null or empty flight list leaves the header unchanged rather than clearing it.
        if (object == null || object.getFlights() == null || object.getFlights().isEmpty()) {
            return;
        }
        Flight flight = (Flight)object.getFlights().get(0);
        if (flight == null) {
            return;
        }
        Airport departureAirport = flight.getDepartureAirport();
        // The cast requires flightFromEnd to return a Flight. Only the airports it yields are
        // null-checked.
        Airport arrivalAirport = ((Flight)ItineraryUtils.flightFromEnd(object, 1, object.getFlights())).getArrivalAirport();
        if (departureAirport == null || arrivalAirport == null) {
            return;
        }
        // The format string takes two arguments, the departure city and then the arrival city,
        // each named through getAirportCityByLocale.
        String fromToLabel = String.format(this.getContext().getString(R.string.booking__from_to_Text), new Object[]{departureAirport.getAirportCityByLocale(), arrivalAirport.getAirportCityByLocale()});
        this.fromToText.setText(fromToLabel);
        this.fromAirportText.setText(departureAirport.getCode());
        this.toAirportText.setText(arrivalAirport.getCode());
        // getDepByPriority must give a value in yyyy-MM-dd form. It is re-rendered with the LLL d
        // pattern in the app locale as a short month name followed by the day without a leading
        // zero.
        this.depDateText.setText(TravelUtils.formatDateInAppLocale(TravelUtils.parseDate(flight.getDepByPriority(), "yyyy-MM-dd"), "LLL d"));
        // The date text is filled in but hidden, so only the route, the codes and one icon are
        // visible.
        this.depDateText.setVisibility(View.GONE);
        // The outbound header shows the departure plane and hides the arrival plane. setReturn
        // does the reverse.
        this.depPlaneIcon.setVisibility(View.VISIBLE);
        this.arrPlaneIcon.setVisibility(View.GONE);
    }

    public void setReturn(ReturnOption returnOption) {
        if (returnOption == null || returnOption.getFlights() == null || returnOption.getFlights().isEmpty()) {
            return;
        }
        Flight flight = (Flight)returnOption.getFlights().get(0);
        if (flight == null) {
            return;
        }
        Airport departureAirport = flight.getDepartureAirport();
        Airport arrivalAirport = ((Flight)ItineraryUtils.flightFromEnd(returnOption, 1, returnOption.getFlights())).getArrivalAirport();
        if (departureAirport == null || arrivalAirport == null) {
            return;
        }
        String fromToLabel = String.format(this.getContext().getString(R.string.booking__from_to_Text), new Object[]{departureAirport.getAirportCityByLocale(), arrivalAirport.getAirportCityByLocale()});
        this.fromToText.setText(fromToLabel);
        this.fromAirportText.setText(departureAirport.getCode());
        this.toAirportText.setText(arrivalAirport.getCode());
        this.depDateText.setText(TravelUtils.formatDateInAppLocale(TravelUtils.parseDate(flight.getDepByPriority(), "yyyy-MM-dd"), "LLL d"));
        // The body matches setDep except for the icons: here the arrival plane is shown and the
        // departure plane is hidden.
        this.depDateText.setVisibility(View.GONE);
        this.depPlaneIcon.setVisibility(View.GONE);
        this.arrPlaneIcon.setVisibility(View.VISIBLE);
    }
}
