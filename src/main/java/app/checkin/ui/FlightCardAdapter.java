/*
 * Binds each flight of a list into a trip card and shows that flight's passengers in a nested
 * list. Each card gets a date title, a remaining-time status, the route, the duration, the cabin
 * class, the operating carrier's logo or code, a codeshare label, an optional info icon, and
 * check-in and cancel controls. The holder looks up its views once, and onBindViewHolder fills
 * them again on every bind. Because the two option flags and the logo cache are read at bind time,
 * setting them only shows on cards bound afterwards. Info clicks go to the ViewContract callback,
 * while check-in and cancel clicks cast that callback to MyFlightsFragment.
 */
package app.checkin.ui;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.booking.support.TripViewMode;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.RoundedLetterView;
import aero.developer.itravel.foo.customviews.RouteWidget;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.TripBoarding;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for trip details flight cards
 * Displays flight information with the passenger list of each flight
 */
public class FlightCardAdapter extends RecyclerView.Adapter<FlightCardAdapter.FlightCardHolder> {

    /**
     * Backing list: getItemCount returns its size and each adapter position indexes it directly.
     */
    public List<Flight> flights;
    public TripBoarding tripBoarding;
    public Book book;
    public Context context;
    /**
     * Set only in the constructor from the trip boarding's passenger list, so assigning another
     * tripBoarding later leaves this pointing at the earlier list.
     */
    public List<PassengerApi> passengers;
    /**
     * Read on every bind to show or hide the cancel label, so it must be set before the cards are
     * bound or rebound.
     */
    public boolean showCancelOption = false;
    public boolean showCheckInOption = false;
    /**
     * Replaced on every bind, so it holds only the passenger adapter of the card bound most
     * recently.
     */
    public PassengerListAdapter passengerAdapter;
    public ViewContract callback;

    // Cache of airline logos by carrier code
    public HashMap<String, Drawable> airlineLogoCache = new HashMap<>();

    public FlightCardAdapter(Context context, List<Flight> flights, Book book, TripBoarding tripBoarding, ViewContract callback) {
        this.context = context;
        this.flights = flights;
        this.callback = callback;
        // tripBoarding must not be null, since its passengers are read here.
        this.passengers = tripBoarding.getPassengerApis();
        this.book =book;
        this.tripBoarding = tripBoarding;
    }

