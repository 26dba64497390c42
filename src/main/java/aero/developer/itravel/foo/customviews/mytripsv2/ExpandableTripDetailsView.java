/*
 * Trip card that binds a booking into a title, dates, reference, passenger count and status line,
 * and offers a collapsible menu of booking actions. bind fills the card. For open-jaw itineraries
 * it switches to a multi-city layout with 8dp margins; otherwise it restores the saved margins.
 * updateActions decides which menu actions are visible from cancellation, upcoming flights,
 * airline checks and resource flags, and it calls updateStatus for the status line. The action
 * handlers pass taps to the callback, casting it to MyFlightsFragment, and they do nothing until
 * setCallback has run. The show methods respect createBookingEnabled, which is read from the app
 * config during inflation.
 */
package aero.developer.itravel.foo.customviews.mytripsv2;

import app.AppFragment;
import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.checkin.ui.MyFlightsFragment;
import app.checkin.ui.TripCheckInController;
import app.checkin.ui.ViewContract;
import app.booking.support.TravelUtils;
import app.itinerary.util.ItineraryUtils;
import androidx.core.content.ContextCompat;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.DateWidget;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.trip.Trip;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Trip card with booking summary, trip status and an expandable manage-booking menu.
 */
public class ExpandableTripDetailsView extends ConstraintLayout {

    public ImageView expandSwitch;
    public ImageView deleteTripIcon,
            modifyBookingIcon,
            selectSeatIcon,
            resendEmailIcon,
            paxIcon,
            cancelBookingIcon,
            cancelCheckinIcon,
            changeBookingIcon;

    public TextView tripTitleText,
            tripStatusText,
            tripSubtitleText,
            bookingReferenceValueText,
            passengerCountText,
            updatePassengerDetailsText,
            updatePassengerPreferencesText,
            modifyBookingText,
            selectSeatText,
            cancelCheckinText,
            cancelBookingText,
            changeBookingText,
            resendConfirmationText,
            manageBookingText,
            deleteTripText,
            ffErrorText;

    public DateWidget departureDateWidget, arrivalDateWidget;
    public ConstraintLayout manageBookingContainer;
    public LinearLayout statusContainer, ffErrorContainer;
    /**
     * Must be a MyFlightsFragment, because every action handler casts it to that type. The
     * interface declares no methods of its own.
     */
    public TripDetailsCallback callback;
    public View separatorOne, separatorTwo;
    public TextView bookingReferenceText;
    /**
     * Stays true unless the app config has a non-null entry for the show-create-booking key. When
     * it is false, every show method except showDeleteTrip hides its action instead of showing it.
     */
    public boolean createBookingEnabled = true;

    // Margins from before the first open-jaw bind, restored when a non-open-jaw trip is bound.
    private int[] savedMargins;
    private int[] savedReferenceMargins;

    /**
     * Declares nothing; it only types the object passed to setCallback.
     */
    public interface TripDetailsCallback {

    }

    public ExpandableTripDetailsView(Context context) {
        super(context);
        initViews(context);
    }

