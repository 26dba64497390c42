/*
 * A card view that shows one booking in a trips list. setBook fills in the reference, passenger
 * count, title, dates, destination image, a check-in or departure countdown, an action label,
 * optional weather and the airline logo. initViews looks up the child views once from the inflated
 * layout. resetViews clears them at the start of every bind, so a reused card never shows the
 * previous booking. setBook also creates the TripController that cardClickListener reads later, so
 * setBook must run before any click on the card, the detail label or the multi-city details, which
 * all share that listener.
 */
package aero.developer.itravel.foo.customviews.mytripsv2;

import app.BookingHelper;
import app.trips.ui.TripsLongClickListener;
import app.trips.ui.TripsFormCallback;
import app.booking.tasks.DialogHelper;
import app.trips2.TripController;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.RoundedLetterView;
import aero.developer.itravel.foo.customviews.multicity.MultiCityFlightDetails;
import aero.developer.itravel.foo.customviews.weathercustomview.WeatherView;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.BoardingPass;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.CheckinConfig;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.itinerary.util.ItineraryUtils;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Custom view for trips
 */
public class TripsForm extends LinearLayout {
    /**
     * The booking from the last setBook call. The controller keeps its own reference, and the
     * click handler reads that one.
     */
    public Book book;
    public TextView pnrText;
    public TextView passengerCountText;
    /**
     * When true and the airline is not AI, the multi-city flight details stay hidden. Only the
     * activity constructor sets it, so the Context constructors leave it false.
     */
    public boolean detailsHidden = false;
    public CardView cardView;
    public TextView viewDetail;
    public TextView checkinCounter;
    public TextView checkinTitle;
    public ImageView tripImage;
    public TextView tripsToTitle;
    public TextView multiCityDestinations;
    public TextView tripDate;
    public ImageView airlineImage;
    public WeatherView weatherView;
    public View separatorWeather;
    /**
     * Replaced on every setBook call. cardClickListener and the action-label logic read its book,
     * boarding and presenter fields.
     */
    public TripController presenter;
    public RoundedLetterView operatedByLogo;
    public MultiCityFlightDetails multiCityFlightDetails;
    /**
     * setBook passes this to the new TripController. With the Context constructors it stays null
     * unless setActivity is called before setBook.
     */
    public FragmentActivity activity;

    /**
     * Initialize view
     */
    public TripsForm(FragmentActivity hostActivity, Boolean detailsHidden) {
        super(hostActivity);
        this.activity = hostActivity;
        // The Boolean is unboxed into a primitive here, so passing null throws a
        // NullPointerException.
        this.detailsHidden = detailsHidden;
        initViews();
    }

    /**
     * Initialize view
     */
    public TripsForm(Context context) {
        super(context);
        initViews();
    }

    /**
     * Initialize view
     */
    public TripsForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Initialize all the views
     */
    public final void initViews() {
        //Initialize the view
        inflate(getContext(), R.layout.mytrips_card_view, this);
        // Each reference points into the layout inflated just above. setBook and resetViews use
        // them directly without null checks.
        this.pnrText = findViewById(R.id.trip_pnr_text);
        this.operatedByLogo = findViewById(R.id.operatedby_logo);
        this.passengerCountText = findViewById(R.id.trip_nbpassenger_text);
        this.airlineImage = this.findViewById(R.id.cnim_airlineImageView);
        this.tripsToTitle = findViewById(R.id.trips_to_title);
        this.multiCityDestinations = findViewById(R.id.multi_city_destination_cities);
        this.tripDate = findViewById(R.id.trip_date);
        this.tripImage = findViewById(R.id.trip_imageView);
        this.viewDetail = findViewById(R.id.view_detail);
        this.checkinCounter = findViewById(R.id.checkin_counter);
        this.multiCityFlightDetails = findViewById(R.id.multi_city_flight_details);
        this.checkinTitle = findViewById(R.id.checkin_title);
        this.cardView = findViewById(R.id.card_view);
        this.weatherView = findViewById(R.id.weather_view);
        this.separatorWeather = findViewById(R.id.separator_weather);
        // Weather starts hidden. setBook sets it again on every bind, depending on the booking.
        weatherView.setVisibility(GONE);
        separatorWeather.setVisibility(GONE);

        // Force a right-to-left layout direction when needed
        if (TravelUtils.isRightToLeft()) {
            ViewCompat.setLayoutDirection(this, View.LAYOUT_DIRECTION_RTL);
        }
    }

