/*
 * Binds each flight of a trip to a RecyclerView card showing the date, flight number, route,
 * duration, cabin, operating airline logo and a codeshare label. Logos come from a per-adapter
 * cache keyed by operating airline code, or are otherwise loaded through DialogHelper. The cabin
 * is resolved through a chain of fallbacks: the flight's booking class, then the booking's
 * shopping data, then the flight's own cabin fields. Tapping the info icon resolves the segment's
 * flights against the full list and the booking, then hands them to the BoardingFlowListener.
 */
package app.checkin.cancel;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.checkin.ui.BoardingFlowListener;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.RoundedLetterView;
import aero.developer.itravel.foo.customviews.RouteWidget;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.BookingClassAvail;
import aero.developer.itravel.foo.objects.Flight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the trip detail flight cards.
 * Binds flight data to cards in the RecyclerView.
 */
public class FlightCardAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<Flight> flights;
    public Book booking;
    /**
     * Logo drawables keyed by operating airline code; onBindViewHolder reads this map, and a hit
     * skips loading.
     */
    public HashMap<String, Drawable> logoCache = new HashMap<>();
    public BoardingFlowListener callback;

    public FlightCardAdapter(Context context, List<Flight> flights, Book book,
                             BoardingFlowListener callback) {
        this.context = context;
        this.flights = flights;
        this.booking = book;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return flights.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final FlightCardHolder cardHolder = (FlightCardHolder) holder;
        final Flight flightSeg = flights.get(position);

        // Only the first card is drawn without a stop-over marker.
        boolean stopOvers = position != 0;

        cardHolder.statusText.setText(TravelUtils.getTimeRemainingText(flightSeg));
        // LLLL gives the standalone full month name. The digits are then converted to Western
        // form, and the title is upper-cased after being placed in the flightDateSecTitle string.
        String date = TravelUtils.formatDateLocalized(flightSeg.getDepDate(), "LLLL d, yyyy");
        date = TravelUtils.toWesternDigits(date);
        String dateFlightTitle = context.getString(R.string.flightDateSecTitle, date);
        cardHolder.flightTitle.setText(dateFlightTitle.toUpperCase());
        cardHolder.airlineNameAndNumber.setText(
                flightSeg.getOperatingAirline() + DialogHelper.stripLeadingZero(flightSeg.getFlightNumber()));

        cardHolder.routeInfo.setShowStopOver(stopOvers);
        cardHolder.routeInfo.setTripFlightData(flightSeg);

        // A stored duration in minutes is used when it is positive; zero or a negative value falls
        // back to computing the duration from the flight.
        if (flightSeg.getDurationMinutes() > 0) {
            cardHolder.durationText.setText(TravelUtils.formatMinutesAsDuration(flightSeg.getDurationMinutes()));
        } else {
            cardHolder.durationText.setText(TravelUtils.getFlightDuration(flightSeg));
        }

        String cabinCode = null;
        // The first choice is the cabin class name mapped from the first booking class code; a
        // missing or empty list leaves it null.
        if (flightSeg.getBookingClassAvails() != null && !flightSeg.getBookingClassAvails().isEmpty()) {
            cabinCode = TravelUtils.getCabinClassName(
                    flightSeg.getBookingClassAvails().get(0).getCode());
        }

        if (cabinCode == null || cabinCode.length() == 0) {
            Book book = booking;
            // The condition is true when the booking has either a return or an outbound shopping
            // object; return is checked first, and outbound only when return is null. In that case
            // the cabin comes from the booking's flight with the same number, and it stays empty
            // if no such flight is found.
            if ((book.getShoppingReturnObject() == null ?
                    book.getShoppingOutboundObject() : book.getShoppingReturnObject()) != null) {
                Flight flight = TravelUtils.findFlightByNumber(booking, flightSeg.getFlightNumber());
                if (flight != null) {
                    cabinCode = flight.getCabin();
                }
            } else {
                // Without shopping data, the segment's cabin class name is used, then its raw
                // cabin when that name is null; an empty name is kept as it is.
                cabinCode = flightSeg.getCabinClassName();
                if (cabinCode == null) {
                    cabinCode = flightSeg.getCabin();
                }
            }
        }

        cardHolder.tripTypeText.setVisibility(View.VISIBLE);
        cardHolder.tripTypeText.setText(cabinCode);

        cardHolder.bottomContainer.setVisibility(View.VISIBLE);

        String operator = flightSeg.getOperatingAirline();
        cardHolder.logoCodeView.setTitleText(operator);

        // The label is decided over the whole flight list, so every card shows or hides it
        // together.
        if (TravelUtils.hasAnyOtherAirlineFlight(getFlights(this))) {
            cardHolder.codeShareLabel.setVisibility(View.VISIBLE);
        } else {
            cardHolder.codeShareLabel.setVisibility(View.GONE);
        }

        BookingHelper.setOperatorText(cardHolder.operatedByText, operator);

        // A cached logo replaces the letter badge; a miss starts a load whose FlightImageLoader
        // receives this holder and the operator code.
        if (logoCache.get(operator) != null) {
            cardHolder.logoImageView.setImageDrawable(logoCache.get(operator));
            cardHolder.logoCodeView.setVisibility(View.GONE);
        } else {
            FlightImageLoader imageListener = new FlightImageLoader(cardHolder, operator);
            DialogHelper.loadDestinationImage(operator, cardHolder.logoImageView, imageListener);
        }

        // The info icon appears only for airlines that DialogHelper flags for extra flight
        // information, and only before departure; the click listener captures the segment bound
        // here.
        if (DialogHelper.isAdditionalFlightInfoAirline(getContext(this), operator) &&
                !BookingHelper.isDeparted(flightSeg)) {
            cardHolder.infoIcon.setVisibility(View.VISIBLE);
            cardHolder.infoIcon.setOnClickListener(v -> {
                cardHolder.onInfoClick(flightSeg, v);
            });
        } else {
            cardHolder.infoIcon.setVisibility(View.GONE);
        }

        // The cancel-check-in and through-check controls are always hidden on these cards,
        // including recycled ones.
        cardHolder.cancelCheckInLabel.setVisibility(View.GONE);
        cardHolder.throughCheckButton.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ItineraryUtils.inflateLayout(parent,
                R.layout.trip_detail_flight_card_item,
                parent, false);
        return new FlightCardHolder(v);
    }

    /**
     * Static accessors that onBindViewHolder uses in place of direct field reads.
     */
    public static Context getContext(FlightCardAdapter adapter) {
        return adapter.context;
    }

    public static List getFlights(FlightCardAdapter adapter) {
        return adapter.flights;
    }

    public class FlightCardHolder extends RecyclerView.ViewHolder {
        /**
         * Explicit reference to the enclosing adapter, whose flights, booking and callback
         * onInfoClick uses.
         */
        public final FlightCardAdapter adapter = FlightCardAdapter.this;
        public TextView flightTitle;
        public TextView airlineNameAndNumber;
        public RouteWidget routeInfo;
        public TextView durationText;
        public TextView tripTypeText;
        public RoundedLetterView logoCodeView;
        public CircleImageView logoImageView;
        public TextView operatedByText;
        public TextView statusText;
        public ImageView infoIcon;
        public LinearLayout bottomContainer;
        public TextView codeShareLabel;
        public TextView cancelCheckInLabel;
        public TextView throughCheckButton;

        /**
         * Looks up every view once, so binding only has to set values.
         */
        public FlightCardHolder(View itemView) {
            super(itemView);
            flightTitle = itemView.findViewById(R.id.flightTitle);
            airlineNameAndNumber = itemView.findViewById(R.id.airlineNameAndNumber);
            routeInfo = itemView.findViewById(R.id.routeInfo);
            durationText = itemView.findViewById(R.id.txt_trip_duration);
            tripTypeText = itemView.findViewById(R.id.txt_trip_type);
            logoCodeView = itemView.findViewById(R.id.operatedByLogoCode);
            logoImageView = itemView.findViewById(R.id.operatedByLogoImage);
            operatedByText = itemView.findViewById(R.id.txt_operatedBy);
            statusText = itemView.findViewById(R.id.txt_flight_status);
            infoIcon = itemView.findViewById(R.id.info_icon);
            bottomContainer = itemView.findViewById(R.id.bottomContainer);
            codeShareLabel = itemView.findViewById(R.id.code_share_label);
            cancelCheckInLabel = itemView.findViewById(R.id.cancel_check_in_label);
            throughCheckButton = itemView.findViewById(R.id.through_check_btn);
        }

        public RoundedLetterView getLogoCodeView() {
            return logoCodeView;
        }

        public CircleImageView getLogoImageView() {
            return logoImageView;
        }

        /**
         * Resolves info for the tapped flight against the full list and the booking's ITN, then
         * hands it to onFlightInfoRequested.
         */
        public void onInfoClick(Flight flight, View view) {
            callback.onFlightInfoRequested(BookingHelper.getFlightsForSegment(flight,
                    flights, booking.getITN()));
        }
    }
}
