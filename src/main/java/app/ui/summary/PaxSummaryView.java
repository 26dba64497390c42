/*
 * Displays one passenger's details for one flight segment: date, flight number, times, seat, meal
 * and wheelchair requests. bind chooses the flight from the session's multi-city options or from
 * its one-way or return list, then fills each text view through TravelUtils lookups. A missing
 * seat, meal or wheelchair request shows a placeholder string in the disabled color. Whether the
 * seat row shows at all depends on AppConfig's seat reservation mode. The expanded flag is only
 * stored for callers and does not change the layout here.
 */
package app.ui.summary;

import app.booking.flight.ssr.SsrType;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.PricedSeatRequest;
import aero.developer.itravel.foo.objects.SimpleSSRRequest;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PaxSummaryView extends LinearLayout {

    public TextView dateText;
    public TextView flightNumberText;
    public TextView timesText;
    public TextView seatText;
    public TextView mealText;
    public TextView wheelchairText;
    public ImageView seatIcon;
    /**
     * Plain state holder read through isViewExpanded; nothing in this class changes visibility
     * from it.
     */
    public boolean expanded = false;
    public PaxSummaryView(Context context) {
        super(context);
        // Inflating with this as root attaches the layout to the view, so the lookups below search
        // this view's own children.
        View view = LinearLayout.inflate(getContext(),
                R.layout.pax_summary_details_view, this);

        dateText = (TextView) view.findViewById(R.id.date);
        flightNumberText = (TextView) view.findViewById(R.id.flight_number);
        timesText = (TextView) view.findViewById(R.id.from_to);
        seatText = (TextView) view.findViewById(R.id.seat_value);
        mealText = (TextView) view.findViewById(R.id.ssr_meal_value);
        wheelchairText = (TextView) view.findViewById(R.id.ssr_wheelchair_value);
        // The seat icon is hidden or shown together with seatText in bind.
        seatIcon = (ImageView) view.findViewById(R.id.imageView6);

    }

    /**
     * The flight comes from one of three places. In the multi-city flow it is option
     * optionSelected, leg flightIndex. Otherwise it is entry optionSelected of either the return
     * list or the one-way list, chosen by isReturn. Both indices must be in range, because
     * List.get throws otherwise.
     */
    public void bind(BookingSession session, Passenger currentPassenger, int optionSelected, int flightIndex, boolean isReturn) {
        // Read again on each bind. A value above zero shows the seat row, and zero or below hides
        // both the icon and the text.
        int seatReservationMode = aero.developer.itravel.foo.objects.AppConfig.getInstance().getSeatReservationMode();
        // In the multi-city flow optionSelected picks the option and flightIndex picks the leg;
        // the other flow ignores flightIndex.
        if(session.isMultiCityFlow()) {
            PricedSeatRequest seat;
            SimpleSSRRequest meal;
            SimpleSSRRequest wheel;

            // Only leg 0 of an option shows a date, so later legs of the same option show no date
            // line.
            if (flightIndex == 0 && session.getMultiCityOptions()!=null  && !session.getMultiCityOptions().isEmpty() && session.getMultiCityOptions().get(optionSelected)!= null)  {
                dateText.setVisibility(View.VISIBLE);
                // The pattern "MMMM dd" gives the full month name and a two-digit day, such as
                // "March 05".
                dateText.setText(TravelUtils.formatDate(session.getMultiCityOptions().get(optionSelected).getFlights().get(flightIndex).getDepDate(),"MMMM dd"));
            }
            else{
                dateText.setVisibility(View.GONE);
            }

            if (session.getMultiCityOptions()!=null  && !session.getMultiCityOptions().isEmpty() && session.getMultiCityOptions().get(optionSelected)!= null)  {
                // The regex strips leading zeros but keeps a final digit. Airline "XY" with number
                // "0042" gives "XY42", and "000" becomes "0" because the lookahead stops the match
                // before the last character.
                String flightNumber = session.getMultiCityOptions().get(optionSelected).getFlights().get(flightIndex).getAvailableAirline()
                        + session.getMultiCityOptions().get(optionSelected).getFlights().get(flightIndex).getFlightNumber().replaceFirst("^0+(?!$)", "");
                flightNumberText.setText(flightNumber);
            }

            // Times use the resource's two placeholders, departure first and then arrival.
            if (session.getMultiCityOptions()!=null) {
                String departureTime = TravelUtils.getDepartureTime(session.getMultiCityOptions().get(optionSelected).getFlights().get(flightIndex));
                String arrivalTime = TravelUtils.getArrivalTime(session.getMultiCityOptions().get(optionSelected).getFlights().get(flightIndex));
                timesText.setText(this.getResources().getString(R.string.flight_card_departureArrival_time, departureTime, arrivalTime));
            }

            if (session.getMultiCityOptions()!=null) {
                // findSeatRequest is asked for this passenger's seat on this leg; null or a null
                // seat number both lead to the placeholder.
                seat = TravelUtils.findSeatRequest(session.getMultiCityOptions().get(optionSelected).getFlights().get(flightIndex),
                        currentPassenger);
                // The seat row shows only while the reservation mode is positive, whatever the
                // passenger selected.
                if (seatReservationMode > 0) {
                    seatIcon.setVisibility(View.VISIBLE);
                    seatText.setVisibility(View.VISIBLE);
                    if (seat!=null && seat.getSeatNumber() != null) {
                        seatText.setText(seat.getSeatNumber());
                    } else {
                        seatText.setText(this.getResources().getString(R.string.no_seat_reserved));
                        // The text color is set only in this placeholder branch; the branch with a
                        // seat leaves the color as it is.
                        seatText.setTextColor(DialogHelper.getColorById(R.color.default_disabled));
                    }
                } else {
                    seatIcon.setVisibility(View.GONE);
                    seatText.setVisibility(View.GONE);
                }
            }

            // This guard checks only the option entry, not the options list itself.
            if (session.getMultiCityOptions().get(optionSelected)!=null) {
                // The meal lookup is filtered by SsrType.MEAL, and the SSR code found goes through
                // translateKey before display.
                meal = TravelUtils.findSpecialRequest(session.getMultiCityOptions().get(optionSelected).getFlights().get(flightIndex),
                        currentPassenger, SsrType.MEAL);
                if (meal!=null && meal.getSSRcode() != null) {
                    mealText.setText(TravelUtils.translateKey(meal.getSSRcode()));
                } else {
                    mealText.setText(this.getResources().getString(R.string.no_special_meal_selected));
                    mealText.setTextColor(DialogHelper.getColorById(R.color.default_disabled));
                }
            }

            if (session.getMultiCityOptions().get(optionSelected)!=null) {
                // The wheelchair lookup works the same way as the meal lookup, filtered by
                // SsrType.WHEELCHAIR.
                wheel = TravelUtils.findSpecialRequest(session.getMultiCityOptions().get(optionSelected).getFlights().get(flightIndex),
                        currentPassenger, SsrType.WHEELCHAIR);
                if (wheel!=null && wheel.getSSRcode() != null) {
                    wheelchairText.setText(TravelUtils.translateKey(wheel.getSSRcode()));
                } else {
                    wheelchairText.setText(this.getResources().getString(R.string.no_wheelchair_selected));
                    wheelchairText.setTextColor(DialogHelper.getColorById(R.color.default_disabled));
                }
            }



        }

        else {
            PricedSeatRequest seat;
            SimpleSSRRequest meal;
            SimpleSSRRequest wheel;

            // Here optionSelected is the flight's position in its list, so only the first flight
            // of a direction shows the date.
            if (optionSelected == 0)
                dateText.setVisibility(View.VISIBLE);
            else
                dateText.setVisibility(View.GONE);

            // isReturn chooses the source: false uses the one-way list and the departure date, and
            // true uses the return list and the return date.
            if (!isReturn) {
                // The date comes from the session, not the flight, so every flight in the outbound
                // direction gets the same date.
                dateText.setText(TravelUtils.formatDate(session.getDepartureDate(),"MMMM dd"));

                // Same leading-zero stripping as in the multi-city branch.
                String flightNumber = session.getOneWayFlightList().get(optionSelected).getAvailableAirline()
                        + session.getOneWayFlightList().get(optionSelected).getFlightNumber().replaceFirst("^0+(?!$)", "");
                flightNumberText.setText(flightNumber);

                String departureTime = TravelUtils.getDepartureTime(session.getOneWayFlightList().get(optionSelected));
                String arrivalTime = TravelUtils.getArrivalTime(session.getOneWayFlightList().get(optionSelected));
                timesText.setText(this.getResources().getString(R.string.flight_card_departureArrival_time, departureTime, arrivalTime));

                // Seat, meal and wheelchair follow the same placeholder rules as the multi-city
                // branch, applied to the one-way flight.
                seat = TravelUtils.findSeatRequest(session.getOneWayFlightList().get(optionSelected),
                        currentPassenger);
                if (seatReservationMode > 0) {
                    seatIcon.setVisibility(View.VISIBLE);
                    seatText.setVisibility(View.VISIBLE);
                    if (seat != null && seat.getSeatNumber() != null) {
                        seatText.setText(seat.getSeatNumber());
                    } else {
                        seatText.setText(this.getResources().getString(R.string.no_seat_reserved));
                        seatText.setTextColor(DialogHelper.getColorById(R.color.default_disabled));
                    }
                } else {
                    seatIcon.setVisibility(View.GONE);
                    seatText.setVisibility(View.GONE);
                }

                meal = TravelUtils.findSpecialRequest(session.getOneWayFlightList().get(optionSelected),
                        currentPassenger, SsrType.MEAL);
                if (meal != null && meal.getSSRcode() != null) {
                    mealText.setText(TravelUtils.translateKey(meal.getSSRcode()));
                } else {
                    mealText.setText(this.getResources().getString(R.string.no_special_meal_selected));
                    mealText.setTextColor(DialogHelper.getColorById(R.color.default_disabled));
                }

                wheel = TravelUtils.findSpecialRequest(session.getOneWayFlightList().get(optionSelected),
                        currentPassenger, SsrType.WHEELCHAIR);
                if (wheel != null && wheel.getSSRcode() != null) {
                    wheelchairText.setText(TravelUtils.translateKey(wheel.getSSRcode()));
                } else {
                    wheelchairText.setText(this.getResources().getString(R.string.no_wheelchair_selected));
                    wheelchairText.setTextColor(DialogHelper.getColorById(R.color.default_disabled));
                }
            } else {                    //iscomingFlight
                // Inbound flights all use the session's return date.
                dateText.setText(TravelUtils.formatDate(session.getReturnDate(),"MMMM dd"));
                // optionSelected must be in range for the return list, which can differ in length
                // from the one-way list.
                String flightNumber = session.getReturnFlightList().get(optionSelected).getAvailableAirline()
                        + session.getReturnFlightList().get(optionSelected).getFlightNumber().replaceFirst("^0+(?!$)", "");
                flightNumberText.setText(flightNumber);

                String departureTime = TravelUtils.getDepartureTime(session.getReturnFlightList().get(optionSelected));
                String arrivalTime = TravelUtils.getArrivalTime(session.getReturnFlightList().get(optionSelected));
                timesText.setText(this.getResources().getString(R.string.flight_card_departureArrival_time, departureTime, arrivalTime));

                // The seat lookup is the same as on the outbound side, but for the inbound flight.
                seat = TravelUtils.findSeatRequest(session.getReturnFlightList().get(optionSelected),
                        currentPassenger);
                if (seatReservationMode > 0) {
                    seatIcon.setVisibility(View.VISIBLE);
                    seatText.setVisibility(View.VISIBLE);
                    if (seat != null && seat.getSeatNumber() != null) {
                        seatText.setText(seat.getSeatNumber());
                    } else {
                        seatText.setText(this.getResources().getString(R.string.no_seat_reserved));
                        seatText.setTextColor(DialogHelper.getColorById(R.color.default_disabled));
                    }
                } else {
                    seatIcon.setVisibility(View.GONE);
                    seatText.setVisibility(View.GONE);
                }

                meal = TravelUtils.findSpecialRequest(session.getReturnFlightList().get(optionSelected),
                        currentPassenger, SsrType.MEAL);
                if (meal != null && meal.getSSRcode() != null) {
                    mealText.setText(TravelUtils.translateKey(meal.getSSRcode()));
                } else {
                    mealText.setText(this.getResources().getString(R.string.no_special_meal_selected));
                    mealText.setTextColor(DialogHelper.getColorById(R.color.default_disabled));
                }

                wheel = TravelUtils.findSpecialRequest(session.getReturnFlightList().get(optionSelected),
                        currentPassenger, SsrType.WHEELCHAIR);
                if (wheel != null && wheel.getSSRcode() != null) {
                    wheelchairText.setText(TravelUtils.translateKey(wheel.getSSRcode()));
                } else {
                    wheelchairText.setText(this.getResources().getString(R.string.no_wheelchair_selected));
                    wheelchairText.setTextColor(DialogHelper.getColorById(R.color.default_disabled));
                }
            }
        }
    }

    /**
     * Only records the flag; callers decide what expanded means for the layout.
     */
    public void setViewExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isViewExpanded() {
        return expanded;
    }
}