    public static ImageView getAirlineImage(TripsForm instance) {
        return instance.airlineImage;
    }

    public static RoundedLetterView getOperatedByLogo(TripsForm instance) {
        return instance.operatedByLogo;
    }

    public static boolean isHiddenView(View view) {
        return false;
    }

    /**
     * Only for the AI airline: the card gets square corners and a 2 dp margin on the sides and
     * bottom, with none on top. setBook does not call this, so the caller must.
     */
    public void applyCardLayout() {
        if (TravelUtils.isAirlineAI()) {
            cardView.setRadius(0);
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int px = DialogHelper.dpToPx(this.getContext(), 2);
            cardParams.setMargins(px, 0, px, px);
            cardView.setLayoutParams(cardParams);
        }
    }

    /**
     * Reset the values on the form.
     * This will make sure old values are not shown again.
     */
    public void resetViews() {
        // setBook may hide the check-in views, so they are made visible again here. The trip image
        // and weather views are not reset because setBook sets their visibility on every path.
        this.checkinCounter.setVisibility(VISIBLE);
        this.checkinTitle.setVisibility(VISIBLE);
        this.multiCityDestinations.setVisibility(GONE);
        this.multiCityFlightDetails.setVisibility(GONE);
        this.checkinCounter.setText("");
        this.checkinTitle.setText("");
        this.viewDetail.setText("");
        this.tripsToTitle.setText("");
        this.tripDate.setText("");
        this.pnrText.setText("");
        this.passengerCountText.setText("");
    }

    public Book getBook() {
        return this.book;
    }

    public TextView getViewDetail() {
        return this.viewDetail;
    }

