/*
 * Shows a card of the user's trips that depart within the next seven days, filled with up to three
 * trip forms. Bookings come from the shared UserProfile singleton, which this view observes from
 * inflation until it is detached. Each change rebinds the list, but only after bindTrips has
 * supplied a host activity. bindTrips first calls refreshNextWeekTrips, which rebuilds the
 * seven-day list through getNextWeekTrips, marks upcoming bookings and sets the card's click
 * handler. It then replaces the forms and decides the card's visibility.
 */
package aero.developer.itravel.foo.customviews.mytripsv2;

import app.booking.tasks.DialogHelper;
import app.boarding.FlightDepartureComparator;
import app.checkin.flow.DepartureTimeComparator;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.UserProfile;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import androidx.fragment.app.FragmentActivity;

import app.itinerary.util.ItineraryUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ThisWeekTrips extends LinearLayout implements Observer {
    public CardView cardView;
    public LinearLayout nextWeekTripLayout;

    /**
     * Bookings chosen by getNextWeekTrips, sorted by departure; null until the first refresh.
     */
    public List<Book> nextWeekTrips;
    /**
     * Reloaded from UserProfile inside getNextWeekTrips, so refreshNextWeekTrips loops over the
     * list fetched just before it.
     */
    public List<Book> allBookings;

    public FragmentActivity host;

    /**
     * Passed to each TripsForm built in bindTrips, so setHome must run before binding to take
     * effect.
     */
    public boolean home = false;

    public ThisWeekTrips(Context context) {
        super(context);
        initViews();
    }

    public ThisWeekTrips(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ThisWeekTrips(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void initViews() {
        inflate(getContext(), R.layout.mytripsv2_this_week_trips, this);
        cardView = findViewById(R.id.card_view);
        nextWeekTripLayout = findViewById(R.id.next_week_trip_layout);

        // Paired with deleteObserver in onDetachedFromWindow; update does nothing until bindTrips
        // has set host.
        UserProfile.getInstance().addObserver(this);
        allBookings = UserProfile.getInstance().getAllBookings();
    }

    public void bindTrips(FragmentActivity host) {
        this.host = host;
        // Runs before the layout is cleared, so refresh compares against the number of forms left
        // by the previous bind.
        refreshNextWeekTrips();
        nextWeekTripLayout.removeAllViewsInLayout();
        nextWeekTripLayout.removeAllViews();

        if (nextWeekTrips == null || nextWeekTrips.isEmpty()) {
            cardView.setVisibility(GONE);
            return;
        }

        // At most three forms are added, and the card is shown only when more than three trips
        // exist. For example, 5 trips give 3 forms and a visible card, while 2 trips give 2 forms
        // and a hidden card. This overrides the visibility refresh has just set.
        int limit = 3;
        if (nextWeekTrips.size() > 3) {
            cardView.setVisibility(VISIBLE);
        } else {
            limit = nextWeekTrips.size();
            cardView.setVisibility(GONE);
        }
        for (int i = 0; i < limit; i++) {
            TripsForm form = new TripsForm(host, this.home);
            form.setBook(nextWeekTrips.get(i));
            nextWeekTripLayout.addView(form);

            // Each form is restyled after it is added, and only when the airline check passes.
            if (TravelUtils.isAirlineAI()) {
                form.applyCardLayout();
            }

        }
    }

    /**
     * Collects each booking whose first flight has not yet passed, or for a round trip whose
     * middle option has not yet departed. It sets status 1 on those bookings and sorts them. Only
     * the size of this list is used afterwards, to compare it with the forms on screen.
     */
    public void refreshNextWeekTrips() {
        nextWeekTrips = getNextWeekTrips();
        int prevCount = nextWeekTripLayout.getChildCount();
        List<Book> allBookings = this.allBookings;
        List<Book> neededBookings = new ArrayList<>();
        for (Book b : allBookings) {
            if (b != null && b.getAirReservations() != null
                    && b.getAirReservations().getOriginDestinationOptions() != null
                    && !ItineraryUtils.hasNoOptions(b)) {
                OriginDestinationOption firstOption = ItineraryUtils.getOptionAt(b, 0);
                if (!firstOption.getFlights().isEmpty()) {
                    // With 4 options, the optionCount / 2 step below gives index 2, whose first
                    // flight is taken as the round trip's departure.
                    int optionCount = b.getAirReservations().getOriginDestinationOptions().size();
                    boolean isRoundTrip = TravelUtils.isRoundTrip(b.getAirReservations().getOriginDestinationOptions());
                    Date flightDate = TravelUtils.parseDate(firstOption.getFlights().get(0).getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    long start = (new Date()).getTime();
                    // A missing date gives 0, which fails start <= end unless a round-trip date
                    // replaces it.
                    long end = flightDate != null ? flightDate.getTime() : 0;
                    if (isRoundTrip) {
                        // With 2 options this is index 1, the second option.
                        int roundTripDepartureIndex = optionCount / 2;
                        OriginDestinationOption returnOption = ItineraryUtils.getOptionAt(b, roundTripDepartureIndex);
                        Date roundTripDepartureDate = TravelUtils.parseDate(returnOption.getFlights().get(0).getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        // Keeps the first option's time when the round-trip date cannot be parsed.
                        end = roundTripDepartureDate != null ? roundTripDepartureDate.getTime() : end;
                    }

                    if (start <= end) {
                        b.setStatus(1);
                        neededBookings.add(b);
                    }
                }
            }
        }
        if (!neededBookings.isEmpty()) {
            Collections.sort(neededBookings, new DepartureTimeComparator(true));
        }

        // For example, 2 forms on screen and 3 eligible bookings make the card visible; an equal
        // or smaller count hides it.
        if (prevCount < neededBookings.size()) {
            cardView.setVisibility(VISIBLE);
        } else cardView.setVisibility(GONE);

        // The listener uses host, which bindTrips sets before calling this method.
        cardView.setOnClickListener(view -> {
            Intent intent = new Intent(host, MyTripsActivity.class);
            host.startActivity(intent);
        });
    }

    /**
     * Only for the airline checked below: squares the corners and adds 2dp margins on the left,
     * right and bottom, with none on top.
     */
    public void applyCardStyle() {
        if (TravelUtils.isAirlineAI()) {
            cardView.setRadius(0);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            int margins = DialogHelper.dpToPx(getContext(), 2);
            params.setMargins(margins, 0, margins, margins);
            cardView.setLayoutParams(params);
        }
    }

    /**
     * Returns bookings departing between now and seven days ahead, plus bookings with no first
     * flight whose last arrival, shifted by six hours, is still in the future. The result is
     * sorted with FlightDepartureComparator.
     */
    public List<Book> getNextWeekTrips() {
        Date now = new Date();
        List<Book> neededBookings = new ArrayList<>();
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.add(GregorianCalendar.DAY_OF_MONTH, 7);
        // Captured before calendar is reused for the arrival shift below, so the upper bound stays
        // seven days from now.
        Date nextSevenDays = calendar.getTime();

        allBookings = UserProfile.getInstance().getAllBookings();
        for (Book b : allBookings) {
            if (b == null || b.getAirReservations() == null
                    || b.getAirReservations().getOriginDestinationOptions() == null
                    || ItineraryUtils.hasNoOptions(b)) {
                continue;
            }

            OriginDestinationOption firstOption = ItineraryUtils.getOptionAt(b, 0);
            if (firstOption.getFlights().isEmpty()) {
                continue;
            }
            String dateString = null;
            Date flightDate = null;
            Flight firstFlight = ItineraryUtils.firstFlight(b);
            if (firstFlight != null) {
                dateString = firstFlight.getDepByPriority();
            } else {
                // With no first flight, the first flight of the last option is used by its arrival
                // time, and dateString stays null.
                OriginDestinationOption option = b.getAirReservations().getOriginDestinationOptions().get(b.getAirReservations().getOriginDestinationOptions().size() - 1);
                Flight flight = option.getFlights().get(0);
                flightDate = TravelUtils.parseDate(flight.getArrByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                if (flightDate != null) {
                    //adding 6 hours to the arrival time of the last option
                    calendar.setTime(flightDate);
                    calendar.add(GregorianCalendar.HOUR, 6);
                    flightDate = calendar.getTime();
                }
            }

            Date departureDate = TravelUtils.parseDate(dateString, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            long start = now.getTime();
            // A departure that cannot be parsed gives 0, which always passes the upper-bound
            // check. Such bookings then depend on the arrival test alone.
            long end = departureDate != null ? departureDate.getTime() : 0;
            long endAccountingTimezones = nextSevenDays.getTime();

            // For example, an arrival at 10:00 becomes 16:00. If checked at 14:00 the booking is
            // kept; at 17:00 it is dropped.
            if ((start <= end && end <= endAccountingTimezones) ||
                    (flightDate != null && end <= endAccountingTimezones && start <= flightDate.getTime())) {
                neededBookings.add(b);
            }
        }
        if (!neededBookings.isEmpty()) {
            Collections.sort(neededBookings, new FlightDepartureComparator());
        }
        return neededBookings;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops UserProfile changes from rebinding a view that is no longer on screen.
        UserProfile.getInstance().deleteObserver(this);
    }

    public void setHome(boolean home) {
        this.home = home;
    }
    @Override
    public void update(Observable observable, Object data) {
        if (host != null) {
            bindTrips(host);
        }
    }
}
