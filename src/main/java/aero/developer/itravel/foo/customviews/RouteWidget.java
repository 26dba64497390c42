/*
 * Fills a route row with departure and arrival airport codes and times, taken from an
 * OptionObject's flight list, a single Flight, a FlightDetails or a plain pair of codes. Each
 * setter writes into child views that initViews looks up after inflating the layout, so the
 * setters rely on initViews having run outside edit mode. The showStopOver flag, set separately,
 * decides in several setters which point gets the layover circle and how the row width is split
 * between the emptyBlock and routeBlock children. The flag must be set before the setter that
 * reads it. Arrival times get a day-difference suffix when the arrival falls on a later day.
 */
package aero.developer.itravel.foo.customviews;

import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.flightstatus.FlightDetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A widget that displays airports and times involved in a flight
 */
public class RouteWidget extends LinearLayout {

    public TextView fromAirportView;
    public TextView toAirportView;

    public TextView fromTimeView;
    public TextView toTimeView;

    public OptionObject optionObject;  // Data source to display
    /**
     * Read only at the moment a setter runs; changing it does not lay out again what is already
     * shown.
     */
    public boolean showStopOver = false;

    public LinearLayout toContainer;
    public LinearLayout fromContainer;

    public RouteWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RouteWidget(Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        // Inflating into this view attaches the layout's children directly, so the findViewById
        // calls below search those children.
        inflate(getContext(), R.layout.routewidget, this);  // Inflate from XML

        // In the layout editor the lookups and population are skipped, so the view fields stay
        // null there.
        if (!isInEditMode()) {
            fromContainer = findViewById(R.id.from);
            toContainer = findViewById(R.id.to);

            // Get references to the views
            fromAirportView = findViewById(R.id.tv_fromAirport);
            toAirportView = findViewById(R.id.tv_toAirport);
            fromTimeView = findViewById(R.id.tv_fromtime);
            toTimeView = findViewById(R.id.tv_totime);

            // During construction optionObject is still null, so this call does nothing;
            // setOptionObject calls it again once data exists.
            updateViews();  // Populate the views with the current data source
        }
    }

    /**
     * The first flight supplies the departure code and time. The arrival code comes from
     * ItineraryUtils.getFromEnd(flights, 1), while the arrival time and day difference come from
     * the element at the last index in the loop. With a single flight, index 0 is both first and
     * last, so both loop branches run on it.
     */
    public final void updateViews() {
        if (optionObject != null) {

            List<Flight> flights = this.optionObject.getFlights();
            int dayDifference = 0;
            String depTimeString = "";
            String arrTimeString = "";

            // With a null or empty list, the arrival view is still set, to an empty string, while
            // the departure views keep their earlier text.
            if (flights != null && !flights.isEmpty()) {

                Airport fromAirport = flights.get(0).getDepartureAirport();

                if (fromAirport != null) {
                    fromAirportView.setText(fromAirport.getCode());
                }
                Flight lastFlight = ItineraryUtils.getFromEnd(flights, 1);
                Airport arrAirport = lastFlight.getArrivalAirport();

                if (arrAirport != null) {
                    toAirportView.setText(arrAirport.getCode());
                }

                for (int index = 0; index < flights.size(); index ++) {
                    Flight currentFlight = flights.get(index);

                    if (index == 0) {
                        depTimeString = currentFlight.getReadableDepatureDateScheduled("hh:mm aa");
                        fromTimeView.setText(depTimeString);
                    }
                    if (index == flights.size() - 1) {
                        arrTimeString = currentFlight.getReadableArrivalDateScheduled("hh:mm aa");
                        // Measures the whole trip, from the first departure to the final arrival.
                        dayDifference = TravelUtils.daysBetween(flights.get(0).getDepDate(), flights.get(index).getArrDate());
                    }
                }
            }

            // If daysBetween returns 2, the arrival text becomes the time, a space, and the
            // placeholder string formatted with "2".
            if (dayDifference > 0) {
                arrTimeString = ItineraryUtils.concatThreeStrings(arrTimeString, " ", getContext().getResources().getString(R.string.booking__search_result_time_diff_placeholder, String.valueOf(dayDifference)));
            }

            toTimeView.setText(arrTimeString);

            // Without a stopover, the empty block collapses to weight 0 and the route block gets
            // weight 1, so it takes the whole row. When showStopOver is true, the existing layout
            // params are kept.
            if (!showStopOver) {
                findViewById(R.id.emptyBlock).setVisibility(GONE);
                findViewById(R.id.emptyBlock).setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0f));
                findViewById(R.id.routeBlock).setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
    }