    /**
     * Set activity host
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Set the values on the view
     */
    public void setBook(Book dataBook) {
        // Clear old values before binding, so any field that a branch below skips stays empty.
        resetViews();
        // A new controller is built for each booking, so later clicks act on the booking bound
        // most recently.
        this.presenter = new TripController(dataBook, this, this.activity);
        this.book = dataBook;

        String reservationId = dataBook.getAirReservations().getBookingReferenceID();
        // Boarding data looked up by booking reference. It may be null, and then the countdown
        // below only shows time to departure.
        TripBoarding boarding = TravelUtils.findTripByBookingRef(dataBook.getAirReservations().getBookingReferenceID());

        //Set the PNR and the passenger count
        String pnr = dataBook.getAirReservations().getBookingReferenceID();
        int passengerCount = dataBook.getAirReservations().getPassengers().size();
        this.pnrText.setText(pnr);
        // The count is converted to western digits before display, e.g. 3 passengers shows as "3".
        this.passengerCountText.setText(TravelUtils.toWesternDigits(String.valueOf(passengerCount)));

        //Check whether the trip is multi city or not
        boolean multiCity = BookingHelper.isOpenJaw(dataBook.getITN());

        // BookingHelper.isOpenJaw on the itinerary decides between the multi-city layout and the
        // one-way or round-trip layout.
        if (multiCity) {
            this.tripImage.setVisibility(GONE);
            //If the trip is for multi city then we change the "Trip to" title to "Multi city Trip"
            this.tripsToTitle.setText(R.string.multi_city_trip);
            StringBuilder dates = new StringBuilder();
            // Each itinerary entry is split on "-", and its last two parts are the departure and
            // arrival codes used to find the flight. An entry with a single part is skipped
            // because length - 2 is negative. Departure dates of the flights found are joined with
            // " - ", giving e.g. "Mar 3 - Mar 9".
            for (String value : dataBook.getITN()) {
                String[] iTN = value.split("-");
                if (iTN.length > 0) {
                    if ((iTN.length - 2) >= 0) {
                        Flight flight = BookingHelper.findFlightByAirports(dataBook, iTN[iTN.length - 2], value.split("-")[iTN.length - 1]);
                        if (flight != null) {
                            if (!TextUtils.isEmpty(dates)) {
                                dates.append(" - ");
                            }
                            dates.append(TravelUtils.formatDateInAppLocale(TravelUtils.parseDate(flight.getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSS"), "MMM d"));
                        }

                    }
                }
            }

            this.tripDate.setText(dates.toString());
            this.multiCityDestinations.setText(BookingHelper.buildItineraryCities(dataBook));
            multiCityDestinations.setVisibility(VISIBLE);
            // Details show for the AI airline or when the view was not built with details hidden.
            // They are populated only if there is a non-empty itinerary.
            if (TravelUtils.isAirlineAI() || !detailsHidden) {
                multiCityFlightDetails.setVisibility(VISIBLE);
                if (dataBook.getITN() != null && !dataBook.getITN().isEmpty()) {
                    multiCityFlightDetails.populateFlightViews(dataBook.getITN());
                }
                multiCityFlightDetails.setOnClickListener(cardClickListener);
            } else {
                multiCityFlightDetails.setVisibility(GONE);
            }
        } else { //If the trip is not multi city
            // The first option's first flight gives the start date. getBookedFlight supplies the
            // destination and, for round trips, the return date.
            OriginDestinationOption odoFirst = ItineraryUtils.getOptionAt(dataBook, 0);
            boolean isRoundTrip = TravelUtils.isRoundTrip(dataBook.getAirReservations().getOriginDestinationOptions());
            String depSchedule = BookingHelper.formatTripDate(odoFirst.getFlights().get(0).getDepByPriority());
            Flight bookedFlight = TravelUtils.getBookedFlight(dataBook);
            //Get the title of the trip
            String title;
            String destinationCity = "";
            Airport destinationAirport = null;
            // One-way: the destination is the booked flight's arrival airport. If there is no
            // booked flight, the title gets an empty city and the image loads with a null airport.
            if (!isRoundTrip) {

                if (bookedFlight != null) {
                    destinationCity = bookedFlight.getArrivalAirport().getAirportCityByLocale();
                    destinationAirport = bookedFlight.getArrivalAirport();
                }
                title = getResources().getString(R.string.mytripsv2__trip_to, destinationCity);

                this.tripDate.setText(depSchedule);
                DialogHelper.loadAirportImage(destinationAirport, this.tripImage);
            } else {
                // Round trip: the date reads "start - return" from the booked flight's departure,
                // and that flight's departure airport supplies the city and image. Without a
                // booked flight the date stays empty from resetViews.
                if (bookedFlight != null) {
                    String returnDate = BookingHelper.formatTripDate(bookedFlight.getDepByPriority());
                    this.tripDate.setText(depSchedule + " - " + returnDate);
                    destinationCity = bookedFlight.getDepartureAirport().getAirportCityByLocale();
                    destinationAirport = bookedFlight.getDepartureAirport();
                }
                title = getResources().getString(R.string.mytripsv2__trip_to, destinationCity);
                DialogHelper.loadAirportImage(destinationAirport, this.tripImage);
            }

            this.tripsToTitle.setText(title);
            this.tripImage.setVisibility(VISIBLE);
        }

        // flight data managements.
        Flight nextFlight = ItineraryUtils.firstFlight(dataBook);
        // Canceled bookings never show a countdown.
        if (!dataBook.isCanceled()) {
            //Check if web check-in is before or during departure time period
            CheckinConfig config = AppConfig.getInstance().getCheckinConfig();
            // With no check-in config or no first flight there is nothing to count toward, so both
            // labels are hidden.
            if (config == null || nextFlight == null) {
                checkinTitle.setVisibility(GONE);
                checkinCounter.setVisibility(GONE);
            } else {
                int allowCheckinMax = config.getAllowCheckinMaxMinutesBeforeDeparture();
                int allowCheckinMin = config.getAllowCheckinMinMinutesBeforeDeparture();

                Date date = TravelUtils.parseDate(nextFlight.getDepByPriority(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                // If the departure time does not parse, the labels stay visible but empty from
                // resetViews.
                if (date != null) {
                    final long schedDepLong = date.getTime();
                    // Delayed flights skip the countdown. The labels are hidden only if the
                    // scheduled departure time parses.
                    if (!nextFlight.isDelayed()) {
                        Date current = TravelUtils.getCurrentTimeInZone(nextFlight.getDepartureAirport().getTimezone());
                        // As the window test below reads it, minute is the time left until
                        // departure in the departure airport's zone, and checkminutes is the time
                        // left until check-in opens. Example: max 1440, min 60, minute 2000 gives
                        // checkminutes 560.
                        int minute = TravelUtils.minutesBetween(schedDepLong, current.getTime());
                        int checkminutes = minute - allowCheckinMax;

                        if (boarding != null) {
                            // Both bounds are exclusive. With max 1440 and min 60, minute 900 is
                            // inside the window, and minute 60 or 1440 is not.
                            boolean duringDepartPeriod = minute < allowCheckinMax && minute > allowCheckinMin; //are we within the check-in window before departure

                            boolean isWebCheckInEnabled = config.isCheckInEnabled(); //is web check-in enabled or not

                            // Finds the position of the next flight by flight number in the first
                            // passenger that has it. The index is then used for every passenger,
                            // so all passengers' flight lists must share that order.
                            int flightIndex = -1;
                            outerloop:
                            //Find the index of the given flight
                            for (int i = 0; i < boarding.getPassengerApis().size(); i++) {
                                for (int j = 0; j < boarding.getPassengerApis().get(i).getFlights().size(); j++) {
                                    if ((boarding.getPassengerApis().get(i).getFlights() != null && boarding.getPassengerApis().get(i).getFlights().get(j) != null)
                                            && boarding.getPassengerApis().get(i).getFlights().get(j).getFlightNumber().equalsIgnoreCase(nextFlight.getFlightNumber())) {
                                        flightIndex = j;
                                        break outerloop;
                                    }
                                }
                            }

                            //Check to see if all customers have checked-in
                            boolean allCheckedIn = flightIndex != -1;
                            if (flightIndex != -1 && allCheckedIn) {
                                for (PassengerApi passengerApi : boarding.getPassengerApis()) {
                                    if (!passengerApi.getFlights().get(flightIndex).isCheckedIn()) {
                                        allCheckedIn = false;
                                        break;
                                    }
                                }
                            }

                            //Find if the ticket is issued for all passengers
                            boolean isETicketIssued = false;
                            // Maps each passenger's normalized ticket number to false, then to
                            // true when a boarding pass for the next flight carries it. The flag
                            // ends true only if no entry is still false. Duplicate ticket numbers
                            // collapse into one key, and an empty passenger list leaves the flag
                            // false.
                            TripBoarding tripBoardingData = TravelUtils.findTripByBookingRef(reservationId);
                            if (tripBoardingData != null) {
                                //<eticketNumber ,isIssued(F|T)>
                                final String nextFlightNumber = nextFlight.getFlightNumber();
                                final Map<String, Boolean> eTickets = new HashMap<>();
                                if (tripBoardingData.getPassengerApis() != null && !tripBoardingData.getPassengerApis().isEmpty()) {
                                    for (PassengerApi passengerApi : tripBoardingData.getPassengerApis()) {
                                        eTickets.put(TravelUtils.normalizeTicketNumber(passengerApi.geteTicketNumber()), false);
                                    }
                                    for (BoardingPass boardingPass : tripBoardingData.getBoardingPasses()) {
                                        if (boardingPass.getFlightNumber().equalsIgnoreCase(nextFlightNumber)) {
                                            eTickets.put(TravelUtils.normalizeTicketNumber(boardingPass.geteTicket()), true);
                                        }
                                    }
                                    isETicketIssued = true;
                                    for (Iterator<Map.Entry<String, Boolean>> iterator = eTickets.entrySet().iterator(); iterator.hasNext(); ) {
                                        Map.Entry<String, Boolean> ticket = iterator.next();
                                        if (
                                                !ticket.getValue().equals(false)
                                        ) {
                                            iterator.remove();
                                        } else {
                                            isETicketIssued = false;
                                            break;
                                        }
                                    }
                                }
                            }
                            // Tickets count as issued only when every passenger is checked in.
                            if (!allCheckedIn)
                                isETicketIssued = false;

                            // "Last" counts down to departure, and "next" counts down to the
                            // opening of check-in.
                            String timeRemainingLast = TravelUtils.formatMinutesAsDuration(minute);
                            String timeRemainingNext = TravelUtils.formatMinutesAsDuration(checkminutes);

                            // Every branch requires status > -1, so a negative status leaves both
                            // labels blank. With web check-in on, outside the window and not all
                            // checked in: if check-in has not opened, e.g. checkminutes 560, show
                            // the check-in countdown; otherwise show the departure countdown.
                            if (isWebCheckInEnabled && !duringDepartPeriod && !allCheckedIn && dataBook.getStatus() > -1) {
                                //Show the time until check-in opens, otherwise the time until departure
                                if (checkminutes > 0) {
                                    this.checkinTitle.setText(getResources().getString(R.string.mytripsv2__checkin_in_title_trips));
                                    this.checkinCounter.setText(timeRemainingNext);
                                } else {
                                    this.checkinTitle.setText(getResources().getString(R.string.mytripsv2__flight_depart_title));
                                    this.checkinCounter.setText(timeRemainingLast);
                                }
                            } else if ((!isWebCheckInEnabled && !duringDepartPeriod && !allCheckedIn && dataBook.getStatus() > -1) ||
                                    (isWebCheckInEnabled && allCheckedIn && isETicketIssued && dataBook.getStatus() > -1) ||
                                    (isWebCheckInEnabled && allCheckedIn && !isETicketIssued && dataBook.getStatus() > -1) ||
                                    (isWebCheckInEnabled && duringDepartPeriod && !allCheckedIn && dataBook.getStatus() > -1)
                            ) {
                                // The listed combinations all show time to departure. Any other
                                // combination, such as web check-in off with everyone checked in,
                                // leaves both labels blank.
                                this.checkinTitle.setText(getResources().getString(R.string.mytripsv2__flight_depart_title));
                                this.checkinCounter.setText(timeRemainingLast);
                            }
                        } else {
                            // Without boarding data the card simply counts down to departure.
                            String timeRemainingLast = TravelUtils.formatMinutesAsDuration(minute);
                            this.checkinTitle.setText(getResources().getString(R.string.mytripsv2__flight_depart_title));
                            this.checkinCounter.setText(timeRemainingLast);
                        }

                    } else {
                        date = TravelUtils.parseDate(nextFlight.getDepScheduled(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                        if (date != null) {
                            checkinTitle.setVisibility(GONE);
                            checkinCounter.setVisibility(GONE);
                        }
                    }
                }
            }
        } else {
            checkinTitle.setVisibility(GONE);
            checkinCounter.setVisibility(GONE);
        }


        //Set the view detail actionText
        TripController controller = this.presenter;
        // The label is picked in priority order: canceled, then "check in" if any passenger's
        // first undeparted flight has check-in open, then "boarding pass" if that flight is
        // checked in with a pass available, else "view trip". Passengers are scanned in order and
        // the first match wins.
        Book presenterBook = controller.book;
        String action1;
        resolveAction:
        {
            if (presenterBook != null && presenterBook.isCanceled()) {
                action1 = DialogHelper.getStringById(R.string.mytripsv2__trip_cancled);
            } else {
                TripBoarding tripBoarding = controller.boarding;
                if (tripBoarding != null && tripBoarding.getPassengerApis() != null) {
                    for (PassengerApi passengerApi : controller.boarding.getPassengerApis()) {
                        //First flight of the passenger that has not departed yet
                        Flight pendingFlight = null;
                        for (Flight candidate : passengerApi.getFlights()) {
                            if (!BookingHelper.isDeparted(candidate)) {
                                pendingFlight = candidate;
                                break;
                            }
                        }
                        if (pendingFlight != null) {
                            if (BookingHelper.isCheckinOpen(pendingFlight)) {
                                action1 = DialogHelper.getStringById(R.string.mytripsv2__check_in);
                                // Leaving the labeled block skips the "view trip" fallback below.
                                break resolveAction;
                            }
                            if (pendingFlight.isCheckedIn() && BookingHelper.isBoardingPassAvailable(pendingFlight)) {
                                action1 = DialogHelper.getStringById(R.string.mytripsv2__boarding_pass);
                                break resolveAction;
                            }
                        }
                    }
                }
                action1 = DialogHelper.getStringById(R.string.mytripsv2__view_trip);
            }
        }
        this.viewDetail.setText(action1);

        //Set The label and the listeners on the view
        TripsLongClickListener longClickListener = TripsLongClickListener.INSTANCE;
        // Weather shows only for single-route AI bookings that have a forecast record.
        if (!multiCity && TravelUtils.isAirlineAI() && dataBook.getForecastWeatherRecord() != null) {
            weatherView.setVisibility(VISIBLE);
            separatorWeather.setVisibility(VISIBLE);
            weatherView.setWeatherInfo(dataBook);
        } else {
            weatherView.setVisibility(GONE);
            separatorWeather.setVisibility(GONE);
        }

        cardView.setOnClickListener(cardClickListener);
        // Every card shares the same long-click instance.
        cardView.setOnLongClickListener(longClickListener);
        this.viewDetail.setOnClickListener(cardClickListener);
        //Download and show the image of the airline
        Context ctx = getContext();
        // Upper-cased and trimmed code of the logged-in user's airline, falling back to the app
        // resource only when it is null. A value of only spaces passes the isEmpty test and trims
        // to an empty code.
        String AIRLINE_CODE = null;
        if (UserProfile.getInstance() != null) {
            Passenger passenger = UserProfile.getInstance().getMainUser();
            if (passenger != null && passenger.getLoggedUser() != null && !StringUtils.isEmpty(passenger.getLoggedUser().getAirline()))
                AIRLINE_CODE = passenger.getLoggedUser().getAirline().toUpperCase();
        }

        if (AIRLINE_CODE != null) {
            AIRLINE_CODE = AIRLINE_CODE.trim();
        }
        if (AIRLINE_CODE == null) {
            AIRLINE_CODE = ctx.getString(R.string.api_AIRLINE_CODE);
        }

        {   // operating airline logo
            // Upper-casing again also covers the fallback resource value.
            AIRLINE_CODE = AIRLINE_CODE.toUpperCase();
            operatedByLogo.setTitleText(AIRLINE_CODE);
            // The callback gets this view, so it can work with this card once the logo loads.
            DialogHelper.loadAirlineLogoWithCallback(AIRLINE_CODE, this.airlineImage, new TripsFormCallback(this));
        }
    }

    /**
     * Reads presenter, so it relies on setBook having run. Action 2 runs showBoardingPass(false)
     * when there is no book, the status is negative, the booking is canceled, or the last option's
     * first flight has arrived or its time does not parse. Action 1 fetches the booking status
     * while that arrival is still ahead.
     */
    public View.OnClickListener cardClickListener = (v) -> {
        int action;
        final TripController presentor = this.presenter;
        if (presentor.book != null && presentor.book.getStatus() > -1) {
            List<OriginDestinationOption> odos = presentor.book.getAirReservations().getOriginDestinationOptions();
            OriginDestinationOption lastOdo = odos.get(odos.size() - 1);
            Flight flight = lastOdo.getFlights().get(0);
            String arrTime = flight.getArrByPriority();
            String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
            //Check if the last flight has not arrived yet
            Date date = TravelUtils.parseDate(arrTime, pattern);
            // An arrival exactly at the current instant still counts as not arrived, because
            // before() is false for equal times.
            boolean notArrivedYet = date != null && !date.before(new Date());
            if (!notArrivedYet || presentor.book.isCanceled()) {
                action = 2;
            } else {
                action = 1;
            }
        } else {
            action = 2;
        }
        //Run the action computed above
        if (action == 2) {
            presentor.presenter.showBoardingPass(false);
        } else if (action == 1) {
            presentor.presenter.fetchBookingStatus();
        }
    };
}
