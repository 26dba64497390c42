/*
 * Renders one fare rule as a header plus a stack of FareRuleRow entries, reading the shared
 * booking session from AppController. bindRules first sets the header to either the multi-city
 * legs or a departure-to-arrival city pair. It then clears the container and adds fare code and
 * passenger type rows, plus a flight number row when several fare rules exist outside the
 * modify-booking flow. flowPosition selects which multi-city legs a rule covers: zero means the
 * first leg, any other value the remaining legs.
 */
package app.farerules;

import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.OutboundOption;
import aero.developer.itravel.foo.objects.farerules.FareRule;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class FareRulesView extends LinearLayout {

    public TextView headerTitle;
    public LinearLayout rulesContainer;

    public FareRulesView(Context context) {
        super(context);

        inflate(context, R.layout.fare_rules_container_view, this);
        headerTitle = findViewById(R.id.fare_rules_header_title);
        rulesContainer = findViewById(R.id.fare_rule_header_cont);
    }

    /**
     * fareRule supplies the airport codes and fare reference, fareRulesList is used only for its
     * size, and flowPosition only in the multi-city branches.
     */
    public void bindRules(FareRule fareRule, List<FareRule> fareRulesList, int flowPosition) {
        BookingSession session = AppController.getBookingSession();
        final String departureAirportCode = fareRule.getDepartureAirportCode();

        // Multi-city bookings outside modify-booking get one "City - City" line per leg under the
        // heading instead of a single city pair.
        if (session.isMultiCityFlow() && !BookFlightActivity.isModifyBookingFlow()) {
            StringBuilder headerStrBuilder = new StringBuilder(getContext().getString(
                    R.string.Fare_Restrictions_For_multicity));

            if (session.getMultiCityOptions() != null) {
                List<OutboundOption> multicityFlows = new ArrayList<>();
                // With one fare rule the header covers every leg. With several, position 0 gets
                // the first leg and any other position gets all later legs, e.g. legs A-B, B-C,
                // C-D at position 1 list B-C and C-D.
                if (fareRulesList.size() == 1) {
                    multicityFlows.addAll(session.getMultiCityOptions());
                } else {
                    if (flowPosition == 0) {
                        multicityFlows.add(session.getMultiCityOptions().get(0));
                    } else {
                        multicityFlows.addAll(session.getMultiCityOptions());
                        multicityFlows.remove(0);
                    }
                }

                // Legs with no flights or a null first flight are skipped and add no line.
                for (OptionObject optionObject : multicityFlows) {
                    if (optionObject.getFlights() == null || optionObject.getFlights().isEmpty()
                            || optionObject.getFlights().get(0) == null) {
                        continue;
                    }

                    Airport depAirport = optionObject.getFlights().get(0).getDepartureAirport();
                    Airport arrAirport;

                    // A direct leg's first flight gives both ends; for connections, the arrival
                    // comes from the flight ItineraryUtils.flightFromEnd returns with offset 1.
                    if (optionObject.isDirectFlight()) {
                        arrAirport = optionObject.getFlights().get(0).getArrivalAirport();
                    } else {
                        arrAirport = ((Flight) ItineraryUtils.flightFromEnd(optionObject, 1, optionObject.getFlights()))
                                .getArrivalAirport();
                    }

                    // A leg missing either airport adds no line, but the heading text is still
                    // shown.
                    if (depAirport != null && arrAirport != null) {
                        headerStrBuilder.append("\n").append(depAirport.getAirportCityByLocale()).append(" - ").append(arrAirport.getAirportCityByLocale());
                    }
                }
            }

            this.headerTitle.setText(headerStrBuilder.toString());
        } else {
            // Airports found by the rule's codes fall back to the session's own departure and
            // arrival airports; if either is still null, the header text is left as it was.
            final String arrivalAirportCode = fareRule.getArrivalAirportCode();
            Airport departure = TravelUtils.findAirportByCode(departureAirportCode);
            Airport arrival = TravelUtils.findAirportByCode(arrivalAirportCode);
            departure = (departure == null) ? AppController.getBookingSession().getDepAirport() : departure;
            arrival = (arrival == null) ? AppController.getBookingSession().getArrAirport() : arrival;

            if (departure != null && arrival != null) {
                this.headerTitle.setText(
                        DialogHelper.getStringFormatted(R.string.Fare_Restrictions_For,
                                new Object[]{departure.getAirportCityByLocale(), arrival.getAirportCityByLocale()})
                );
            }
        }
        // Clearing first keeps rows from piling up when the same view is bound again. Rows then go
        // in the order fare code, passenger type, optional flight number.
        this.rulesContainer.removeAllViews();

        FareRuleRow row = new FareRuleRow(getContext());
        row.setValues(DialogHelper.getStringById(R.string.Fare_Code), fareRule.getFareReference());
        this.rulesContainer.addView(row);

        // Concession bookings show the concession passenger label and all others the adult label,
        // both upper-cased.
        String passengerType = (AppController.getBookingSession().isConcessionPaxSelected()
                ? TravelUtils.getConcessionPassengerLabel(AppController.getBookingSession().getConcessionPaxType()).toUpperCase()
                : DialogHelper.getStringById(R.string.booking__adult).toUpperCase());

        row = new FareRuleRow(getContext());
        row.setValues(DialogHelper.getStringById(R.string.Passenger_Type), passengerType);
        this.rulesContainer.addView(row);

        // A single fare rule, or the modify-booking flow, gets no flight number row.
        if (!BookFlightActivity.isModifyBookingFlow() && fareRulesList.size() > 1) {
            String flightNumber;

            // Multi-city position 0 joins the first leg's flight labels. Any other position
            // gathers flights from every later leg, skipping legs whose flight list is null, and
            // joins those.
            if (session.isMultiCityFlow() && session.getMultiCityOptions() != null
                    && !session.getMultiCityOptions().isEmpty()) {
                if (flowPosition == 0) {
                    flightNumber = TravelUtils.joinFlightLabels(session.getMultiCityOptions().get(0).getFlights());
                } else {
                    List<Flight> flights = new ArrayList<>();
                    for (int i = 1; i < session.getMultiCityOptions().size(); i++) {
                        if (session.getMultiCityOptions().get(i).getFlights() != null) {
                            flights.addAll(session.getMultiCityOptions().get(i).getFlights());
                        }
                    }

                    flightNumber = TravelUtils.joinFlightLabels(flights);
                }
            } else {
                // Otherwise the first outbound flight is a candidate, and so is the first return
                // flight, but only for domestic sessions. Each is null when its option or flight
                // list is missing or empty.
                Flight outboundFlight = ((session.getOutboundOption() == null) || (session.getOutboundOption().getFlights() == null)
                        || (session.getOutboundOption().getFlights().isEmpty()) ? null
                        : session.getOutboundOption().getFlights().get(0));
                Flight inboundFlight = (!session.isDomestic()) || (session.getReturnOption() == null) || (session.getReturnOption().getFlights() == null)
                        || (session.getReturnOption().getFlights().isEmpty()) ? null
                        : session.getReturnOption().getFlights().get(0);

                // The outbound flight is used when its departure code matches the rule's, ignoring
                // case. Otherwise the return flight is used if present, and failing that the row
                // shows an empty value.
                if (departureAirportCode != null && outboundFlight != null
                        && departureAirportCode.equalsIgnoreCase(outboundFlight.getDepartureAirport().getCode())) {
                    flightNumber = TravelUtils.getFlightLabel(outboundFlight);
                } else if (inboundFlight != null) {
                    flightNumber = TravelUtils.getFlightLabel(inboundFlight);
                } else {
                    flightNumber = "";
                }
            }

            row = new FareRuleRow(getContext());
            row.setValues(DialogHelper.getStringById(R.string.Flight_Number), flightNumber);
            this.rulesContainer.addView(row);
        }
    }
}