    public OptionObject getOptionObject() {
        return optionObject;
    }

    /**
     * Unlike the other per-flight setters, this reads both airports without null checks and
     * formats times with getDepartureDate/getArrivalDate. It changes neither container visibility
     * nor layout weights.
     */
    public void setFlight(Flight flight) {
        fromAirportView.setText(flight.getDepartureAirport().getCode());
        toAirportView.setText(flight.getArrivalAirport().getCode());

        String depTimeString = flight.getDepartureDate("hh:mm aa");
        fromTimeView.setText(depTimeString);

        String arrTimeString = flight.getArrivalDate("hh:mm aa");
        int dayDiff = TravelUtils.daysBetween(flight.getDepDate(), flight.getArrDate());

        if (dayDiff > 0) {
            arrTimeString = ItineraryUtils.concatThreeStrings(arrTimeString, " ", getContext().getResources().getString(R.string.booking__search_result_time_diff_placeholder, String.valueOf(dayDiff)));
        }

        toTimeView.setText(arrTimeString);
    }

    /**
     * Uses scheduled times. Without a stopover, both ends are filled, the arrival point gets the
     * layover circle and the route block spans the row. With a stopover, the departure point gets
     * the circle and the row splits 0.75 to the empty block and 0.25 to the route block.
     * Afterwards the arrival text is rewritten with the scheduled time plus any day suffix, even
     * when the arrival airport is null, so that view always ends with the suffixed value.
     */
    public void setFlightObject(Flight flight) {
        String depTimeString = flight.getReadableDepatureDateScheduled("hh:mm aa");
        String arrTimeString = flight.getReadableArrivalDateScheduled("hh:mm aa");

        if (!showStopOver) {
            Airport fromAirport = flight.getDepartureAirport();
            if (fromAirport != null) {
                fromAirportView.setText(fromAirport.getCode());
                fromTimeView.setText(depTimeString);
                fromContainer.setVisibility(VISIBLE);
            }

            Airport toAirport = flight.getArrivalAirport();
            if (toAirport != null) {
                toAirportView.setText(toAirport.getCode());
                toTimeView.setText(arrTimeString);
            }

            setLayoverBackground(findViewById(R.id.toPoint));

            findViewById(R.id.emptyBlock).setVisibility(GONE);
            findViewById(R.id.routeBlock).setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        else {
            Airport fromAirport = flight.getDepartureAirport();
            if (fromAirport != null) {
                fromAirportView.setText(fromAirport.getCode());
                setLayoverBackground(findViewById(R.id.fromPoint));
                fromTimeView.setText(depTimeString);

                findViewById(R.id.emptyBlock).setVisibility(VISIBLE);
                findViewById(R.id.emptyBlock).setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.75f));
                findViewById(R.id.routeBlock).setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.25f));
            }

            Airport toAirport = flight.getArrivalAirport();
            if (toAirport != null) {
                toAirportView.setText(toAirport.getCode());
                toTimeView.setText(arrTimeString);
                toContainer.setVisibility(VISIBLE);
            }
        }

        arrTimeString = flight.getReadableArrivalDateScheduled("hh:mm aa");
        int dayDiff = TravelUtils.daysBetween(flight.getDepDate(), flight.getArrDate());

        if (dayDiff > 0) {
            arrTimeString = ItineraryUtils.concatThreeStrings(arrTimeString, " ", getContext().getResources().getString(R.string.booking__search_result_time_diff_placeholder, String.valueOf(dayDiff)));
        }

        toTimeView.setText(arrTimeString);
    }

    /**
     * Same flow as setFlightObject, but with getReadableDepatureDate/getReadableArrivalDate
     * instead of the scheduled variants.
     */
    public void setFlightStatusDCS(Flight flight) {
        String depTimeString = flight.getReadableDepatureDate("hh:mm aa");
        String arrTimeString = flight.getReadableArrivalDate("hh:mm aa");

        if (!showStopOver) {
            Airport fromAirport = flight.getDepartureAirport();
            if (fromAirport != null) {
                fromAirportView.setText(fromAirport.getCode());
                fromTimeView.setText(depTimeString);
                fromContainer.setVisibility(VISIBLE);
            }

            Airport toAirport = flight.getArrivalAirport();
            if (toAirport != null) {
                toAirportView.setText(toAirport.getCode());
                toTimeView.setText(arrTimeString);
            }

            setLayoverBackground(findViewById(R.id.toPoint));

            findViewById(R.id.emptyBlock).setVisibility(GONE);
            findViewById(R.id.routeBlock).setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        else {
            Airport fromAirport = flight.getDepartureAirport();
            if (fromAirport != null) {
                fromAirportView.setText(fromAirport.getCode());
                setLayoverBackground(findViewById(R.id.fromPoint));
                fromTimeView.setText(depTimeString);

                findViewById(R.id.emptyBlock).setVisibility(VISIBLE);
                findViewById(R.id.emptyBlock).setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.75f));
                findViewById(R.id.routeBlock).setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.25f));
            }

            Airport toAirport = flight.getArrivalAirport();
            if (toAirport != null) {
                toAirportView.setText(toAirport.getCode());
                toTimeView.setText(arrTimeString);
                toContainer.setVisibility(VISIBLE);
            }
        }

        // The arrival view ends up with the actual arrival time, replacing the value written in
        // the branches above.
        arrTimeString = flight.getReadableArrivalDate("hh:mm aa");
        int dayDiff = TravelUtils.daysBetween(flight.getDepDate(), flight.getArrDate());

        if (dayDiff > 0) {
            arrTimeString = ItineraryUtils.concatThreeStrings(arrTimeString, " ", getContext().getResources().getString(R.string.booking__search_result_time_diff_placeholder, String.valueOf(dayDiff)));
        }

        toTimeView.setText(arrTimeString);
    }

    /**
     * Uses scheduled times like setFlightObject, but handles layout differently. Without a
     * stopover, the empty block is hidden and weights of 0.25 and 0.75 are assigned. With a
     * stopover, only the empty block's visibility changes and the earlier weights stay in place.
     */
    public void setScheduledFlight(Flight flight) {
        String depTimeString = flight.getReadableDepatureDateScheduled("hh:mm aa");
        String arrTimeString = flight.getReadableArrivalDateScheduled("hh:mm aa");

        if (!showStopOver) {
            Airport fromAirport = flight.getDepartureAirport();
            if (fromAirport != null) {
                fromAirportView.setText(fromAirport.getCode());
                fromTimeView.setText(depTimeString);
                fromContainer.setVisibility(VISIBLE);
            }

            Airport toAirport = flight.getArrivalAirport();
            if (toAirport != null) {
                toAirportView.setText(toAirport.getCode());
                toTimeView.setText(arrTimeString);
            }

            setLayoverBackground(findViewById(R.id.toPoint));

            findViewById(R.id.emptyBlock).setVisibility(GONE);
            findViewById(R.id.emptyBlock).setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.25f));
            findViewById(R.id.routeBlock).setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.75f));
        }
        else {
            Airport fromAirport = flight.getDepartureAirport();
            if (fromAirport != null) {
                fromAirportView.setText(fromAirport.getCode());
                setLayoverBackground(findViewById(R.id.fromPoint));
                fromTimeView.setText(depTimeString);

                findViewById(R.id.emptyBlock).setVisibility(VISIBLE);
            }

            Airport toAirport = flight.getArrivalAirport();
            if (toAirport != null) {
                toAirportView.setText(toAirport.getCode());
                toTimeView.setText(arrTimeString);
                toContainer.setVisibility(VISIBLE);
            }
        }

        arrTimeString = flight.getReadableArrivalDateScheduled("hh:mm aa");
        int dayDiff = TravelUtils.daysBetween(flight.getDepDate(), flight.getArrDate());

        if (dayDiff > 0) {
            arrTimeString = ItineraryUtils.concatThreeStrings(arrTimeString, " ", getContext().getResources().getString(R.string.booking__search_result_time_diff_placeholder, String.valueOf(dayDiff)));
        }

        toTimeView.setText(arrTimeString);
    }

    /**
     * Fills both ends from getDepartureDate/getArrivalDate with no day suffix and always marks the
     * arrival point. It toggles only the empty block's visibility from showStopOver and leaves the
     * layout weights as they were.
     */
    public void setTripFlightData(Flight f) {
        String depTimeString = f.getDepartureDate("hh:mm aa");
        String arrTimeString = f.getArrivalDate("hh:mm aa");

        Airport fromAirport = f.getDepartureAirport();
        if (fromAirport != null) {
            fromAirportView.setText(fromAirport.getCode());
            fromTimeView.setText(depTimeString);
            fromContainer.setVisibility(VISIBLE);
        }

        Airport toAirport = f.getArrivalAirport();
        if (toAirport != null) {
            toAirportView.setText(toAirport.getCode());
            toTimeView.setText(arrTimeString);
        }

        setLayoverBackground(findViewById(R.id.toPoint));

        if (showStopOver) {
            findViewById(R.id.emptyBlock).setVisibility(VISIBLE);
        }
        else {
            findViewById(R.id.emptyBlock).setVisibility(GONE);
        }
    }

    /**
     * A null argument leaves every view unchanged. Dates go through FlightDetails' own formatter
     * and TravelUtils.daysBetweenStrings, and the suffix is built with a builder instead of
     * concatThreeStrings.
     */
    public void setStatusFlightDetails(FlightDetails fd) {

        if (fd != null) {
            if (fd.getDepAirport() != null) {
                fromAirportView.setText(fd.getDepAirport().getCode());
            }

            if (fd.getArrAirport() != null) {
                toAirportView.setText(fd.getArrAirport().getCode());
            }

            String depTimeString = fd.getReadableDateScheduled(fd.getDepDate(), "hh:mm aa");
            fromTimeView.setText(depTimeString);

            String arrTimeString = fd.getReadableDateScheduled(fd.getArrDate(), "hh:mm aa");
            int dayDiff = TravelUtils.daysBetweenStrings(fd.getDepDate(), fd.getArrDate());

            if (dayDiff > 0) {
                arrTimeString = ItineraryUtils.newBuilderPair(arrTimeString, " ").append(DialogHelper.getStringFormatted(R.string.booking__search_result_time_diff_placeholder, String.valueOf(dayDiff))).toString();
            }

            toTimeView.setText(arrTimeString);
        }
    }

    /**
     * Both codes must be non-null, or nothing changes. The time views are hidden, and no setter in
     * this class makes them visible again, so later calls on the same widget show codes only.
     */
    public void setAirports(String depAirport, String arrAirport) {
        if (depAirport != null && arrAirport != null) {
            fromAirportView.setText(depAirport);
            toAirportView.setText(arrAirport);

            fromTimeView.setVisibility(GONE);
            toTimeView.setVisibility(GONE);
        }
    }

    /**
     * Sets the circular layover background on an airport point view
     */
    public final void setLayoverBackground(View point) {
        point.setBackground(DialogHelper.getDrawableById(R.drawable.routecirclelayover));
    }

    /**
     * updateViews reads showStopOver, so setShowStopOver must be called first for its value to
     * apply here.
     */
    public void setOptionObject(OptionObject optionObject) {
        this.optionObject = optionObject;
        updateViews();  // Update widget content
    }

    /**
     * Only stores the flag; nothing changes on screen until a later setter reads it.
     */
    public void setShowStopOver(boolean showStopOver) {
        this.showStopOver = showStopOver;
    }
}
