/*
 * Binds one row per passenger for a single flight, picked by flightIndex from each passenger's
 * flights. Each row shows the name, the e-ticket or an unissued notice, a seat number or initial,
 * and optional meal and wheelchair SSR lines. It also shows a seat-selection button and a check-in
 * button, whose label and visibility come from the trip's check-in state. The meal and wheelchair
 * code lists are loaded from resources in the constructor and matched in findSsrText. Button
 * clicks go through the listener, cast to MyFlightsFragment, either to its presenter or to the
 * fragment itself.
 */
package app.checkin.ui;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.booking.support.TripViewMode;

import app.itinerary.util.ItineraryUtils;

import androidx.core.content.ContextCompat;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.AutoResizeTextView;
import aero.developer.itravel.foo.customviews.RoundedLetterView;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.CheckInStatus;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.SSR;
import aero.developer.itravel.foo.objects.TripBoarding;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PassengerListAdapter extends RecyclerView.Adapter {

    /**
     * Rows map one-to-one to this list. A null entry, or a passenger with no flight at
     * flightIndex, is skipped when binding.
     */
    public List<PassengerApi> passengers;
    public Book book;
    /**
     * Index of the shown flight in every passenger's getFlights() list; the same index is used for
     * each passenger.
     */
    public int flightIndex;
    /**
     * Passed to getCheckinState and used in the airport check-in test. When it is null, the HIDDEN
     * branch computes state 0.
     */
    public TripBoarding tripBoarding;
    /**
     * Must be a MyFlightsFragment, because the click handlers cast it to reach the fragment and
     * its presenter.
     */
    public ViewContract listener;
    public Context context;
    /**
     * Filled from R.array.SpecialMealsItems and compared with the upper-cased SSR code, so only
     * upper-case entries can ever match.
     */
    public ArrayList<String> specialMealCodes = new ArrayList<>();
    /**
     * Filled from R.array.WheelChairItems and matched the same way as the meal codes.
     */
    public ArrayList<String> wheelchairCodes = new ArrayList<>();

    public PassengerListAdapter(List<PassengerApi> passengers, Book book, TripBoarding tripBoarding, int flightIndex, ViewContract listener, Context context) {
        this.passengers = passengers;
        this.book = book;
        this.flightIndex = flightIndex;
        this.tripBoarding = tripBoarding;
        this.listener = listener;
        this.context = context;
        specialMealCodes.clear();
        wheelchairCodes.clear();
        specialMealCodes.addAll(Arrays.asList(context.getResources().getStringArray(R.array.SpecialMealsItems)));
        wheelchairCodes.addAll(Arrays.asList(context.getResources().getStringArray(R.array.WheelChairItems)));
    }


    @Override
    public int getItemCount() {
        return passengers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder pHolder, final int position) {
        PassengerViewHolder holder = (PassengerViewHolder)pHolder;
        PassengerApi passenger = passengers.get(position);
        // Returns before any view is set when there is no flight data for this row.
        if (passenger == null || passenger.getFlights().size() <= this.flightIndex ||
                passenger.getFlights().get(this.flightIndex) == null) {
            return;
        }
        Flight flight = passenger.getFlights().get(this.flightIndex);
        String fullName = BookingHelper.getPassengerName(passenger);
        holder.nameView.setText(fullName);
        // For a ticketed booking the normalized e-ticket is shown, and an empty value hides the
        // line instead of showing a bare label.
        if (book.getPnrticketed()) {
            String ticketNum = TravelUtils.normalizeTicketNumber(flight.getPaxETicketForThisFlight());
            if (TextUtils.isEmpty(ticketNum)) {
                holder.ticketView.setVisibility(View.GONE);
            } else {
                holder.ticketView.setVisibility(View.VISIBLE);
                holder.ticketView.setText(context.getResources().getString(R.string.mytripsv2_eTicket_label) + " " + ticketNum);
            }
        } else {
            // An unticketed booking shows the label followed by the unissued text, in error red.
            holder.ticketView.setText(context.getString(R.string.mytripsv2_eTicket_label) + " " + context.getString(R.string.tickets_unissued_pax));
            holder.ticketView.setTextColor(ContextCompat.getColor(context, R.color.error_red));
        }
        // The first letter of the trimmed name is only a default: a known seat number replaces it
        // below, so for example 12A shows instead of the initial.
        holder.letterView.setTitleText(fullName.trim().substring(0, 1));
        holder.letterView.setBackgroundColor(TravelUtils.getAlternateRowColor(position));
        String seatNumber = flight.getSeatNumber();
        // The literal string "null" counts as missing, just like an empty value, and the seat is
        // then looked up from the booking for this passenger and flight.
        if (TextUtils.isEmpty(seatNumber) || seatNumber.equalsIgnoreCase("null")) {
            seatNumber = BookingHelper.getSeatNumberForFlight(this.book, passenger, passenger.getFlights().get(this.flightIndex));
        }
        if (!TextUtils.isEmpty(seatNumber) && !seatNumber.equalsIgnoreCase("null")) {
            holder.letterView.setTitleText(seatNumber);
        }

        // The SSR lines appear only when show_ssr_booking is true; otherwise both are hidden.
        if (context.getResources().getBoolean(R.bool.show_ssr_booking)) {
            // Type 1 asks for a meal code and type 2 for a wheelchair code.
            String mealText = findSsrText(book, passenger, flight, 1);
            String wcText = findSsrText(book, passenger, flight, 2);
            boolean hasMeal = false;
            if (mealText != null && !mealText.isEmpty()) {
                hasMeal = true;
                holder.mealIcon.setVisibility(View.VISIBLE);
                holder.mealText.setVisibility(View.VISIBLE);
                holder.mealText.setText(mealText);
            } else {
                hideMealViews(holder);
            }
            boolean hasWheelchair = false;
            if (wcText != null && !wcText.isEmpty()) {
                hasWheelchair = true;
                holder.wheelchairIcon.setVisibility(View.VISIBLE);
                holder.wheelchairText.setVisibility(View.VISIBLE);
                holder.wheelchairText.setText(wcText);
            } else {
                hideWheelchairViews(holder);
            }
            // The meal separator sits between the two lines, so it shows only when both are
            // present. When neither is present, the first separator is hidden as well.
            if (hasMeal && hasWheelchair) {
                holder.mealSeparator.setVisibility(View.VISIBLE);
            } else if (hasMeal || hasWheelchair) {
                holder.mealSeparator.setVisibility(View.GONE);
            } else {
                holder.mealSeparator.setVisibility(View.GONE);
                holder.firstSeparator.setVisibility(View.GONE);
            }
        } else {
            hideMealViews(holder);
            hideWheelchairViews(holder);
        }
        // The seat button needs merchandising to be on, an upcoming flight for the passenger and a
        // first flight in the booking, with this flight neither checked in nor departed. A tap
        // asks the presenter to open seat selection.
        if (context.getResources().getBoolean(R.bool.merchandising_enabled) &&
                BookingHelper.indexOfFirstUpcoming(passenger.getFlights()) != -1 &&
                ItineraryUtils.firstFlight(book) != null &&
                !BookingHelper.isCheckedInFlight(passenger.getFlights().get(flightIndex)) &&
                !BookingHelper.isDeparted(passenger.getFlights().get(this.flightIndex))) {
            holder.selectSeatButton.setVisibility(View.VISIBLE);
            holder.selectSeatButton.setOnClickListener(v -> ((MyFlightsFragment)this.listener).presenter.openSeatSelection());
        } else {
            holder.selectSeatButton.setVisibility(View.GONE);
        }
        // A canceled booking hides the check-in button, its separator and margin, and sets no
        // click handler.
        if (this.book.isCanceled()) {
            holder.checkInButton.setVisibility(View.GONE);
            holder.checkInSeparator.setVisibility(View.GONE);
            holder.extraMargin.setVisibility(View.GONE);
        } else {
            // CHECK_IN and BOARDING_PASS show the button with the matching label, and HIDDEN runs
            // the airport check-in test below. Any other mode changes no visibility here.
            TripViewMode vMode = BookingHelper.getCheckinState(book, this.tripBoarding, passenger, passenger.getFlights().get(this.flightIndex));
            if (vMode == TripViewMode.CHECK_IN) {
                holder.checkInButton.setVisibility(View.VISIBLE);
                holder.extraMargin.setVisibility(View.VISIBLE);
                holder.checkInSeparator.setVisibility(View.VISIBLE);
                holder.checkInButton.setText(context.getString(R.string.mytripsv2__check_in));
            } else if (vMode == TripViewMode.BOARDING_PASS) {
                holder.checkInButton.setVisibility(View.VISIBLE);
                holder.extraMargin.setVisibility(View.VISIBLE);
                holder.checkInSeparator.setVisibility(View.VISIBLE);
                holder.checkInButton.setText(context.getString(R.string.mytripsv2__boarding_pass));
            } else if (vMode == TripViewMode.HIDDEN) {
                // checkinState comes out as 0 without boarding data or a flight, and 2 when
                // check-in is blocked or the flight is not eligible. It is 1 outside the window or
                // when eligible but not yet checked in, 3 when a pass is issued, and 4 when
                // checked in.
                Book currentBook = this.book;
                TripBoarding boarding = this.tripBoarding;
                Flight checkFlight = passenger.getFlights().get(this.flightIndex);
                // A state of 2 means check-in is only offered at the airport
                int checkinState;
                if (boarding != null && checkFlight != null && !currentBook.isCanceled()) {
                    String boardingKey = TripCheckInController.findItinerary(currentBook, checkFlight);
                    // A null or empty ITN skips the blocked test, so only the window and
                    // eligibility checks apply.
                    if (currentBook.getITN() == null || currentBook.getITN().isEmpty() || !TripCheckInController.isCheckInBlocked(boardingKey, boarding)) {
                        if (BookingHelper.isWithinCheckinWindow(checkFlight)) {
                            CheckInStatus status = null;
                            if (currentBook.getCheckInStatusList() != null && !currentBook.getCheckInStatusList().isEmpty()) {
                                for (CheckInStatus candidate : currentBook.getCheckInStatusList()) {
                                    // The flight's RPH is parsed as an int so it can be compared
                                    // numerically with the status's RPH; it must therefore be a
                                    // numeric string. The first matching status wins.
                                    if (candidate.getFlightRPH() == Integer.parseInt(checkFlight.getFlightRPH())) {
                                        status = candidate;
                                        break;
                                    }
                                }
                            }
                            boolean eligible;
                            boolean checkedIn;
                            // With no matching status the flight is not eligible, which leads to
                            // state 2.
                            if (status == null) {
                                eligible = false;
                                checkedIn = false;
                            } else if (!checkFlight.isEligible(status)) {
                                checkedIn = checkFlight.getCheckedInStatus() == 2;
                                eligible = checkFlight.getCheckedInStatus() == 2 || BookingHelper.isPartialCheckInAllowed(status, currentBook);
                            } else {
                                eligible = true;
                                checkedIn = false;
                            }
                            boolean boardingPassIssued = false;
                            // Status 2 forces checkedIn. Status 3 counts as issued only when
                            // hasBoardingPass finds a pass.
                            if (checkFlight.getCheckedInStatus() == 2) {
                                checkedIn = true;
                            } else if (checkFlight.getCheckedInStatus() == 3) {
                                boardingPassIssued = BookingHelper.hasBoardingPass(checkFlight);
                            }
                            // The order of these tests settles overlaps: an eligible flight with
                            // status 2 gives 4 even if it has a pass, and an eligible flight with
                            // status 3 and a pass gives 3.
                            if (!eligible) {
                                checkinState = 2;
                            } else if (checkedIn) {
                                checkinState = 4;
                            } else if (boardingPassIssued) {
                                checkinState = 3;
                            } else {
                                checkinState = 1;
                            }
                        } else {
                            checkinState = 1;
                        }
                    } else {
                        checkinState = 2;
                    }
                } else {
                    checkinState = 0;
                }
                // The airport button shows for state 2, or for state 1 when the flight is inside
                // the window and has a check-in option that is neither eligible nor open now.
                // Every other case hides it: for example state 4 does, and so does state 1 outside
                // the window.
                if (checkinState != 2 && (checkinState != 1 || !BookingHelper.isWithinCheckinWindow(passenger.getFlights().get(this.flightIndex)) || flight.getCheckinOption() == null || flight.getCheckinOption().isEligible() || flight.getCheckinOption().isOpenNow())) {
                    holder.checkInButton.setVisibility(View.GONE);
                    holder.extraMargin.setVisibility(View.GONE);
                    holder.checkInSeparator.setVisibility(View.GONE);
                } else {
                    holder.checkInButton.setVisibility(View.VISIBLE);
                    holder.checkInButton.setText(R.string.AirportCheckinStatus);
                    holder.checkInSeparator.setVisibility(View.VISIBLE);
                    holder.extraMargin.setVisibility(View.VISIBLE);
                }
            }

            // The handler captures this row's passenger and vMode. With thru check-in enabled it
            // calls the presenter; otherwise it calls the fragment, passing the holder's adapter
            // position at click time.
            holder.checkInButton.setOnClickListener(v -> {
                if (TravelUtils.isThruCheckInEnabled()) {
                    ((MyFlightsFragment)this.listener).presenter.onCheckInAction(passenger, vMode);
                } else {
                    ((MyFlightsFragment)this.listener).onCheckInAction(passenger, vMode, holder.getAdapterPosition());
                }
            });
        }
    }

    /**
     * Hides only the wheelchair icon and text; the separator between the lines is handled in
     * onBindViewHolder.
     */
    private void hideWheelchairViews(PassengerViewHolder holder) {
        holder.wheelchairIcon.setVisibility(View.GONE);
        holder.wheelchairText.setVisibility(View.GONE);
    }

    /**
     * Also hides the meal separator, which has no purpose without the meal line.
     */
    private void hideMealViews(PassengerViewHolder holder) {
        holder.mealIcon.setVisibility(View.GONE);
        holder.mealText.setVisibility(View.GONE);
        holder.mealSeparator.setVisibility(View.GONE);
    }

    /**
     * Returns the translated code of the passenger's SSR on this flight, or null. ssrType is 1 for meal
     * codes and 2 for wheelchair codes. For an infant the first matching code is skipped and the
     * second is returned.
     */
    private String findSsrText(Book book, PassengerApi passenger, Flight flight, int ssrType) {
        boolean matchSkipped = false;
        // Returns null for any missing passenger, flight, booking, reservation or SSR list, which
        // the caller treats as no line.
        if (passenger == null || flight == null || book == null
                || book.getAirReservations() == null || book.getAirReservations().getSSRs() == null) {
            return null;
        }
        for (SSR ssr : book.getAirReservations().getSSRs()) {
            // Only SSRs whose request text is empty are considered; an SSR that carries request
            // text is skipped.
            if (!TextUtils.isEmpty(ssr.getRequest())) {
                continue;
            }
            // Traveler and flight references are compared as strings, ignoring case.
            if (ssr.getTravlerRefNbr().equalsIgnoreCase(passenger.getTravelerRefNumberAsString()) &&
                    ssr.getFlightRefNbr().equalsIgnoreCase(flight.getFlightRPH())) {
                // For example, an infant with meal codes A then B on this flight: A sets
                // matchSkipped and B is returned translated. A non-infant would get A.
                if (ssrType == 1 && specialMealCodes.contains(ssr.getSsrcode().toUpperCase())) {
                    // matchSkipped is shared by both kinds, so for an infant any earlier match
                    // lets the next one through.
                    if (!passenger.isInfant() || matchSkipped) {
                        return TravelUtils.translateKey(ssr.getSsrcode());
                    }
                    matchSkipped = true;
                } else if (ssrType == 2 && wheelchairCodes.contains(ssr.getSsrcode().toUpperCase())) {
                    if (!passenger.isInfant() || matchSkipped) {
                        return TravelUtils.translateKey(ssr.getSsrcode());
                    }
                    matchSkipped = true;
                }
            }
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses trip_passenger_item.
        return new PassengerViewHolder(ItineraryUtils.inflateLayout(parent, R.layout.trip_passenger_item, parent, false));
    }

    /**
     * Holds a row's views, looked up once per inflated layout so that rebinding reuses them.
     */
    public static class PassengerViewHolder extends RecyclerView.ViewHolder {

        public AutoResizeTextView nameView;
        public TextView ticketView;
        public TextView mealText;
        public TextView wheelchairText;
        public ImageView mealIcon;
        public ImageView wheelchairIcon;
        public TextView checkInButton;
        public TextView selectSeatButton;
        public RoundedLetterView letterView;
        public View checkInSeparator;
        public View mealSeparator;
        public View firstSeparator;
        public View extraMargin;

        public PassengerViewHolder(View root) {
            super(root);
            this.nameView = root.findViewById(R.id.tv_user_fullName);
            this.ticketView = root.findViewById(R.id.tv_user_type);
            this.mealText = root.findViewById(R.id.meal_text);
            this.wheelchairText = root.findViewById(R.id.wheelchair_text);
            this.mealIcon = root.findViewById(R.id.meal_icon);
            this.wheelchairIcon = root.findViewById(R.id.wheelchair_icon);
            this.checkInButton = root.findViewById(R.id.check_btn);
            this.letterView = root.findViewById(R.id.rlv_name_view);
            this.mealSeparator = root.findViewById(R.id.meal_separator);
            this.firstSeparator = root.findViewById(R.id.first_seperator);
            this.checkInSeparator = root.findViewById(R.id.check_in_separator);
            this.selectSeatButton = root.findViewById(R.id.select_seat_btn);
            this.extraMargin = root.findViewById(R.id.extra_margin);
        }
    }
}
