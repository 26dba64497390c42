/*
 * Shows the flight and check-in details for one booking under a collapsing header. onCreate binds
 * the views and calls loadTripExtras to copy the intent's "trip" bundle into fields. setupHeader
 * then builds the header image or images from the booking that UserProfile returns for the static
 * bookingReference; it must run after loadTripExtras, because it reads that reference. When a trip
 * was passed in, onCreate then shows a flights fragment whose arguments carry the copied values.
 * updateCheckInTitle and updateSelectSeatTitle switch the header between the shop header and the
 * check-in title. configureToolbar reverses setupHeader's app bar setup for a plain toolbar. The
 * static payload and booking reference are shared by every instance of this screen.
 */
package aero.developer.itravel.foo.fragments.mytripsv2.tripdetails;

import app.BaseDetailActivity;
import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.checkin.ui.MyFlightsFragment;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.AutoResizeTextView;
import aero.developer.itravel.foo.customviews.SearchDetailsHeader2;
import aero.developer.itravel.foo.objects.AirReservation;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.FlightLegInfo;
import aero.developer.itravel.foo.objects.OriginDestinationOption;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.checkin.throughcheckin.ThroughCheckInPayload;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class MyFlightsActivity extends BaseDetailActivity {

    /**
     * View references are bound in onCreate and are null until it runs.
     */
    public LinearLayout shopFlightHeaderContainer;
    public LinearLayout checkinTitleContainer;
    public ViewFlipper multiCityDestinationsFlipper;
    public SearchDetailsHeader2 searchDetailsHeader;
    public AppBarLayout appBarLayout;
    public ImageView destinationImageView;
    public Toolbar toolbar;
    public TextView toolbarTitleView;
    public TextView buildNumberView;
    public FrameLayout frameContainer;
    public FloatingActionButton confirmButton;
    public AutoResizeTextView destinationCheckinTitle, passengerCheckinTitle;

    /**
     * Created lazily by the getter; the one object is shared process-wide and this class never
     * resets it.
     */
    public static ThroughCheckInPayload throughCheckInPayload;

    /**
     * The first call creates the payload, and later calls return that same object until the field
     * is reassigned.
     */
    public static ThroughCheckInPayload getThroughCheckInPayload() {
        if (throughCheckInPayload == null)
            throughCheckInPayload = new ThroughCheckInPayload();
        return throughCheckInPayload;
    }

    /**
     * Static, and loadTripExtras overwrites it only when the trip bundle carries a reference, so
     * otherwise a value from an earlier instance remains and setupHeader looks up that booking.
     */
    public static String bookingReference;
    /**
     * Null when the trip bundle has no "updateTrip" parcelable, in which case onCreate shows no
     * fragment.
     */
    public TripBoarding tripBoarding;

    public boolean isBookingTrip;
    /**
     * These flags keep their defaults unless the trip bundle contains the matching key.
     */
    public boolean updateAndProceed = false;
    public boolean justUpdate = false;

    /**
     * Hides the app bar and removes the frame's scrolling behaviour, so the content is no longer
     * laid out beneath the collapsing header. The single flag drives the up arrow, home icon and
     * title display together.
     */
    public void configureToolbar(final Toolbar toolbar, boolean showHomeButton) {
        appBarLayout.setVisibility(View.GONE);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) frameContainer.getLayoutParams();
        params.setBehavior(null);
        frameContainer.setLayoutParams(params);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeButton);
            getSupportActionBar().setDisplayShowHomeEnabled(showHomeButton);
            getSupportActionBar().setDisplayShowTitleEnabled(showHomeButton);
        }
    }

    public void setToolbar(final Toolbar toolbar) {
        configureToolbar(toolbar, true);
    }

    /**
     * Returns the toolbar bound in onCreate; a toolbar passed to setToolbar or configureToolbar is
     * not stored, so the update methods always work on this one.
     */
    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_flights);

        toolbar = findViewById(R.id.toolbar);
        frameContainer = findViewById(R.id.frame_container);
        buildNumberView = findViewById(R.id.view_build_number);
        appBarLayout = findViewById(R.id.appbar);
        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        TextView toolbarContentView = findViewById(R.id.toolbar_content);
        toolbarTitleView = findViewById(R.id.toolbar_title);
        destinationImageView = findViewById(R.id.destination_imageView);
        searchDetailsHeader = findViewById(R.id.searchDetailsHeader);
        shopFlightHeaderContainer = findViewById(R.id.shop_flight_header_container);
        checkinTitleContainer = findViewById(R.id.checkin_title_container);
        destinationCheckinTitle = findViewById(R.id.destination_checkin_title);
        passengerCheckinTitle = findViewById(R.id.passenger_checkin_title);
        multiCityDestinationsFlipper = findViewById(R.id.multi_city_destinations_view_flipper);
        destinationCheckinTitle.setMaxTextSize(16);
        passengerCheckinTitle.setMaxTextSize(14);
        confirmButton = findViewById(R.id.btn_forward_confirm);

        // The drawable chosen is opposite to its name suffix: right-to-left layouts get the _ltr
        // arrow.
        if (TravelUtils.isRightToLeft()) {
            confirmButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow_ltr));
        } else {
            confirmButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow_rtl));
        }

        // Must come before setupHeader, whose booking lookup depends on the bookingReference set
        // here.
        loadTripExtras();
        setupHeader();
        if (tripBoarding != null) {
            Fragment f = new MyFlightsFragment();
            // The arguments start from all intent extras, then receive the trip-bundle values
            // under flat keys, so the fragment needs no nested bundle.
            Bundle args = getIntent().getExtras();
            args.putParcelable("updateTrip", tripBoarding);
            args.putString("BOOKING_REFERENCE", bookingReference);
            args.putBoolean("isBookingTrip", isBookingTrip);
            args.putBoolean("updateAndProceed", updateAndProceed);
            args.putBoolean("justUpdate", justUpdate);

            // SELECT_SEAT_CLICKED is forwarded from the nested trip bundle, defaulting to false.
            if (getIntent().getExtras().get("trip") != null) {
                Bundle tripBundle = (Bundle) getIntent().getExtras().get("trip");
                args.putBoolean("SELECT_SEAT_CLICKED",
                        tripBundle.getBoolean("SELECT_SEAT_CLICKED", false));
            }
            // Arguments may not be replaced once the fragment's state is saved
            f.setArguments(args);
            DialogHelper.showFragment(this, f, false, true);
        }
        // verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses.
        // With height 600 and trigger 200: offset 0 gives 600, so the header is hidden; offset
        // -450 gives 150, so it is shown.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Show the compact header once the toolbar collapses past the scrim trigger
            if (collapsingToolbar.getHeight() + verticalOffset < collapsingToolbar.getScrimVisibleHeightTrigger()) {
                searchDetailsHeader.setVisibility(View.VISIBLE);
            } else {
                searchDetailsHeader.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards everything the base class and fragment manager stored, so
        // nothing from that bundle is restored on recreation.
        outState.clear();
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public SearchDetailsHeader2 getSearchDetailsHeader() {
        return searchDetailsHeader;
    }

    public FloatingActionButton getConfirmButton() {
        return confirmButton;
    }

    /**
     * Each value is copied only when present; otherwise the field keeps its current value.
     */
    public void loadTripExtras() {
        if (getIntent().getBundleExtra("trip") != null) {
            Bundle extras = getIntent().getBundleExtra("trip");

            if (extras != null) {
                if (extras.getParcelable("updateTrip") != null) {
                    this.tripBoarding = extras.getParcelable("updateTrip");
                }

                if (extras.getString("BOOKING_REFERENCE") != null) {
                    MyFlightsActivity.bookingReference = extras.getString("BOOKING_REFERENCE");
                }

                if (extras.containsKey("updateAndProceed"))
                    this.updateAndProceed = extras.getBoolean("updateAndProceed");

                if (extras.containsKey("justUpdate"))
                    this.justUpdate = extras.getBoolean("justUpdate");

                if (extras.containsKey("isBookingTrip"))
                    this.isBookingTrip = extras.getBoolean("isBookingTrip");


            }
        }
    }

    public void setupHeader() {

        // Reverses configureToolbar: the app bar is shown again and the frame scrolls beneath it.
        appBarLayout.setVisibility(View.VISIBLE);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) frameContainer.getLayoutParams();
        params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        frameContainer.setLayoutParams(params);

        TravelUtils.showAppVersion(buildNumberView);

        setSupportActionBar(toolbar);
        // With the title cleared, enabling title display below shows no activity name.
        setTitle(null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        Airport destinationAirport = null;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        final UserProfile instance = UserProfile.getInstance();
        // A null booking skips all image loading, but the search header and title changes below
        // still apply.
        Book booking = instance.getBooking(bookingReference);
        if (booking != null) {
            // Open-jaw bookings get one image per itinerary entry, using the last segment of each
            // entry as the city code, sliding right to left every 1500 ms.
            if (BookingHelper.isOpenJaw(booking.getITN())) {
                multiCityDestinationsFlipper.setVisibility(View.VISIBLE);
                destinationImageView.setVisibility(View.GONE);
                // Clearing first keeps repeated setupHeader calls from stacking duplicate images.
                multiCityDestinationsFlipper.removeAllViews();
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                if (booking.getITN() != null && !booking.getITN().isEmpty()) {
                    for (String s : booking.getITN()) {
                        String cityCode = TravelUtils.getLastSegment(s);
                        Airport airportByCode = TravelUtils.findAirportByCode(cityCode);
                        ImageView imageView = new ImageView(this);
                        imageView.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_background));
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setLayoutParams(params2);
                        DialogHelper.loadAirportImage(airportByCode, imageView);
                        multiCityDestinationsFlipper.addView(imageView);
                    }
                } // if contains segments
                multiCityDestinationsFlipper.setInAnimation(this, R.anim.slide_in_right);
                multiCityDestinationsFlipper.setOutAnimation(this, R.anim.slide_out_left);
                multiCityDestinationsFlipper.setFlipInterval(1500);
                multiCityDestinationsFlipper.startFlipping();
            } else {
                AirReservation airReservations = booking.getAirReservations();
                if (airReservations != null) {
                    List<OriginDestinationOption> originDestinationOptions = airReservations.getOriginDestinationOptions();

                    if (originDestinationOptions != null && !originDestinationOptions.isEmpty()) {
                        // The destination is the arrival of the last option's first flight,
                        // compared with the departure of the first option's first flight.
                        OriginDestinationOption originDestinationOption = originDestinationOptions.get
                                (originDestinationOptions.size() - 1);
                        String originCode = TravelUtils.getDepartureCode(
                                TravelUtils.getOptionFirstFlight(originDestinationOptions.get(0)));
                        String destinationCode = TravelUtils.getArrivalCode(
                                TravelUtils.getOptionFirstFlight(originDestinationOption));
                        // A trip returning to its origin shows the middle stop instead
                        if (destinationCode == null || originCode == null || destinationCode
                                .equalsIgnoreCase(originCode)) {
                            destinationAirport = TravelUtils.getDepartureAirport(TravelUtils
                                    .getOptionFirstFlight(originDestinationOptions
                                    .get(originDestinationOptions.size() / 2)));
                        } else {
                            destinationAirport = TravelUtils.getArrivalAirport(TravelUtils
                                    .getOptionFirstFlight(originDestinationOption));
                        }
                    }
                }

                // destinationAirport stays null when there are no reservations or options, and is
                // passed to the image loader as is.
                DialogHelper.loadAirportImage(destinationAirport, destinationImageView);
                multiCityDestinationsFlipper.setVisibility(View.GONE);
                destinationImageView.setVisibility(View.VISIBLE);
            }
        }

        // Made visible here; the offset listener added in onCreate then toggles it as the bar
        // scrolls.
        if (searchDetailsHeader != null) {
            searchDetailsHeader.setVisibility(View.VISIBLE);
        }
        if (toolbarTitleView != null)
            toolbarTitleView.setVisibility(View.GONE);

        appBarLayout.requestLayout();
    }

    /**
     * Sets the toolbar collapse mode and switches between the shop header and the check-in title.
     * When nothing is clicked and selectedFlightInfo is null, only the collapse mode changes. passenger is
     * read only on the non-through path and must be non-null there.
     */
    public void updateCheckInTitle(int collapseMode, boolean isSeatmapButtonClicked, CheckInObj selectedFlightInfo, PassengerApi passenger) {

        ViewGroup toolbar = getToolbar();
        ViewGroup.LayoutParams toolbarParams = toolbar.getLayoutParams();
        CollapsingToolbarLayout.LayoutParams toolbarLayoutParams;
        // Params that are not collapsing-toolbar params are copied into that type so the collapse mode
        // can be stored; the result is set back on the toolbar at the end.
        if (toolbarParams instanceof CollapsingToolbarLayout.LayoutParams)
            toolbarLayoutParams = (CollapsingToolbarLayout.LayoutParams) toolbarParams;
        else toolbarLayoutParams = new CollapsingToolbarLayout.LayoutParams(toolbarParams);
        // The new mode takes effect only when the params are set back on the toolbar at the end.
        toolbarLayoutParams.setCollapseMode(collapseMode);

        // A seat map click only swaps the containers and leaves the title texts unchanged.
        if (isSeatmapButtonClicked) {
            checkinTitleContainer.setVisibility(View.GONE);
            shopFlightHeaderContainer.setVisibility(View.VISIBLE);
        } else {
            // Null flight info with no click changes neither container's visibility, only the
            // collapse mode.
            if (selectedFlightInfo != null) {
                Flight departingFlight = selectedFlightInfo.getFlight();

                checkinTitleContainer.setVisibility(View.VISIBLE);

                StringBuilder flightNumberList = new StringBuilder();
                // On the through path, every through leg's airline and number go into one list,
                // and the destination is the last leg's arrival city.
                if(TravelUtils.isThruCheckInEnabled()) {
                    Flight destinationFlight = null;
                    if(selectedFlightInfo.getThroughCheckInFlights() != null) {
                        // get all flights in single string

                        for(FlightLegInfo flight : selectedFlightInfo.getThroughCheckInFlights()) {
                            destinationFlight = flight;
                            flightNumberList.append(flight.getOperatingAirline())
                                    .append(DialogHelper.stripLeadingZero(flight.getFlightNumber()))
                                    .append(", ");
                        }
                    }


                    // Drops the trailing ", ": legs giving XX12 and YY34 build "XX12, YY34, " and
                    // end as "XX12, YY34".
                    if (!TextUtils.isEmpty(flightNumberList.toString())) {
                        flightNumberList = new StringBuilder(flightNumberList.substring(0, flightNumberList.length() - 2));
                    }


                    // With no through legs, the destination title keeps its earlier text.
                    if(destinationFlight != null)
                        destinationCheckinTitle.setText(getString(R.string.mytripsv2__checkin_title_destination,
                            destinationFlight.getArrivalAirport().getAirportCityByLocale()));

                    // The first slot is empty and the passenger's name is not used on this path.
                    passengerCheckinTitle.setText(getString(R.string.through_checkin_title_passenger,  "", flightNumberList.toString()));

                } else {
                    // The non-through path uses only the selected flight's own airline and number.
                    flightNumberList.append(selectedFlightInfo.getFlight().getOperatingAirline()).append
                            (DialogHelper.stripLeadingZero(selectedFlightInfo.getFlight().getFlightNumber()));

                    // A non-empty middle name is appended to the first name after a space.
                    String firstName = passenger.getFirstName();
                    if (!TextUtils.isEmpty(passenger.getMiddleName()))
                        firstName = firstName + " " + passenger.getMiddleName();

                    String lastName = passenger.getLastName();
                    passengerCheckinTitle.setText(getString(R.string.mytripsv2__checkin_title_passenger, firstName, lastName, "", flightNumberList.toString()));

                    destinationCheckinTitle.setText(getString(R.string.mytripsv2__checkin_title_destination,
                            departingFlight.getArrivalAirport().getAirportCityByLocale()));
                }
                shopFlightHeaderContainer.setVisibility(View.GONE);
            }
        }
        // Setting the params back is required when a new params object was built above, and it
        // applies the collapse mode in either case.
        toolbar.setLayoutParams(toolbarLayoutParams);
        toolbar.requestLayout();
    }

    /**
     * Applies the same collapse mode and header switch as updateCheckInTitle, with the route and a single
     * flight number as the subtitle.
     */
    public void updateSelectSeatTitle(int collapseMode, boolean isSeatmapButtonClicked, Flight flight) {

        ViewGroup toolbar = getToolbar();
        ViewGroup.LayoutParams toolbarParams = toolbar.getLayoutParams();
        CollapsingToolbarLayout.LayoutParams toolbarLayoutParams;
        if (toolbarParams instanceof CollapsingToolbarLayout.LayoutParams)
            toolbarLayoutParams = (CollapsingToolbarLayout.LayoutParams) toolbarParams;
        else toolbarLayoutParams = new CollapsingToolbarLayout.LayoutParams(toolbarParams);
        toolbarLayoutParams.setCollapseMode(collapseMode);

        if (isSeatmapButtonClicked) {
            checkinTitleContainer.setVisibility(View.GONE);
            shopFlightHeaderContainer.setVisibility(View.VISIBLE);
        } else {
            if (flight != null) {
                checkinTitleContainer.setVisibility(View.VISIBLE);

                destinationCheckinTitle.setText(getString(R.string.select_seat_title));

                // Route text from the departure and arrival cities, a space, then the through
                // title with the flight number in the first slot and the second empty, the reverse
                // of updateCheckInTitle.
                String selectSeatTitleInfo = getString(R.string.booking__from_to_Text,
                                flight.getDepartureAirport().getAirportCityByLocale(),
                                flight.getArrivalAirport().getAirportCityByLocale()) + " "
                        + getString(R.string.through_checkin_title_passenger,
                                flight.getOperatingAirline() + DialogHelper.stripLeadingZero(flight.getFlightNumber()), "");

                passengerCheckinTitle.setText(selectSeatTitleInfo);
                // Shown explicitly here, while updateCheckInTitle never changes this view's
                // visibility.
                passengerCheckinTitle.setVisibility(View.VISIBLE);
                shopFlightHeaderContainer.setVisibility(View.GONE);

            }
        }
        toolbar.setLayoutParams(toolbarLayoutParams);
        toolbar.requestLayout();
    }
}