    @Override
    public FlightCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        try {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_detail_flight_card_item, parent, false);
        } catch (Resources.NotFoundException e) {
        }

        return new FlightCardHolder(this, view);
    }

    @Override
    public void onBindViewHolder(FlightCardHolder holder, int i) {
        // The same position i is passed to the passenger adapter below as the index of this
        // flight.
        Flight flightToBind = flights.get(i);

        holder.statusView.setText(TravelUtils.getTimeRemainingText(flightToBind));
        
        // Flight date title
        try {
            // Full standalone month name, day without padding and four-digit year; the result is
            // turned into Western digits and the whole title string is upper-cased.
            String patternString = "LLLL d, yyyy";
            String dateText = TravelUtils.formatDateLocalized(flightToBind.getDepDate(), patternString);
            dateText = TravelUtils.toWesternDigits(dateText);
            // If formatting or lookup throws, the exception is swallowed and the title is not set
            // on this bind.
            holder.titleView.setText(context.getString(R.string.flightDateSecTitle, dateText).toUpperCase());
        } catch (Exception e) {

        }


        // Airline name and flight number
        holder.airlineNameView.setText(TravelUtils.getFlightLabel(flightToBind));

        // Stopovers are switched off before the flight data is given to the widget.
        holder.routeWidget.setShowStopOver(false);

        // Set trip flight data for the route widget
        holder.routeWidget.setTripFlightData(flightToBind);

        // Set flight duration - prefer Flight.getDurationMinutes() if available, otherwise calculate
        if (flightToBind.getDurationMinutes() > 0) {
            // A positive stored duration is formatted directly, for example 95 minutes; a value of
            // zero or less falls back to getFlightDuration.
            holder.durationView.setText(TravelUtils.formatMinutesAsDuration(flightToBind.getDurationMinutes()));
        } else {
            holder.durationView.setText(TravelUtils.getFlightDuration(flightToBind));
        }

        // Trip type label
        String bookCabinClass = BookingHelper.getCabinClass(getBook(this), flightToBind);
        // These views are made visible on every bind, so a recycled card always shows them.
        holder.tripTypeView.setVisibility(View.VISIBLE);
        holder.tripTypeView.setText(bookCabinClass);
        holder.bottomContainer.setVisibility(View.VISIBLE);

        // Use operating airline
        String carrierCode = flightToBind.getOperatingAirline();
        // The carrier code is shown in the letter view as the text fallback for the logo.
        holder.operatorLogoCode.setTitleText(carrierCode);

        // Show "Codeshare" label if operating != marketing
        if (TravelUtils.isMarketingMismatch(flightToBind)) {
            // Both branches set visibility, so a recycled card never keeps the label from a
            // different flight.
            holder.codeShareLabel.setVisibility(View.VISIBLE);
        } else {
            holder.codeShareLabel.setVisibility(View.GONE);
        }
        BookingHelper.setOperatorText(holder.operatedByView, carrierCode);

        // On a cache hit the stored drawable is shown and the letter view is hidden; on a miss the
        // logo is loaded into the image view and the holder and code go to the callback.
        if (airlineLogoCache.get(carrierCode) != null) {
            holder.operatorLogoImage.setImageDrawable(airlineLogoCache.get(carrierCode));
            FlightCardHolder.getOperatorLogoCode(holder).setVisibility(View.GONE);
        } else {
            DialogHelper.loadAirlineLogoWithCallback(carrierCode, FlightCardHolder.getOperatorLogoImage(holder), new DrawableDismissCallback(holder, carrierCode));
        }


        // The icon appears only for carriers with extra flight info whose flight has not departed;
        // the click handler captures this bound flight.
        if ((DialogHelper.isAdditionalFlightInfoAirline(context, carrierCode) && !BookingHelper.isDeparted(flightToBind))) {
            holder.infoIcon.setVisibility(View.VISIBLE);
            holder.infoIcon.setOnClickListener((v)-> holder.onInfoClicked(flightToBind, v));
        } else {
            holder.infoIcon.setVisibility(View.GONE);
        }

        // Setup passenger list
        passengerAdapter = new PassengerListAdapter(passengers, this.book, this.tripBoarding, i, this.callback, context);
        // Each bind attaches a new passenger adapter built with this card's position.
        FlightCardHolder.getPassengersList(holder).setAdapter(passengerAdapter);

        // Setup check-in button
        if (showCheckInOption) {
            FlightCardHolder.getCheckInButton(holder).setVisibility(View.VISIBLE);
            // The callback must be a MyFlightsFragment, or the cast throws. Check-in always opens the
            // first passenger of the trip boarding, so that list must not be empty.
            FlightCardHolder.getCheckInButton(holder).setOnClickListener(v -> {
                ((MyFlightsFragment) callback).presenter.onCheckInAction(tripBoarding.getPassengerApis().get(0), TripViewMode.CHECK_IN);
            });
        } else {
            // INVISIBLE keeps the button's space in the layout, while the cancel label below uses
            // GONE and removes its space.
            FlightCardHolder.getCheckInButton(holder).setVisibility(View.INVISIBLE);
        }

        if (showCancelOption) {
            FlightCardHolder.getCancelCheckInLabel(holder).setVisibility(View.VISIBLE);
            // This cast also requires the callback to be a MyFlightsFragment.
            FlightCardHolder.getCancelCheckInLabel(holder).setOnClickListener((v)-> ((MyFlightsFragment) callback).openCancelCheckIn());
        } else {
            FlightCardHolder.getCancelCheckInLabel(holder).setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    public Flight getFlight(int position) {
        // A negative position or an empty list gives null. A position at or beyond the size still
        // reaches get and throws; for example, position 2 of a two-flight list throws
        // IndexOutOfBoundsException.
        if (position > -1 && !flights.isEmpty()) {
            return flights.get(position);
        }

        return null;
    }

    /**
     * ViewHolder for flight card items
     */
    public static class FlightCardHolder extends RecyclerView.ViewHolder {
        /**
         * Gives the holder the context for its layout manager, and the callback, flights and book
         * used by onInfoClicked.
         */
        public final FlightCardAdapter adapter;
        public TextView titleView;
        public TextView airlineNameView;
        public RouteWidget routeWidget;
        public TextView durationView;
        public TextView tripTypeView;
        public RoundedLetterView operatorLogoCode;
        public CircleImageView operatorLogoImage;
        public TextView operatedByView;
        public TextView statusView;
        public ImageView infoIcon;
        public LinearLayout bottomContainer;
        public TextView codeShareLabel;
        public TextView cancelCheckInLabel;
        public RecyclerView passengersList;
        public TextView throughCheckButton;

        /**
         * Views are looked up once per holder here and reused across binds.
         */
        public FlightCardHolder(FlightCardAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;

            // Initialize views
            titleView = itemView.findViewById(R.id.flightTitle);
            airlineNameView = itemView.findViewById(R.id.airlineNameAndNumber);
            routeWidget = itemView.findViewById(R.id.routeInfo);
            durationView = itemView.findViewById(R.id.txt_trip_duration);
            tripTypeView = itemView.findViewById(R.id.txt_trip_type);
            operatorLogoCode = itemView.findViewById(R.id.operatedByLogoCode);
            operatorLogoImage = itemView.findViewById(R.id.operatedByLogoImage);
            operatedByView = itemView.findViewById(R.id.txt_operatedBy);
            statusView = itemView.findViewById(R.id.txt_flight_status);
            infoIcon = itemView.findViewById(R.id.info_icon);
            this.bottomContainer = itemView.findViewById(R.id.bottomContainer);
            codeShareLabel = itemView.findViewById(R.id.code_share_label);
            this.cancelCheckInLabel = itemView.findViewById(R.id.cancel_check_in_label);
            this.throughCheckButton = itemView.findViewById(R.id.through_check_btn);
            this.passengersList = itemView.findViewById(R.id.passengers_list);
            // The nested list uses a vertical LinearLayoutManager, and nested scrolling is turned
            // off so it does not scroll on its own inside the card.
            passengersList.setLayoutManager(new LinearLayoutManager(adapter.context));
            passengersList.setNestedScrollingEnabled(false);
        }
        // Getters for passenger components
        public static RecyclerView getPassengersList(FlightCardHolder holder) {
            return holder.passengersList;
        }

        public static TextView getCheckInButton(FlightCardHolder holder) {
            return holder.throughCheckButton;
        }

        public static TextView getCancelCheckInLabel(FlightCardHolder holder) {
            return holder.cancelCheckInLabel;
        }

        public static RoundedLetterView getOperatorLogoCode(FlightCardHolder holder){
            return holder.operatorLogoCode;
        }

        public static CircleImageView getOperatorLogoImage(FlightCardHolder holder){
            return holder.operatorLogoImage;
        }
        
        /**
         * Handle info icon click
         */
        public void onInfoClicked(Flight flight, View view) {
            // Sends the callback the flights that BookingHelper groups with this flight, using the
            // adapter's flight list and the book's ITN.
            adapter.callback.onFlightInfoRequested(BookingHelper.getFlightsForSegment(flight, adapter.flights, adapter.book.getITN()));
        }
    }

    /**
     * Used by onBindViewHolder to read the adapter's book for the cabin class lookup.
     */
    public static Book getBook(FlightCardAdapter adapter) {
        return adapter.book;
    }
}
