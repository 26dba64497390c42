/*
 * Shows one flight as a card: the constructors inflate the layout and cache the child views, and a
 * bind method then fills them from a Flight. There are two bind paths. bindFlightWithPassengers
 * reads the booking session's selected passengers and seat requests to decide whether the reserve
 * button shows the change-seat text. bindFlight fills the date, duration, cabin, operator and
 * info-icon views and wires the info icon to the callback. Both need initViews to have run outside
 * edit mode, because every view field stays null otherwise, and clicks set on the widget land on
 * the reserve button.
 */
package aero.developer.itravel.foo.pricedseatmap;

import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.managebooking.passengerpreferences.PassengerPreferencesFragment;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.RoundedLetterView;
import aero.developer.itravel.foo.customviews.RouteWidget;
import aero.developer.itravel.foo.objects.BookingClassAvail;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PricedSeatRequest;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FlightItemWidget extends LinearLayout {

    public TextView airlineNameText;
    public TextView dateText;
    public TextView durationText;
    public TextView tripTypeText;
    public RouteWidget routeWidget;
    public TextView reserveSeatsButton;
    public TextView titleText;
    public LinearLayout additionalInfoContainer;
    public RoundedLetterView operatorLogoCode;
    public CircleImageView operatorLogoImage;
    public TextView operatedByText;
    public ImageView infoIcon;

    /**
     * Empty type; the only use of a callback is in bindFlight's info-icon click handler.
     */
    public interface FlightItemCallback {

    }

    public FlightItemWidget(Context context) {
        super(context);
        initViews();
    }

    public FlightItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FlightItemWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates flight_item_widget into this layout, then looks up the child views. In the layout
     * editor (isInEditMode) the lookups are skipped and every view field stays null, so no bind
     * method may run there. The method is final because the constructors call it and a subclass
     * cannot override it.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.flight_item_widget, this);

        if (!isInEditMode()) {
            airlineNameText = findViewById(R.id.airlineNameAndNumber);
            dateText = findViewById(R.id.flight_date);
            durationText = findViewById(R.id.txt_trip_duration);
            tripTypeText = findViewById(R.id.txt_trip_type);
            routeWidget = findViewById(R.id.routeInfo);
            reserveSeatsButton = findViewById(R.id.reserveSeatsBtn);
            titleText  = findViewById(R.id.flightTitle);
            additionalInfoContainer = findViewById(R.id.additional_info_container);
            operatorLogoCode = findViewById(R.id.operatedByLogoCode);
            operatorLogoImage = findViewById(R.id.operatedByLogoImage);
            operatedByText = findViewById(R.id.txt_operatedBy);
            infoIcon = findViewById(R.id.info_icon);
        }
    }

    /**
     * Routes clicks to the reserve button instead of the whole card, so taps elsewhere on the
     * widget do not reach this listener. It throws NullPointerException if the view lookups were
     * skipped.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        reserveSeatsButton.setOnClickListener(listener);
    }

    /**
     * Public list of the category 2 passengers gathered by bindFlightWithPassengers; after
     * binding, each may carry a paired infant.
     */
    public List<Passenger> adults = new ArrayList<>();

    /**
     * Hides the extra-info row, then fills the date, label, route and title. It then walks the
     * adults and switches the button to the change-seat text as soon as one of them has a seat
     * request for this flight with a non-empty seat number. If there is no such request, the
     * button text is left as it was. A null flight only hides the container.
     */
    public void bindFlightWithPassengers(Flight flight, boolean isStopover) {
        additionalInfoContainer.setVisibility(GONE);

        if (flight != null) {
            // Arabic locales put the day before the month ("d MMM" instead of "MMM d"); the
            // formatted text is then passed through toWesternDigits.
            String dateFormat = "MMM d";
            if (AppController.getLocale().getLanguage().equalsIgnoreCase("ar")) {
                dateFormat = "d MMM";
            }
            SimpleDateFormat fmt = new SimpleDateFormat(dateFormat, AppController.getLocale());
            String formatDepDate  = fmt.format( flight.getDepDate() );
            dateText.setText(TravelUtils.toWesternDigits(formatDepDate));

            airlineNameText.setText(TravelUtils.getFlightLabel(flight));

            routeWidget.setShowStopOver(isStopover);
            routeWidget.setFlight(flight);
            titleText.setText(getContext().getString(R.string.seatCardscount,flight.getArrivalAirport().getAirportCityByLocale()));

            // category 0 passengers are paired by index with category 2 passengers
            List<Passenger> infants = new ArrayList<>();
            // Category 0 goes to infants and category 2 to adults; every other category is
            // ignored.
            for (Passenger p : AppController.getBookingSession().getSelectedPassengers()) {
                if (p.getUserCategory() == 0) {
                    infants.add(p);
                } else if (p.getUserCategory() == 2) {
                    adults.add(p);
                }
            }

            // Infant pairing and the seat lookup are skipped entirely when the list holds no
            // adult.
            if (adults != null && !adults.isEmpty()) {
                // The loop runs over the number of infants, so the adults list must have an entry
                // at every infant index; otherwise get throws IndexOutOfBoundsException.
                for(int index = 0; index < infants.size(); index++){
                    adults.get(index).setInfant(infants.get(index));
                }

                for (int i = 0; i < adults.size(); i++) {
                    Passenger passenger = adults.get(i);

                    PricedSeatRequest matchedRequest = null;
                    for (PricedSeatRequest request : AppController.getBookingSession().getSeatRequests()) {
                        // Leading zeros are stripped from this flight's number before the
                        // substring test, but a number made only of zeros keeps one: "0123"
                        // becomes "123" and "000" becomes "0". Names compare case-insensitively,
                        // and the first request that matches ends the scan.
                        if (passenger.getUserCategory() != 0 && request.getFlightNumber().contains(flight.getFlightNumber().replaceFirst("^0+(?!$)", ""))
                                && request.getGivenName().equalsIgnoreCase(passenger.getFirstName())
                                && request.getSurname().equalsIgnoreCase(passenger.getLastName())) {
                            matchedRequest = request;
                            break;
                        } else if (passenger.getUserCategory() == 0) {
                            for (Passenger owner : adults) {
                                if (owner.getInfant() != null && owner.getInfant().getFirstName().equalsIgnoreCase(passenger.getFirstName())
                                        && owner.getInfant().getLastName().equalsIgnoreCase(passenger.getLastName())
                                        && request.getFlightNumber().contains(flight.getFlightNumber().replaceFirst("^0+(?!$)", ""))
                                        && request.getGivenName().equalsIgnoreCase(owner.getFirstName())
                                        && request.getSurname().equalsIgnoreCase(owner.getLastName())) {
                                    matchedRequest = request;
                                    break;
                                }
                            }
                            if (matchedRequest != null) {
                                break;
                            }
                        }
                    }

                    // The first adult whose matched request carries a seat number decides the
                    // outcome and ends the method, so later adults are not checked.
                    if (matchedRequest != null && matchedRequest.getSeatNumber() != null && !matchedRequest.getSeatNumber().isEmpty()) {
                        reserveSeatsButton.setText(R.string.changeSeatBtn);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Unlike bindFlightWithPassengers, this always shows the change-seat text. It puts the
     * remaining-time text from TravelUtils in the date field and moves the full departure date
     * into the title.
     */
    public void bindFlight(Flight flight, final FlightItemCallback callback) {
        if (flight != null) {

            // isStopover ends up equal to isDirectFlight(), and that value is what the route
            // widget receives.
            boolean isStopover = false;
            if (flight.isDirectFlight()) {
                isStopover = true;
            }

            dateText.setText(TravelUtils.getTimeRemainingText(flight));
            airlineNameText.setText(TravelUtils.getFlightLabel(flight));
            routeWidget.setShowStopOver(isStopover);
            routeWidget.setFlight(flight);
            if(flight.getDepDate() != null){
                // "LLLL" is the stand-alone full month name, followed by the day and a four-digit
                // year. The result is converted to Western digits and uppercased with the title. A
                // null departure date skips this and leaves the previous title.
                SimpleDateFormat fmt = new SimpleDateFormat("LLLL d, yyyy", AppController.getLocale());
                String formatDepDate  = fmt.format( flight.getDepDate() );
                String mFlightDate = TravelUtils.toWesternDigits(formatDepDate);

                titleText.setText(getContext().getString(R.string.flightDateSecTitle, mFlightDate).toUpperCase());
            }

            reserveSeatsButton.setText(R.string.changeSeatBtn);

            // A positive stored duration is formatted directly; zero or a negative value falls
            // back to getFlightDuration(flight).
            if (flight.getDurationMinutes() > 0) {
                durationText.setText(TravelUtils.formatMinutesAsDuration(flight.getDurationMinutes()));
            } else {
                durationText.setText(TravelUtils.getFlightDuration(flight));
            }

            // Only the first booking class decides the cabin label; with none, the trip-type text
            // keeps its previous value.
            if (flight.getBookingClassAvails() != null && !flight.getBookingClassAvails().isEmpty()) {
                BookingClassAvail firstClassAvail = flight.getBookingClassAvails().get(0);
                tripTypeText.setText(TravelUtils.getCabinClassName(firstClassAvail.getCode()));
            }

            // Load operator logo
            String operatingAirlineCode = flight.getOperatingAirline();
            // The same operating airline code feeds the logo loader, the letter badge title and
            // the operated-by text.
            DialogHelper.loadAirlineLogoWithLetter(operatingAirlineCode, operatorLogoImage, operatorLogoCode);
            operatorLogoCode.setTitleText(operatingAirlineCode);
            BookingHelper.setOperatorText(operatedByText, operatingAirlineCode);

            // The info icon is shown only for airlines flagged by DialogHelper on flights not yet
            // departed; otherwise it is hidden.
            if (DialogHelper.isAdditionalFlightInfoAirline(getContext(), operatingAirlineCode) && !BookingHelper.isDeparted(flight)) {
                infoIcon.setVisibility(View.VISIBLE);
                // With a null callback the tap does nothing. Otherwise the callback is cast to
                // PassengerPreferencesFragment, so any other implementation throws
                // ClassCastException here, and the fragment's presenter loads seats for the flight
                // captured at bind time.
                infoIcon.setOnClickListener(v -> {
                    if (callback != null) {
                        ((PassengerPreferencesFragment) callback).presenter.loadFlightSeats(flight);
                    }
                });
            } else {
                infoIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses GONE, not INVISIBLE, so the hidden button also frees its space in the layout.
     */
    public void setReserveButtonVisible(boolean isVisible) {
        if (isVisible) {
            reserveSeatsButton.setVisibility(VISIBLE);
        } else {
            reserveSeatsButton.setVisibility(GONE);
        }
    }

}