    public ExpandableTripDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ExpandableTripDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Unlike the multi-city view, this inflates even in the layout editor and reads the AppConfig
     * singleton during construction.
     */
    public final void initViews(Context context) {
        inflate(context, R.layout.expandable_trip_details_view, this);

        tripTitleText = findViewById(R.id.tripTitle);
        tripStatusText = findViewById(R.id.tripStatusText);
        tripSubtitleText = findViewById(R.id.tripSubtitle);
        bookingReferenceValueText = findViewById(R.id.bookingReference);
        passengerCountText = findViewById(R.id.passengerCount);
        updatePassengerDetailsText = findViewById(R.id.update_passenger_details);
        updatePassengerPreferencesText = findViewById(R.id.update_passenger_preferences);
        modifyBookingText = findViewById(R.id.action_modify_booking);
        selectSeatText = findViewById(R.id.action_select_seat);
        changeBookingText = findViewById(R.id.action_change_booking);
        cancelCheckinText = findViewById(R.id.action_cancel_checkin);
        cancelBookingText = findViewById(R.id.action_cancel_booking);
        resendConfirmationText = findViewById(R.id.action_resend_confirmation_email);
        manageBookingText = findViewById(R.id.txt_manage_booking);
        deleteTripText = findViewById(R.id.action_delete_trip);

        expandSwitch = findViewById(R.id.expand_switch);
        departureDateWidget = findViewById(R.id.departureDateWidget);
        arrivalDateWidget = findViewById(R.id.arrivalDateWidget);
        manageBookingContainer = findViewById(R.id.manage_booking_container);

        deleteTripIcon = findViewById(R.id.icon_delete_trip);
        modifyBookingIcon = findViewById(R.id.icon_modify);
        selectSeatIcon = findViewById(R.id.icon_select_seat);
        resendEmailIcon = findViewById(R.id.icon_resend_email);
        paxIcon = findViewById(R.id.icon_pax);
        cancelBookingIcon = findViewById(R.id.icon_cancel_booking);
        cancelCheckinIcon = findViewById(R.id.icon_cancel_checkin);
        changeBookingIcon = findViewById(R.id.icon_change_booking);

        statusContainer = findViewById(R.id.statusContainer);
        separatorOne = findViewById(R.id.separator_one);
        separatorTwo = findViewById(R.id.separator_two);

        bookingReferenceText = findViewById(R.id.txt_booking_reference);

        ffErrorContainer = findViewById(R.id.ffErrorContainer);
        ffErrorText = findViewById(R.id.ffErrorText);

        TextView updateDetailsFF = findViewById(R.id.ff_section_update_passenger_details);
        HashMap<String, Boolean> appConfig = AppConfig.getInstance().getFunctionAvailable();

        // The map is read twice: once to check for a non-null value and once to assign it. A
        // missing key or a null map keeps the default of true.
        if ((appConfig != null) && appConfig.get(getResources().getString(R.string.appconfig__functionAvailable_showCreateBooking)) != null)
            createBookingEnabled = appConfig.get(getResources().getString(R.string.appconfig__functionAvailable_showCreateBooking));

        // Both this label and the frequent-flyer update link at the end open the same passenger
        // update screen.
        updatePassengerDetailsText.setOnClickListener(view -> {
            if (callback != null)
                ((MyFlightsFragment) callback).showUpdatePassengerScreen();
        });

        updatePassengerPreferencesText.setOnClickListener(view -> {
            if (callback != null)
                ((MyFlightsFragment) callback).showPassengerPreferencesOrRefresh();
        });

        modifyBookingText.setOnClickListener(view -> {
            if (callback != null)
                ((MyFlightsFragment) callback).presenter.showModifyBooking();
        });
        selectSeatText.setOnClickListener(view -> {
            if (callback != null)
                ((MyFlightsFragment) callback).presenter.openSeatSelection();
        });
        cancelCheckinText.setOnClickListener(view -> {
            if (callback != null)
                ((MyFlightsFragment) callback).openCancelCheckIn();
        });
        resendConfirmationText.setOnClickListener(view -> {
            if (callback != null)
                ((MyFlightsFragment) callback).presenter.showResendEmailDialog();
        });
        changeBookingText.setOnClickListener(view -> {
            if (callback != null) {
                // The confirm dialog passes null as the stop action, so dismissing it makes no
                // request.
                TripCheckInController controller = ((MyFlightsFragment) callback).presenter;
                // submitWaitList() (the change request) runs only when the user confirms. The stop button has no
                // action.
                TravelUtils.showConfirmDialog(R.string.change_request,
                        controller.context.getString(R.string.change_request_msg),
                        controller.context.getString(R.string.change_cancel_confirm),
                        controller.context.getString(R.string.change_cancel_stop), controller.context,
                        () -> controller.submitWaitList(), null, true);
            }
        });
        cancelBookingText.setOnClickListener(view -> {
            if (callback != null) {
                TripCheckInController controller = ((MyFlightsFragment) callback).presenter;
                // Redemption bookings only get a warning message and never reach cancellation. QV
                // airlines also require a trip that is not cancelled, with a book, reservations,
                // options, a first flight and isCancelable set; otherwise they get an OK-only
                // dialog. All other airlines go straight to showCancelTrip.
                if (BookingHelper.isRedemptionBooking(controller.book)) {
                    ViewContract tripView = controller.view;
                    String warning = controller.context.getString(R.string.cancel_modify_redemption_warning);
                    ((AppFragment) tripView).showMessage(warning);
                } else if (TravelUtils.isAirlineQV()) {
                    Trip trip = controller.trip;
                    boolean cancelable = !trip.isCanceledTrip() && trip.getBook() != null
                            && trip.getBook().getAirReservations() != null
                            && trip.getBook().getAirReservations().getOriginDestinationOptions() != null
                            && TravelUtils.getFirstFlightOfItineraries(trip.getBook().getAirReservations().getOriginDestinationOptions()) != null
                            && trip.getBook().isCancelable();
                    if (cancelable) {
                        controller.showCancelTrip();
                    } else {
                        new AlertDialog.Builder(controller.context)
                                .setMessage(controller.context.getResources().getString(R.string.change_cancel_notpossible))
                                .setPositiveButton(android.R.string.ok, null).show();
                    }
                } else {
                    controller.showCancelTrip();
                }
            }
        });
        deleteTripText.setOnClickListener(view -> {
            if (callback != null)
                ((MyFlightsFragment) callback).presenter.showDeleteTripDialog();
        });

        updateDetailsFF.setOnClickListener(v -> {
            if (callback != null)
                ((MyFlightsFragment) callback).showUpdatePassengerScreen();
        });


        // The expand icon and the manage-booking label both toggle the same menu.
        expandSwitch.setOnClickListener(view -> {
            toggleManageBooking();
        });

        manageBookingText.setOnClickListener(view -> {
            toggleManageBooking();
        });

    }

