/*
 * Edits a list of two to six multi-city flight legs in a RecyclerView. The view's routes list is
 * the working copy, and the adapter renders its own snapshot taken on each updateRoutes call. Each
 * row's airport and date widgets build a fresh leg and send it through updateRoute. updateRoute
 * refuses duplicates, fills an empty next departure from the edited arrival, clears dates earlier
 * than today or than a preceding leg, and then pushes the list back to the adapter. While fewer
 * than six legs exist, the adapter appends an add row after the last leg. When the feature flag is
 * on, the adapter passes every new snapshot to the departure Marker cast to
 * BookFlightSearchFragment.
 */
package aero.developer.itravel.foo.customviews;

import app.booking.flight.ssr.DividerItemDecoration;
import app.booking.search2.AvailableModifyBookSegment;
import app.booking.search2.BookFlightSearchFragment;
import app.booking.search2.Marker;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.home.widgets.RouteViewCallback;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.MultiCityRouteObject;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BookFlightMultiCityRouteView extends LinearLayout {

    /**
     * Created only in init outside edit mode, so it stays null in the layout editor.
     */
    public RouteAdapter adapter;
    /**
     * Replaced whole by setRoutes and setRoutesObject, and changed in place by addEmptyRoute,
     * removeRoute and updateRoute; rows show a change only after adapter.updateRoutes copies the
     * list.
     */
    public List<MultiCityRouteObject> routes = new ArrayList<>();
    public Marker departureAirportActions;

    public BookFlightMultiCityRouteView(Context context) {
        super(context);
        init();
    }

    public BookFlightMultiCityRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookFlightMultiCityRouteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public BookFlightMultiCityRouteView(Context context, AttributeSet attrs, int defStyle, int defStyleResId) {
        super(context, attrs, defStyle, defStyleResId);
        init();
    }

    /**
     * Returns the current moment including time of day, which is why callers compare with
     * isSameDay so that a date of today still passes as a minimum.
     */
    public static Date getDefaultMinDate() {
        Calendar date = Calendar.getInstance();
        return date.getTime();
    }

    /**
     * Seeds two blank legs, and the second copies the first's arrival, which is still null at that
     * point; nothing is set up in edit mode.
     */
    public final void init() {
        if (!isInEditMode()) {
            inflate(getContext(), R.layout.multi_city_airport_route, this);

            RecyclerView recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(new DividerItemDecoration(R.drawable.list_divider_secondary));
            recyclerView.setNestedScrollingEnabled(false);

            adapter = new RouteAdapter();
            recyclerView.setAdapter(adapter);

            // Two is also the floor that removeRoute keeps, so a fresh view never needs its add
            // row to reach a searchable state.
            for (int i=0; i<2; i++) {
                addEmptyRoute();
            }

            adapter.updateRoutes(routes);
        }
    }

    public List<MultiCityRouteObject> getRoutes() {
        return routes;
    }

    public void setDepartureAirportActions(Marker departureAirportActions) {
        this.departureAirportActions = departureAirportActions;
    }

    public static Marker getDepartureAirportActions(BookFlightMultiCityRouteView view) {
        return view.departureAirportActions;
    }

    /**
     * The focus is one-shot: onBindViewHolder resets focusedIndex to -1 as soon as that row binds,
     * after opening its next empty airport or its date picker.
     */
    public void highlightFirstInvalid() {
        int index = getFirstInvalidIndex();
        if (index > -1) {
            adapter.focusedIndex = index;
            adapter.notifyItemRangeChanged(index, 1);
        }
    }

    /**
     * Each segment's flightDate is parsed as yyyy-MM-dd; a null or empty list leaves the current
     * legs and the adapter untouched.
     */
    public void setRoutes(List<AvailableModifyBookSegment> routes) {
        if (routes != null && !routes.isEmpty()) {
            List<MultiCityRouteObject> list = new ArrayList<>();
            for (AvailableModifyBookSegment routeInfo : routes) {
                MultiCityRouteObject multiCityRouteObject = new MultiCityRouteObject();
                multiCityRouteObject.setDepAirport(routeInfo.departureAirport);
                multiCityRouteObject.setArrAirport(routeInfo.arrivalAirport);
                multiCityRouteObject.setDepartureDate(TravelUtils.parseDate(routeInfo.flightDate, "yyyy-MM-dd"));
                list.add(multiCityRouteObject);
            }
            this.routes = list;
            adapter.updateRoutes(list);
        }
    }

    /**
     * Keeps the caller's list instance itself, so later in-place edits here also show in that
     * list; null or empty input is ignored.
     */
    public void setRoutesObject(List<MultiCityRouteObject> routes) {
        if (routes != null && !routes.isEmpty()) {
            this.routes = routes;
            adapter.updateRoutes(routes);
        }
    }

    /**
     * Needs the route and every compared entry to have both airports and a date. Airports match
     * ignoring case and dates match by calendar day, so LHR to CDG at 09:00 on the 5th duplicates
     * lhr to cdg at 18:00 on the 5th. An incomplete route or an empty list gives false.
     */
    public final boolean isDuplicateRoute(MultiCityRouteObject route, List<MultiCityRouteObject> listRoutes) {
        boolean isDuplicate = false;
        int count = 0;
        if (route != null && listRoutes != null && !listRoutes.isEmpty() &&
                route.getDepAirport() != null && route.getArrAirport() != null && route.getDepartureDate() != null) {
            for (MultiCityRouteObject object : listRoutes) {
                if (object.getDepAirport() != null && object.getArrAirport() != null && object.getDepartureDate() != null) {
                    if (object.getDepAirport().equalsIgnoreCase(route.getDepAirport()) &&
                            object.getArrAirport().equalsIgnoreCase(route.getArrAirport())) {
                        if (DialogHelper.isSameDay(route.getDepartureDate(), object.getDepartureDate())) {
                            count++;
                        }
                    }
                }
            }
            isDuplicate = count > 0;
        }
        return isDuplicate;
    }

    /**
     * Does nothing at six legs. A new leg starts at the previous arrival, so [A to B, B to C]
     * gains a leg departing C. The adapter is not notified here; callers follow with
     * refreshAdapter or updateRoutes.
     */
    public final void addEmptyRoute() {
        if (routes.size() + 1 <= 6) {
            if (routes.isEmpty()) {
                routes.add(new MultiCityRouteObject());
            } else {
                MultiCityRouteObject previous = routes.get(routes.size() - 1);
                MultiCityRouteObject next = new MultiCityRouteObject();
                if (previous != null) {
                    next.setDepAirport(previous.getArrAirport());
                }
                routes.add(next);
            }
        }
    }

    /**
     * Only a missing date or arrival marks a leg invalid; a missing departure airport alone does
     * not, so that leg is skipped.
     */
    private int getFirstInvalidIndex() {
        int index = -1;
        for (MultiCityRouteObject route : routes) {
            index++;
            if (route.getDepartureDate() == null || route.getArrAirport() == null) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Ignores removal while only two legs remain, which keeps the two-leg minimum; position comes
     * from the row's holder as set at its last bind.
     */
    public static void removeRoute(BookFlightMultiCityRouteView view, int position) {
        if (view.routes.size() > 2) {
            view.routes.remove(position);
            view.adapter.updateRoutes(view.routes);
        }
    }

    public static void addEmptyRouteFor(BookFlightMultiCityRouteView view) {
        view.addEmptyRoute();
    }

    public static void refreshAdapter(BookFlightMultiCityRouteView view) {
        view.adapter.updateRoutes(view.routes);
    }

    /**
     * The old leg is removed first so the duplicate check does not match the edited leg against
     * its own previous entry, for instance when only the airports were re-selected unchanged.
     */
    public static void updateRoute(BookFlightMultiCityRouteView view, MultiCityRouteObject updatedRoute, int index) {
        MultiCityRouteObject removedItem = view.routes.remove(index);

        boolean showDuplicateError = false;
        if (view.isDuplicateRoute(updatedRoute, view.routes)) {
            showDuplicateError = true;
            // On a duplicate the old leg goes back in place and becomes updatedRoute, so the
            // chaining and date clearing below run on the previous values.
            view.routes.add(index, removedItem);
            updatedRoute = removedItem;
        } else {
            view.routes.add(index, updatedRoute);
        }

        // updating arrival of previous to departure of next route
        if (view.routes.size() > index + 1 && updatedRoute != null && updatedRoute.getArrAirport() != null) {
            MultiCityRouteObject nextRoute = view.routes.get(index + 1);
            if (nextRoute != null && nextRoute.getDepAirport() == null &&
                    ((nextRoute.getArrAirport() == null || !nextRoute.getArrAirport().equalsIgnoreCase(updatedRoute.getArrAirport())))) {

                // A next leg with no arrival always accepts the new departure; one with an arrival
                // accepts it only if the valid-route map lists that arrival among destinations
                // from the edited leg's arrival.
                boolean isValid = false;
                if (nextRoute.getArrAirport() == null) {
                    isValid = true;
                } else {
                    List<String> validAirports = AppConfig.getInstance().getMapValidRoutes() != null
                            ? AppConfig.getInstance().getMapValidRoutes().get(updatedRoute.getArrAirport()) : null;
                    if (validAirports != null && validAirports.contains(nextRoute.getArrAirport())) {
                        isValid = true;
                    }
                }

                if (isValid) {
                    MultiCityRouteObject routeFromPrev = new MultiCityRouteObject();
                    routeFromPrev.setDepartureDate(nextRoute.getDepartureDate());
                    routeFromPrev.setDepAirport(updatedRoute.getArrAirport());
                    routeFromPrev.setArrAirport(nextRoute.getArrAirport());

                    // The chained leg is written only if it would not duplicate a leg already in
                    // the list; any exception from the set is swallowed and the next leg stays as
                    // it was.
                    if (!view.isDuplicateRoute(routeFromPrev, view.routes)) {
                        try {
                            view.routes.set(index + 1, routeFromPrev);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        // clearing dates before today or before an earlier route's date
        if (!view.routes.isEmpty()) {
            Date minDate = BookFlightMultiCityRouteView.getDefaultMinDate();
            for (MultiCityRouteObject route : view.routes) {
                if (route != null && route.getDepartureDate() != null) {
                    // Legs are walked in order and minDate moves up to each kept date. With today
                    // the 10th and legs on the 12th, 11th and 15th, the 11th is cleared because it
                    // is before the 12th and not the same day, while the 15th stays.
                    if (!DialogHelper.isSameDay(route.getDepartureDate(), minDate) && !route.getDepartureDate().after(minDate)) {
                        route.setDepartureDate(null);
                    } else {
                        minDate = route.getDepartureDate();
                    }
                }
            }
        }

        view.adapter.updateRoutes(view.routes);

        if (showDuplicateError) {
            // The dialog is posted 200 ms later on a Handler bound to the calling thread's looper,
            // so it appears after the list refresh.
            new Handler().postDelayed(() -> TravelUtils.showServiceErrorDialog(
                    ItineraryUtils.getAppString(R.string.duplicate_trip_error),
                    ItineraryUtils.getAppString(R.string.dialog__dismiss),
                    view.getContext(), false), 200);
        }
    }

    /**
     * Rows 0 to size-1 are legs and the extra last row is the add row; focusedIndex and
     * animateNext are one-shot flags consumed during binding.
     */
    public class RouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<MultiCityRouteObject> routes = new ArrayList<>();
        public int focusedIndex = -1;
        /**
         * Set when the list grows from exactly two legs to more, so the first leg bound afterwards
         * briefly swipes open to reveal its delete action.
         */
        public boolean animateNext = false;

        public void updateRoutes(List<MultiCityRouteObject> routes) {
            if (routes.size() > 2 && this.routes.size() == 2) {
                animateNext = true;
            }
            try {
                // Copying the list keeps later in-place edits to the view's list from reaching the
                // displayed rows before the next call.
                this.routes = new ArrayList<>(routes);
                try {
                    // The Marker is cast to BookFlightSearchFragment; a failed cast or any error
                    // in the callback is swallowed, and notifyDataSetChanged still runs.
                    if (BookFlightSearchFragment.featureFlagEnabled && getDepartureAirportActions(BookFlightMultiCityRouteView.this) != null) {
                        ((BookFlightSearchFragment) getDepartureAirportActions(BookFlightMultiCityRouteView.this)).onMultiCityRoutesChanged(this.routes);
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
            }

            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 (the add row) is the slot just after the last leg, and that slot does not
            // exist at six legs.
            if (routes.size() == 6) {
                return 0;
            } else {
                return (position == routes.size() ? 1 : 0);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(BookFlightMultiCityRouteView.this.getContext())
                        .inflate(R.layout.multi_city_route_item, parent, false);
                return new RouteViewHolder(view);
            } else {
                View view = LayoutInflater.from(BookFlightMultiCityRouteView.this.getContext())
                        .inflate(R.layout.multi_city_add_flight_item, parent, false);
                return new AddRouteViewHolder(view);
            }
        }

        @Override
        public int getItemCount() {
            // Three legs give four items with the add row last, and six legs give exactly six.
            return routes.size() == 6 ? routes.size() : routes.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            if (h instanceof RouteViewHolder) {
                boolean showDeleteButton = routes.size() > 2;
                boolean focused = position == focusedIndex;
                // Clearing the flag here means only this one bind acts on the focus, and a later
                // rebind of the row does not reopen a picker.
                if (focused) focusedIndex = -1;
                boolean animate = animateNext;
                if (animate) animateNext = false;

                RouteViewHolder holder = (RouteViewHolder) h;
                MultiCityRouteObject route = routes.get(position);
                // The minimum date is the nearest earlier leg that has a date, else now. For legs
                // [10th, none, ?], row 2 gets the 10th as its minimum.
                Date minimumDate = BookFlightMultiCityRouteView.getDefaultMinDate();
                if (routes != null && !routes.isEmpty() && routes.size() > position && position > 0) {
                    for (int i = position - 1; i >= 0; i--) {
                        MultiCityRouteObject r = routes.get(i);
                        if (r != null && r.getDepartureDate() != null) {
                            minimumDate = r.getDepartureDate();
                            break;
                        }
                    }
                }
                // The stored position is what delete and readRouteFromViews use, so it must be
                // refreshed on every bind.
                holder.position = position;
                holder.route = route;
                holder.dateWidget.setMinDate(minimumDate);
                holder.airportRouteView.configure(true, getDepartureAirportActions(BookFlightMultiCityRouteView.this));
                holder.airportRouteView.setDepartureAirport(TravelUtils.findAirportByCode(route.getDepAirport()));
                holder.airportRouteView.setArrivalAirport(TravelUtils.findAirportByCode(route.getArrAirport()));
                if (route.getDepartureDate() != null) {
                    holder.dateWidget.setDate(route.getDepartureDate());
                } else {
                    holder.dateWidget.clear();
                }
                // Uses position + 1, so the first leg is labelled 1.
                holder.flightNumberText.setText(getContext().getString(R.string.mytripsv2__flight_text) + " " + (position + 1));
                if (showDeleteButton) {
                    // Enable swipe
                    holder.swipeLayout.setSwipeEnabled(true);
                    if (animate) {
                        // The 400 ms delay lets the row lay out before it opens its swipe and then
                        // closes it.
                        new Handler().postDelayed(() -> holder.animateSwipe(), 400);
                    }
                } else {
                    // disable swipe
                    holder.swipeLayout.close();
                    // Closing before disabling keeps a row from staying swiped open once only two
                    // legs remain.
                    holder.swipeLayout.setSwipeEnabled(false);
                }
                if (focused) {
                    // Open the next step
                    if (route.getDepAirport() == null || route.getArrAirport() == null) {
                        holder.airportRouteView.openNextEmptyAirport();
                    } else if (route.getDepartureDate() == null) {
                        holder.dateWidget.performClick();
                    }
                }
            }
        }

        class AddRouteViewHolder extends RecyclerView.ViewHolder {

            AddRouteViewHolder(View itemView) {
                super(itemView);
                // addEmptyRoute does nothing at six legs; at that count this row is not shown
                // anyway.
                itemView.setOnClickListener(view -> {
                    addEmptyRouteFor(BookFlightMultiCityRouteView.this);
                    refreshAdapter(BookFlightMultiCityRouteView.this);
                });
            }
        }

        public class RouteViewHolder extends RecyclerView.ViewHolder {

            /**
             * Stays -1 until the first bind, and the delete action ignores clicks while it is
             * negative.
             */
            public int position = -1;
            public MultiCityRouteObject route;
            public SwipeLayout swipeLayout;
            public DateWidget dateWidget;
            public SelectAirportRouteView airportRouteView;
            public TextView flightNumberText;

            public RouteViewHolder(View itemView) {
                super(itemView);
                swipeLayout = itemView.findViewById(R.id.swipe_layout);

                dateWidget = itemView.findViewById(R.id.date_widget);
                dateWidget.setTitleAndType(ItineraryUtils.getAppString(R.string.dateWidget_departure), DateWidget.DateType.DEPARTURE);
                dateWidget.setMaxDate(SelectDatesView.getMaxDate());
                // Each picked date rebuilds the whole leg from both widgets and passes it to
                // updateRoute with this row's position.
                dateWidget.setOnSelectedDate(d -> readRouteFromViews(route));

                airportRouteView = itemView.findViewById(R.id.select_airport_route_view);
                airportRouteView.setDisableReverseAirport(true);
                airportRouteView.setHints(
                        ItineraryUtils.getAppString(R.string.booking__hint_dep_city),
                        AppController.getInstance().getApplicationContext().getString(R.string.booking__hint_arr_city)
                );
                // The callback is given both this holder and the adapter.
                airportRouteView.setCallback(new RouteViewCallback(this, RouteAdapter.this));

                flightNumberText = itemView.findViewById(R.id.flight_number);

                View delete = itemView.findViewById(R.id.delete_action);
                delete.setOnClickListener(view -> {
                    if (position >= 0) {
                        // delete item
                        BookFlightMultiCityRouteView.removeRoute(BookFlightMultiCityRouteView.this, position);
                    }
                });
            }

            public void animateSwipe() {
                swipeLayout.open(true);
                // Closes after the same 400 ms used for the delayed open in onBindViewHolder.
                new Handler().postDelayed(() -> swipeLayout.close(true), 400);
            }

            /**
             * Reads the widgets into a new leg, with null for unset fields, and passes it to
             * updateRoute. The passed leg is the one held in the view's list, so it is left as it
             * is and goes back unchanged when updateRoute refuses a duplicate.
             */
            public final void readRouteFromViews(MultiCityRouteObject route) {
                route = new MultiCityRouteObject();
                if (airportRouteView.getDepartureAirport() != null) {
                    route.setDepAirport(airportRouteView.getDepartureAirport().getCode());
                } else {
                    route.setDepAirport(null);
                }
                if (airportRouteView.getArrivalAirport() != null) {
                    route.setArrAirport(airportRouteView.getArrivalAirport().getCode());
                } else {
                    route.setArrAirport(null);
                }
                // A cleared date widget is expected to give null here, which leaves the leg
                // undated and shows it as invalid to getFirstInvalidIndex.
                route.setDepartureDate(dateWidget.getDate());

                // Apply updates
                BookFlightMultiCityRouteView.updateRoute(BookFlightMultiCityRouteView.this, route, position);
            }
        }
    }
}
