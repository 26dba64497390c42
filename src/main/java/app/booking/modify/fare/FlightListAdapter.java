/*
 * Feeds a RecyclerView from a mixed list: String entries become header rows and OptionObject
 * entries become flight option cards. Each card is bound by copying times, flight labels, prices,
 * availability and selection state into the card's views. Binding reads session and flow flags
 * from AppController and BookFlightActivity on every bind, so a row shows those flags as they are
 * when it is bound, not when the adapter was built. The compact flag decides which card class is
 * created, and it also limits the row count to visibleCount.
 */
package app.booking.modify.fare;

import app.BookingHelper;
import app.booking.flights.FlightSelectionType;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.flight.optionview.FlightOptionView;
import app.flights.multicity.MultiCityOptionView;
import app.flights.results.FlightSelectionListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.objects.CurrencyExchange;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OptionObject;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Items mix String headers with OptionObject rows. The compact flag switches option rows from
 * FlightOptionView to MultiCityOptionView.
 */
public class FlightListAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list object itself is kept, so later changes to it show up in the counts and on
     * the next bind.
     */
    public List<Object> items;
    public FragmentActivity activity;
    public FlightSelectionType direction;
    /**
     * Fixed when the adapter is built. It is the list size when the list has 8 or fewer items or
     * the modify-booking flow is active, and 8 otherwise.
     */
    public int visibleCount;
    /**
     * Only the five-argument constructor sets this. getItemCount, getItemViewType and both create
     * and bind read it.
     */
    public boolean compact = false;
    /**
     * No constructor sets this. Each FlightOptionView takes it when created, so it must be
     * assigned before those views are made for it to take effect.
     */
    public boolean selectable = false;

    /**
     * Stays null with the three-argument constructor. It is passed unchanged to each
     * MultiCityOptionView that compact mode creates.
     */
    public FlightSelectionListener listener;

    /**
     * Example: 12 items outside the modify flow give visibleCount 8, and the same 12 items in the
     * modify flow give 12. 5 items give 5 either way, and an empty list gives 0.
     */
    public FlightListAdapter(List<Object> items, FragmentActivity activity, FlightSelectionType direction) {
        this.items = items;
        this.activity = activity;
        this.direction = direction;
        if (this.items.size() > 8) {
            if (BookFlightActivity.isModifyBookingFlow()) {
                visibleCount = this.items.size();
            } else {
                visibleCount = 8;
            }
        } else {
            visibleCount = this.items.size();
        }
    }

    /**
     * Same cap rule as the other constructor; also takes the compact flag and the listener that
     * multi-city rows need.
     */
    public FlightListAdapter(List<Object> items, FragmentActivity activity, FlightSelectionType direction, boolean compact, FlightSelectionListener listener) {
        // Fields are assigned before the cap is computed, but the cap depends only on the list
        // size and the modify-flow flag.
        this.items = items;
        this.activity = activity;
        this.direction = direction;
        this.compact = compact;
        this.listener = listener;
        if (this.items.size() > 8) {
            if (BookFlightActivity.isModifyBookingFlow()) {
                visibleCount = this.items.size();
            } else {
                visibleCount = 8;
            }
        } else {
            visibleCount = this.items.size();
        }
    }

    @Override
    public int getItemCount() {
        // The cap applies only when compact. With 12 items and visibleCount 8, compact reports 8
        // and not compact reports 12.
        return compact && items.size() > visibleCount ? visibleCount : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Type 0 is the header. When compact, type 2 is the loader; otherwise type 3 is.
        // Everything else is an option view. Each FlightOptionView reads selectable when it is
        // created.
        View view;

        if (i == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.options_list_header, parent, false);
        } else {
            if (this.compact) {
                // Compact and full lists inflate different loader layouts.
                if (i == 2) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_bottom_loader, parent, false);
                } else {
                    // The listener is fixed per view here, so a listener assigned later reaches
                    // only views created after that.
                    view = new MultiCityOptionView(activity, listener);
                }
            } else {
                if (i == 3) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_list_loader_search, parent, false);
                } else {
                    // direction is also fixed per view at creation, so changing the adapter's
                    // direction later affects only views created afterwards.
                    view = new FlightOptionView(activity, direction, selectable);
                }
            }
        }
        // Every holder is an ItemViewHolder, whatever the view type. This is what makes the cast
        // in onBindViewHolder hold.
        return new ItemViewHolder(view);
    }

    /**
     * Strings are headers. Type 2 applies only to a non-option item at the last visible position,
     * when compact, outside the modify flow, and with more items than shown. Everything else is
     * type 1.
     */
    @Override
    public int getItemViewType(int position) {
        // A String is a header at any position, including positions past visibleCount; only
        // getItemCount limits which positions are shown.
        boolean isHeader = items.get(position) instanceof String;
        if (isHeader) {
            return 0;
        } else if (!(items.get(position) instanceof OptionObject) && !BookFlightActivity.isModifyBookingFlow() && compact && (position == visibleCount - 1 && visibleCount < items.size())) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // The type is worked out again from the item and the global flags, not read from the
        // holder.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            TextView titleTextView = holder.itemView.findViewById(R.id.header_title);
            // This cast holds because type 0 is returned only for String items.
            titleTextView.setText((String) items.get(position));
        } else {
            // The holder's view class depends on compact, so binding must use the same compact
            // value that was used when the holder was created.
            if (compact) {
                // Type 2 rows are loader layouts with no option fields, so they are left unbound.
                if (getItemViewType(position) != 2) {
                    MultiCityOptionView optionView = (MultiCityOptionView) holder.itemView;
                    OptionObject object = (OptionObject) items.get(position);
                    optionView.option = object;
                    optionView.index = position;
                    // Requires a non-empty flight list. The first flight supplies departure time
                    // and aircraft, and the last supplies arrival time. With a single flight both
                    // are the same object.
                    Flight firstFlight = object.getFlights().get(0);
                    Flight lastFlight = object.getFlights().get(object.getFlights().size() - 1);
                    List<Flight> flights = object.getFlights();
                    optionView.flightNumbers.setText(TravelUtils.joinFlightLabels(flights));
                    // Both times are formatted with the same pattern string and fill the two
                    // placeholders of the departure and arrival string.
                    String departureTime = firstFlight.getReadableDepatureDateScheduled("hh:mm aa");
                    String arrivalTime = lastFlight.getReadableArrivalDateScheduled("hh:mm aa");
                    optionView.time.setText(optionView.getContext().getResources()
                            .getString(R.string.flight_card_departureArrival_time, departureTime, arrivalTime));
                    // The day counter shows only when the result is positive. Example: a result of
                    // 1 shows the placeholder filled with "1", while 0 or a negative value hides
                    // the counter.
                    int dayDifference = TravelUtils.daysBetween(firstFlight.getDepDate(), lastFlight.getArrDate());
                    if (dayDifference > 0) {
                        optionView.timeDifference.setVisibility(View.VISIBLE);
                        optionView.timeDifference.setText(optionView.getContext().getResources()
                                .getString(R.string.booking__search_result_time_diff_placeholder, String.valueOf(dayDifference)));
                    } else {
                        optionView.timeDifference.setVisibility(View.GONE);
                    }
                    String equipment = TravelUtils.getAircraftName(firstFlight);
                    optionView.equipment.setText(equipment);
                    // The code-share label shows when the helper reports any flight in the list as
                    // being operated by another airline.
                    if (TravelUtils.hasAnyOtherAirlineFlight(flights)) {
                        optionView.codeShareLabel.setVisibility(View.VISIBLE);
                    } else {
                        optionView.codeShareLabel.setVisibility(View.GONE);
                    }
                    String stops = TravelUtils.getStopsText(object);
                    if (TextUtils.isEmpty(stops)) {
                        // INVISIBLE rather than GONE keeps the slot's space, so the row layout
                        // does not shift when there is no stops text.
                        optionView.numberOfStops.setVisibility(View.INVISIBLE);
                    } else {
                        optionView.numberOfStops.setVisibility(View.VISIBLE);
                        optionView.numberOfStops.setText(stops);
                    }
                    // The modify marker shows for an option picked for modify. The red 1dp border
                    // is drawn only when the option is not also picked for multi-city; when it is
                    // picked for both, the block below draws the selection border instead.
                    if (BookFlightActivity.isModifyBookingFlow() && object.isSelectedForModifyBooking()) {
                        optionView.selectedForModifyContainer.setVisibility(View.VISIBLE);
                        if (!object.isSelectedForMultiCity()) {
                            // mutate() gives this row its own drawable state, so the red stroke is
                            // not shared with other users of the same resource.
                            GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(optionView.context,
                                    R.drawable.border_quaternary_color).mutate();
                            drawable.setStroke((int) DialogHelper.dpToPixels(1.0F), Color.RED);
                            optionView.borderContainer.setBackground(drawable);
                        } else {
                            optionView.borderContainer.setBackground(null);
                        }
                    } else {
                        optionView.selectedForModifyContainer.setVisibility(View.GONE);
                        optionView.borderContainer.setBackground(null);
                    }
                    // This block runs after the modify block, so its check image and border take
                    // precedence for an option picked for multi-city.
                    if (object.isSelectedForMultiCity()) {
                        optionView.selectedImage.setVisibility(View.VISIBLE);
                        ((GradientDrawable) ContextCompat.getDrawable(optionView.context, R.drawable.border_quaternary_color))
                                .setStroke((int) DialogHelper.dpToPixels(2.0F),
                                        ContextCompat.getColor(optionView.context, R.color.quaternary_action_color));
                        optionView.borderContainer.setBackground(
                                ContextCompat.getDrawable(optionView.context, R.drawable.border_quaternary_color));
                    } else {
                        optionView.selectedImage.setVisibility(View.GONE);
                        // Clears the border only when the modify block above did not just draw the
                        // red one.
                        if (!BookFlightActivity.isModifyBookingFlow() || !object.isSelectedForModifyBooking()) {
                            optionView.borderContainer.setBackground(null);
                        }
                    }
                }
            } else {
                if (viewType != 3) {
                    // Non-compact rows are created as FlightOptionView in onCreateViewHolder, so
                    // the cast matches for option rows.
                    FlightOptionView optionView = (FlightOptionView) holder.itemView;
                    OptionObject object = (OptionObject) items.get(position);
                    optionView.option = object;
                    optionView.position = position;
                    // As in the compact path, the flight list must be non-empty for the first and
                    // last lookups.
                    Flight firstFlight = object.getFlights().get(0);
                    Flight lastFlight = object.getFlights().get(object.getFlights().size() - 1);
                    List<Flight> flights = object.getFlights();
                    optionView.flightNumbersText.setText(TravelUtils.joinFlightLabels(flights));
                    if (TravelUtils.hasAnyOtherAirlineFlight(flights)) {
                        optionView.codeShareLabel.setVisibility(View.VISIBLE);
                    } else {
                        optionView.codeShareLabel.setVisibility(View.GONE);
                    }
                    String departureTime = firstFlight.getReadableDepatureDateScheduled("hh:mm aa");
                    String arrivalTime = lastFlight.getReadableArrivalDateScheduled("hh:mm aa");
                    optionView.timeText.setText(optionView.getContext().getResources()
                            .getString(R.string.flight_card_departureArrival_time, departureTime, arrivalTime));
                    int dayDifference = TravelUtils.daysBetween(firstFlight.getDepDate(), lastFlight.getArrDate());
                    if (dayDifference > 0) {
                        optionView.timeDifferenceText.setVisibility(View.VISIBLE);
                        optionView.timeDifferenceText.setText(optionView.getContext()
                                .getString(R.string.booking__search_result_time_diff_placeholder, String.valueOf(dayDifference)));
                    } else {
                        optionView.timeDifferenceText.setVisibility(View.GONE);
                    }
                    optionView.equipmentText.setText(TravelUtils.getAircraftName(firstFlight));
                    // Duration shows only for a positive minute count. A zero or negative count
                    // hides it but keeps its space.
                    if (object.getDurationMinutes() > 0) {
                        optionView.durationText.setVisibility(View.VISIBLE);
                        optionView.durationText.setText(TravelUtils.formatMinutesAsDuration(object.getDurationMinutes()));
                    } else {
                        optionView.durationText.setVisibility(View.INVISIBLE);
                    }
                    String stops = TravelUtils.getStopsText(object);
                    if (TextUtils.isEmpty(stops)) {
                        optionView.stopsText.setVisibility(View.INVISIBLE);
                    } else {
                        optionView.stopsText.setVisibility(View.VISIBLE);
                        optionView.stopsText.setText(stops);
                    }
                    // This price block runs only when miles redemption is off. With redemption on,
                    // the price boxes are hidden further down, after the miles text is set.
                    if (!AppController.getBookingSession().isMilesRedemptionEnabled()) {
                        // When the booking can be modified, both fare boxes stay hidden and no
                        // amount is computed.
                        if (BookFlightActivity.canModifyBooking()) {
                            optionView.priceContainer.setVisibility(View.INVISIBLE);
                            optionView.localPriceContainer.setVisibility(View.INVISIBLE);
                        } else {
                            double fare = TravelUtils.getOptionFare(object);
                            // fareCurrency stays null without fare details. A null currency never
                            // equals the SIM currency in the check below, so conversion still
                            // applies.
                            String fareCurrency;
                            if (object.getFareDetails() != null) {
                                fareCurrency = object.getFareDetails().getFareCurrency();
                            } else {
                                fareCurrency = null;
                            }
                            // Written as !(fare > 0.0), so a NaN fare hides the price as well as
                            // zero and negative fares do.
                            if (!(fare > 0.0)) {
                                optionView.priceContainer.setVisibility(View.INVISIBLE);
                            } else {
                                optionView.priceContainer.setVisibility(View.VISIBLE);
                                optionView.priceText.setText(TravelUtils.formatAmount(fare));
                                optionView.currencyText.setText(fareCurrency);
                            }
                            // The local amount is the fare multiplied by the exchange rate, used
                            // only when a rate object exists and the SIM currency differs from the
                            // fare currency. Example: a fare of 200.0 at a rate of 1.5 gives
                            // 300.0, shown after "~" and the SIM currency code. The same currency
                            // or no exchange object gives 0.0, which hides the local box.
                            CurrencyExchange exchange = AppController.getInstance().getCurrencyExchange();
                            String localCurrency = TravelUtils.getCurrencyCodeFromSim();
                            double localFare;
                            if (exchange != null && !localCurrency.equalsIgnoreCase(fareCurrency)) {
                                localFare = fare * exchange.getRateOfExchange();
                            } else {
                                localFare = 0.0;
                            }
                            if (localFare > 0.0) {
                                optionView.localCurrencyText.setText("~" + localCurrency);
                                // Direct fare selection formats the local amount with
                                // formatGroupedAmount; other flows use formatAmount.
                                if (TravelUtils.isAirlineAI()) {
                                    optionView.localPriceText.setText(TravelUtils.formatGroupedAmount(localFare));
                                } else {
                                    optionView.localPriceText.setText(TravelUtils.formatAmount(localFare));
                                }
                                optionView.localPriceContainer.setVisibility(View.VISIBLE);
                            } else {
                                optionView.localPriceContainer.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    // 2 when the first flight has no seats left or the option has no fare, outside the multi-city flow
                    int availabilityState;
                    if (!AppController.getBookingSession().isMultiCityFlow() && (object.getFlights().get(0).getSeatsAvailable() == 0
                            || object.getFareDetails() == null)) {
                        availabilityState = 2;
                    } else {
                        availabilityState = 0;
                    }
                    // Both states reset the availability view's callback to null and give it the
                    // option. Under redemption, state 2 hides the miles box and state 0 shows it.
                    if (availabilityState == 2) {
                        optionView.availabilityView.setCallback(null);
                        optionView.availabilityView.setFlight(object);
                        if (!optionView.availabilityView.isAvailable()) {
                            optionView.requestWaitLayout.setVisibility(View.GONE);
                        }
                        if (AppController.getBookingSession().isMilesRedemptionEnabled()) {
                            optionView.milesContainer.setVisibility(View.INVISIBLE);
                        }
                    } else if (availabilityState == 0) {
                        if (AppController.getBookingSession().isMilesRedemptionEnabled()) {
                            optionView.milesContainer.setVisibility(View.VISIBLE);
                        }
                        optionView.availabilityView.setCallback(null);
                        optionView.availabilityView.setFlight(object);
                        // In state 0 the request-wait layout is hidden in every case. In state 2
                        // it is hidden only when the availability view reports the option as
                        // unavailable, and otherwise keeps its current visibility.
                        optionView.requestWaitLayout.setVisibility(View.GONE);
                        if (!optionView.availabilityView.isAvailable()) {
                            optionView.requestWaitLayout.setVisibility(View.GONE);
                        }
                    }
                    // Each non-compact bind hides the date strip.
                    optionView.dateContainer.setVisibility(View.GONE);
                    // The border container is looked up by id on each bind instead of being held
                    // in a field of the view.
                    LinearLayout borderContainer = optionView.findViewById(R.id.border_container);
                    if (BookFlightActivity.isModifyBookingFlow() && object.isSelectedForModifyBooking()) {
                        optionView.selectedForModifyContainer.setVisibility(View.VISIBLE);
                        // Unlike the compact path, the border resource is used as it is, with no
                        // red stroke or mutate().
                        borderContainer.setBackground(ContextCompat.getDrawable(optionView.activity, R.drawable.border_quaternary_color));
                    } else {
                        optionView.selectedForModifyContainer.setVisibility(View.GONE);
                        borderContainer.setBackground(null);
                    }
                    // Under miles redemption, the journey miles total replaces both price boxes,
                    // which go GONE so they take no space. Without fare details the miles text is
                    // left unchanged.
                    if (AppController.getBookingSession().isMilesRedemptionEnabled()) {
                        if (object.getFareDetails() != null) {
                            double journeyMilesFare = object.getFareDetails().getJourneyMilesFare();
                            optionView.redemptionMilesText.setText(TravelUtils.formatWholeAmount(journeyMilesFare));
                        }
                        optionView.priceContainer.setVisibility(View.GONE);
                        optionView.localPriceContainer.setVisibility(View.GONE);
                    }
                    int adultCount = AppController.getBookingSession().getAdultCount();
                    // Seats needed are adults plus children. Example: 2 adults and 1 child need 3
                    // seats, so a first flight with 2 seats available makes the card unclickable
                    // below.
                    int passengerCount = AppController.getBookingSession().getChildCount() + adultCount;
                    // Only when isAirlineAI is true and the flight list is non-empty is the card
                    // disabled: this happens for zero or too few seats on the first flight,
                    // missing fare details, or an option not eligible for e-ticketing. Every other
                    // case gets the view's click listener.
                    if (TravelUtils.isAirlineAI() && object.getFlights() != null && !object.getFlights().isEmpty()
                            && (object.getFlights().get(0).getSeatsAvailable() == 0 || object.getFareDetails() == null
                            || !object.isEligibleForeTicketing()
                            || object.getFlights().get(0).getSeatsAvailable() < passengerCount)) {
                        // Setting null matters for recycled cards, which may still carry the
                        // listener from an earlier bind.
                        optionView.contentCard.setOnClickListener(null);
                    } else {
                        optionView.contentCard.setOnClickListener(optionView.clickListener);
                    }
                }
            }
        }
    }

    /**
     * A plain holder; rows reach their child views through itemView or fields of the option view
     * rather than cached holder fields.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