    /**
     * The listener and colour are reset first because the card can be bound again, and only the
     * unissued-tickets branch sets a new listener. A booking with no options always shows red
     * text, whatever the boarding data. Ticketed or cancelled trips use BookingHelper only when
     * boardingData is non-null; with null boarding data even a ticketed trip falls through to the
     * unissued message.
     */
    public final void updateStatus(Trip trip, TripBoarding boardingData) {
        tripStatusText.setOnClickListener(null);
        tripStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.secondary_text_color));

        if (ItineraryUtils.hasNoOptions(trip.getBook())) {
            if (!TravelUtils.isAirlineAI()) {
                tripStatusText.setText(DialogHelper.getStringById(R.string.booking_unconfirmed_status));
            } else {
                tripStatusText.setText(DialogHelper.getStringById(R.string.waitListAlertMsg));
            }
            tripStatusText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_red));
        } else if ((boardingData != null) && (trip.isCanceledTrip() ||
                ((trip.getBook() != null) && trip.getBook().getPnrticketed()))) {
            BookingHelper.setTripStatusText(statusContainer, tripStatusText, trip, boardingData);
        } else {
            final String sSupportNumber = BookingHelper.getSupportNumber();
            tripStatusText.setText(DialogHelper.getStringFormatted(R.string.tickets_unissued_status,
                    new Object[]{sSupportNumber}));
            // ACTION_DIAL opens the dialer with the support number filled in; it does not place
            // the call.
            tripStatusText.setOnClickListener(view ->
                    getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + sSupportNumber))));
        }
    }

    /**
     * boardingData must be non-null, because its passenger list is read directly. The status line
     * is refreshed first, so calling this after bind also updates the status.
     */
    public void updateActions(Trip trip, TripBoarding boardingData) {
        updateStatus(trip, boardingData);

        List firstFlights = new ArrayList<>();
        // Only the first passenger's flights decide whether anything is upcoming. A missing or
        // empty passenger list leaves an empty list, which counts as no upcoming flights.
        if ((boardingData.getPassengerApis() != null) && !boardingData.getPassengerApis().isEmpty() &&
                (boardingData.getPassengerApis().get(0) != null)) {
            firstFlights = boardingData.getPassengerApis().get(0).getFlights();
        }
        // An index of -1 means every flight in the first passenger's list has departed. An empty list
        // gives the same result.
        final int upcomingIndex = BookingHelper.indexOfFirstUpcoming(firstFlights);
        boolean noUpcomingFlights = (upcomingIndex == -1);

        boolean hideManageActions;
        // An upcoming flight is ignored when the itinerary has no first flight, and the trip is
        // then treated as having no upcoming flights. This step reads the air reservations without a
        // null check.
        if (!noUpcomingFlights && (trip.getBook() != null) &&
            (TravelUtils.getFirstFlightOfItineraries(trip.getBook().getAirReservations().getOriginDestinationOptions()) == null)) {
            noUpcomingFlights = true;
        }

        // A cancelled trip, or one with no upcoming flights, hides every manage action below. Select
        // seat and delete trip are decided separately.
        hideManageActions = trip.isCanceledTrip() || noUpcomingFlights;

        // Every manage action is hidden here regardless of createBookingEnabled.
        if (hideManageActions) {
            hideResendConfirmation();
            hideCancelBooking();
            hideCancelCheckin();
            hidePassengerActions();
            hideModifyBooking();
            hideChangeBooking();
            hideCancelBooking();
        } else {
            if (getResources().getBoolean(R.bool.resend_confirmation_email_enabled)) {
                showResendConfirmation();
            } else {
                hideResendConfirmation();
            }

            // Both branches hide modify booking. The QV check decides only whether passenger
            // actions are shown.
            if (TravelUtils.isAirlineQV()) {
                showPassengerActions();
                hideModifyBooking();
            } else {
                hidePassengerActions();
                hideModifyBooking();
            }
            hideCancelBooking();

            // hideManageActions is false in this branch, so the trip is not cancelled here and a
            // QV airline always reaches showCancelBooking, which still respects
            // createBookingEnabled.
            if (TravelUtils.isAirlineQV()) {
                if (!trip.isCanceledTrip()) {
                    showCancelBooking();
                } else {
                    hideCancelBooking();
                }
            } else {
                hideCancelBooking();
            }

            // Without a book, change booking stays hidden.
            boolean manageBooking = (trip.getBook() != null) && trip.getBook().isRepricable()
                    && getContext().getResources().getBoolean(R.bool.manage_booking_enabled)
                    && !trip.getBook().isCanceled();

            // Example: a repricable, uncancelled book with manage_booking_enabled set shows change
            // booking, subject to createBookingEnabled.
            if (manageBooking) {
                showChangeBooking();
            } else {
                hideChangeBooking();
            }
        }

        // This is decided even for cancelled trips. Select seat shows only when merchandising is
        // enabled, an upcoming flight remains after the first-flight check above, and
        // BookingHelper finds a flight not yet checked in.
        if (!getResources().getBoolean(R.bool.merchandising_enabled) || noUpcomingFlights
                || !BookingHelper.hasUncheckedFlights(boardingData)) {
            hideSelectSeat();
        } else {
            showSelectSeat();
        }

        // Delete trip is shown on every call, without the createBookingEnabled check the other
        // show methods make.
        showDeleteTrip();

    }

    public void showResendConfirmation() {
        if (createBookingEnabled) {
            resendEmailIcon.setVisibility(VISIBLE);
            resendConfirmationText.setVisibility(VISIBLE);
        } else {
            hideResendConfirmation();
        }
    }

    public void showSelectSeat() {
        if (createBookingEnabled) {
            selectSeatIcon.setVisibility(VISIBLE);
            selectSeatText.setVisibility(VISIBLE);
        } else {
            hideSelectSeat();
        }
    }

    /**
     * The expand icon switches to its pressed drawable while the menu is open and back when it
     * closes.
     */
    public final void toggleManageBooking() {
        if (manageBookingContainer.getVisibility() == VISIBLE) {
            manageBookingContainer.setVisibility(GONE);
            expandSwitch.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_trips_manage_booking));
        } else {
            manageBookingContainer.setVisibility(VISIBLE);
            expandSwitch.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_trips_manage_booking_pressed));
        }
    }

    public void setCallback(TripDetailsCallback callback) {
        this.callback = callback;
    }

    /**
     * Hides the menu, the expand icon and the label together. No other method of this class makes
     * the icon or the label visible again.
     */
    public void hideManageBooking() {
        manageBookingContainer.setVisibility(GONE);
        expandSwitch.setVisibility(GONE);
        manageBookingText.setVisibility(GONE);
    }

    public void hideCancelBooking() {
        cancelBookingIcon.setVisibility(GONE);
        cancelBookingText.setVisibility(GONE);
    }

    public void hideCancelCheckin() {
        cancelCheckinIcon.setVisibility(GONE);
        cancelCheckinText.setVisibility(GONE);
    }

    public void hideChangeBooking() {
        changeBookingIcon.setVisibility(GONE);
        changeBookingText.setVisibility(GONE);
    }

    public void showPassengerActions() {
        if (createBookingEnabled) {
            paxIcon.setVisibility(VISIBLE);
            updatePassengerDetailsText.setVisibility(VISIBLE);
            updatePassengerPreferencesText.setVisibility(VISIBLE);
        } else {
            hidePassengerActions();
        }
    }

    public void hidePassengerActions() {
        paxIcon.setVisibility(GONE);
        updatePassengerDetailsText.setVisibility(GONE);
        updatePassengerPreferencesText.setVisibility(GONE);
    }

    public void hideModifyBooking() {
        modifyBookingIcon.setVisibility(GONE);
        modifyBookingText.setVisibility(GONE);
    }

    public void hideResendConfirmation() {
        resendEmailIcon.setVisibility(GONE);
        resendConfirmationText.setVisibility(GONE);
    }

    public void hideSelectSeat() {
        selectSeatIcon.setVisibility(GONE);
        selectSeatText.setVisibility(GONE);
    }

    public void showDeleteTrip() {
        deleteTripIcon.setVisibility(VISIBLE);
        deleteTripText.setVisibility(VISIBLE);
    }

    public void showCancelBooking() {
        if (createBookingEnabled) {
            cancelBookingIcon.setVisibility(VISIBLE);
            cancelBookingText.setVisibility(VISIBLE);
        } else {
            hideCancelBooking();
        }
    }

    public void showChangeBooking() {
        if (createBookingEnabled) {
            changeBookingIcon.setVisibility(VISIBLE);
            changeBookingText.setVisibility(VISIBLE);
        } else {
            hideChangeBooking();
        }
    }

    /**
     * Returns before touching any view when the trip or its book is null, so the previous binding
     * stays on screen. The reference and passenger count change only when reservations exist;
     * three passengers show "3".
     */
    public void bind(Trip trip, TripBoarding boardingData) {
        if ((trip == null) || (trip.getBook() == null)) {
            return;
        }

        final Book book = trip.getBook();
        final boolean isOpenJaw = BookingHelper.isOpenJaw(book.getITN());

        if (book.getAirReservations() != null) {
            final String sPnrStr = book.getAirReservations().getBookingReferenceID();
            bookingReferenceValueText.setText(sPnrStr);
        }

        if ((book.getAirReservations() != null) && (book.getAirReservations().getPassengers() != null)) {
            final String paxNo = String.valueOf(book.getAirReservations().getPassengers().size());
            passengerCountText.setText(paxNo);
        }

        departureDateWidget.setEnabled(false);
        arrivalDateWidget.setEnabled(false);

        final String ffError = null;
        if (!TextUtils.isEmpty(ffError)) {
            ffErrorContainer.setVisibility(VISIBLE);
            ffErrorText.setText(ffError);
        } else {
            ffErrorContainer.setVisibility(GONE);
        }

        if (isOpenJaw) {
            // 8dp in pixels. At a density of 2 that is 16px on every side of the card, and the
            // reference text gets three times that, 48px, as its top margin.
            int margins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

            // The cast requires the parent to give this view margin layout params, and the same
            // holds for the reference text below.
            MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
            // The null check stops a later open-jaw bind from saving the 8dp margins it set itself
            // over the original ones.
            if (savedMargins == null) {
                savedMargins = new int[]{params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin};
            }
            params.setMargins(margins, margins, margins, margins);

            separatorOne.setVisibility(GONE);
            separatorTwo.setVisibility(GONE);

            statusContainer.setVisibility(GONE);

            MarginLayoutParams paramsReferenceText = (MarginLayoutParams) bookingReferenceText.getLayoutParams();
            if (savedReferenceMargins == null) {
                savedReferenceMargins = new int[]{paramsReferenceText.leftMargin, paramsReferenceText.topMargin,
                        paramsReferenceText.rightMargin, paramsReferenceText.bottomMargin};
            }
            paramsReferenceText.setMargins(0, margins * 3, 0, 0);

            tripTitleText.setText(R.string.multi_city_trip);
            tripSubtitleText.setText(BookingHelper.buildItineraryCities(book));

            // The departure date comes from the first option's first flight, through
            // getDepByPriority. If the string does not parse, the widget keeps the date it showed
            // before.
            if ((book.getAirReservations() != null) && (book.getAirReservations().getOriginDestinationOptions() != null) &&
                    !ItineraryUtils.hasNoOptions(book)) {
                // Update date fields
                final OriginDestinationOption firstOption = ItineraryUtils.getOptionAt(book, 0);

                if ((firstOption != null) && (firstOption.getFlights() != null) && !firstOption.getFlights().isEmpty()) {
                    final Date departDate = TravelUtils.parseDate(firstOption.getFlights().get(0).getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSS");

                    if (departDate != null) {
                        departureDateWidget.setDateViewFlag(2);
                        departureDateWidget.setDate(departDate);
                    }
                }
            }

            // The arrival date is set on every open-jaw bind, from the last arrival in the book.
            arrivalDateWidget.setDateViewFlag(2);
            arrivalDateWidget.setDate(BookingHelper.getLastArrivalDate(book));

            arrivalDateWidget.setVisibility(VISIBLE);

        } else {
            separatorOne.setVisibility(VISIBLE);
            separatorTwo.setVisibility(VISIBLE);
            statusContainer.setVisibility(VISIBLE);
            // Restoring only happens if an open-jaw bind saved margins earlier. Otherwise the
            // layout's own margins are left as they are.
            if (savedMargins != null) {
                ((MarginLayoutParams) getLayoutParams()).setMargins(savedMargins[0], savedMargins[1], savedMargins[2], savedMargins[3]);
            }
            if (savedReferenceMargins != null) {
                ((MarginLayoutParams) bookingReferenceText.getLayoutParams()).setMargins(savedReferenceMargins[0],
                        savedReferenceMargins[1], savedReferenceMargins[2], savedReferenceMargins[3]);
            }
            // With no options the method returns here, so the title, subtitle, dates and status
            // keep whatever they showed before.
            if ((book.getAirReservations().getOriginDestinationOptions() == null) || ItineraryUtils.hasNoOptions(book)) {
                return;
            }

            final List<OriginDestinationOption> originDestinationOptions = book.getAirReservations().getOriginDestinationOptions();
            final Flight bookedFlight = TravelUtils.getBookedFlight(book);
            // The origin city is the departure city of the first leg's first flight, in the
            // current locale.
            final String originCity = originDestinationOptions.get(0).getFlights().get(0).getDepartureAirport().getAirportCityByLocale();
            String destinationCity = "";

            departureDateWidget.setDate(originDestinationOptions.get(0).getFlights().get(0).getDepDate());
            // For a round trip, the return date and the destination city come from the booked
            // flight's departure. For a one-way trip, the destination is the booked flight's
            // arrival city. Without a booked flight the destination stays empty in the title and
            // subtitle.
            if (TravelUtils.isRoundTrip(originDestinationOptions)) {
                arrivalDateWidget.setVisibility(VISIBLE);
                arrivalDateWidget.setTitleAndType(getContext().getString(R.string.dateWidget_return),
                        DateWidget.DateType.RETURN);

                if (bookedFlight != null) {
                    arrivalDateWidget.setDate(bookedFlight.getDepDate());
                    destinationCity = bookedFlight.getDepartureAirport().getAirportCityByLocale();
                }
            } else {
                if (bookedFlight != null) {
                    destinationCity = bookedFlight.getArrivalAirport().getAirportCityByLocale();
                }

                arrivalDateWidget.setVisibility(GONE);
            }

            tripTitleText.setText(getContext().getString(R.string.mytripsv2__trip_to, destinationCity));
            tripSubtitleText.setText(getContext().getString(R.string.booking__from_to_Text, originCity, destinationCity).toUpperCase());

            // The status is set only on this path; the open-jaw path hides the status container
            // and leaves it unchanged.
            updateStatus(trip, boardingData);
        }
    }
}
