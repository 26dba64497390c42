/*
 * Shows a dialog anchored to the bottom of the screen, holding a swipeable carousel with one
 * CheckInCarouselFragment2 page for each flight of each passenger on a trip. onCreate reads the
 * trip and an optional passenger from the arguments. onCreateView builds the pages, matches a
 * stored boarding pass to each one, opens on the requested passenger and flight, and wires
 * CarouselPageListener so the check-in button tracks the visible page. Dismissing the dialog asks
 * the host to reload its check-in data.
 */
package app.checkin.boardingpass;

import app.list.adapters.TabPagerAdapter;
import app.checkin.ui.HostListener;
import app.checkin.ui.MyFlightsFragment;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.BoardingPass;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.Flight;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.flyco.pageindicator.indicator.RoundCornerIndicaor;

import java.util.List;
import androidx.fragment.app.DialogFragment;

public class CheckInCarouselFragment extends DialogFragment {

    /**
     * Pages are added in passenger order: all flights of the first passenger, then all flights of
     * the next, and so on.
     */
    public TabPagerAdapter pagerAdapter;
    public TripBoarding trip;
    /**
     * The passenger to open the carousel on; when it is null, the first passenger's pages are
     * used.
     */
    public PassengerApi pax;

    public TextView checkInButton;
    /**
     * When set, this must also be a HostListener, because onDismiss casts it to reach the host.
     */
    public CheckInCarouselListener mListener;

    /**
     * Static entry point that CarouselPageListener calls on each page selection.
     */
    public static void onPageChanged(CheckInCarouselFragment f, int position) {
        f.updateCheckInButton(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme2);
        // trip and pax are read only when getArguments() is non-null. trip must be set by this point, because
        // building the view dereferences it.
        if(getArguments() != null){
            trip = getArguments().getParcelable("tripBoardingExtra");
            pax  = getArguments().getParcelable("passengerExtra");
        }
    }

    /**
     * position indexes pagerAdapter.fragments, which holds only CheckInCarouselFragment2 pages. The
     * button shows only when that page allows check-in.
     */
    public final void updateCheckInButton(int position) {
        CheckInCarouselFragment2 f = (CheckInCarouselFragment2) pagerAdapter.fragments.get(position);
        if (f.checkInAllowed) {
            checkInButton.setVisibility(View.VISIBLE);
        } else {
            checkInButton.setVisibility(View.GONE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The flag exists from API 21 (Lollipop), hence the version check; it lets the window
            // draw behind the system bars.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        return dialog;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        if (mListener != null) {
            // Refreshes the host's check-in list before the dialog is torn down, and only when a
            // listener was attached.
            MyFlightsFragment.reloadCheckIn(((HostListener) mListener).host);
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Moves the dialog to the bottom
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // Replaces the animation set in onCreateDialog; this runs later, so the window attributes
        // end up holding this style.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.check_in_carousel, container, false);

        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.check_in_pager);
        RoundCornerIndicaor mIndicatorCircle = (RoundCornerIndicaor) view.findViewById(R.id.indicator_circle);

        checkInButton = (TextView) view.findViewById(R.id.check_in_btn);

        // Looked up once and passed to every page.
        Book book = UserProfile.getInstance().getBooking(trip.getBookingRef());

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        int selectedPaxIndex = 0;

        List<PassengerApi> paxApis = trip.getPassengerApis();
        Bundle extras = getArguments();
        // Flight position within the selected passenger's pages; it defaults to 0, the first
        // flight.
        int currentFlightIndex = extras.getInt("CURRENT_FLIGHT_INDEX", 0);

        if (TravelUtils.isRightToLeft()) {
            // Rotating 180 degrees around the Y axis mirrors the pager and the indicator
            // horizontally for right-to-left layouts.
            mViewPager.setRotationY(180);
            mIndicatorCircle.setRotationY(180);
        }

        for (int i = 0; i < paxApis.size(); i++) {

            PassengerApi paxApi = paxApis.get(i);

            // If a specific passenger was selected instead of using
            // the passenger at the top of list
            if (pax != null && pax.getTravelerRefNumber() == paxApi.getTravelerRefNumber()) {
                // If several passengers match, the index of the last match is kept.
                selectedPaxIndex = i;
            }

            List<Flight> flights = paxApi.getFlights();

            for (int j = 0; j < flights.size(); j++) {

                // Show each flight segment to be checked in
                Flight flight = flights.get(j);

                CheckInCarouselFragment2 frag = new CheckInCarouselFragment2();
                Bundle args = new Bundle();
                args.putString("bookRefExtra", trip.getBookingRef());
                args.putParcelable("tripBoardingExtra", trip);
                args.putParcelable("bookExtra", book);
                args.putParcelable("passengerExtra", paxApi);
                args.putParcelable("flightExtra", flight);
                BoardingPass boardingPass = null;
                if(flight != null){
                    // A boarding pass belongs to this page when its e-ticket equals this flight's
                    // normalized ticket and its departure plus arrival codes equal the flight's
                    // route, both compared ignoring case. The first such pass wins; with no match,
                    // or with no flight, the page gets null.
                    String etkt = TravelUtils.normalizeTicketNumber(flight.getPaxETicketForThisFlight());
                    List<BoardingPass> boardingPasses = trip.getBoardingPasses() != null ? trip.getBoardingPasses() : null;
                    if(boardingPasses != null){
                        // The route key is the two airport codes joined, so codes AAA and BBB give
                        // AAABBB.
                        String flightRoute = flight.getDepartureAirport().getCode() + flight.getArrivalAirport().getCode();
                        for(BoardingPass bp : boardingPasses){
                            String bpETicket = bp.geteTicket();
                            String bpRoute = bp.getDepAirport() + bp.getArrivalAirport();
                            if(bpETicket != null && bpETicket.equalsIgnoreCase(etkt)
                                    && flightRoute.equalsIgnoreCase(bpRoute)){
                                boardingPass = bp;
                                break;
                            }
                        }
                    }
                }
                args.putParcelable("boardingPassExtra", boardingPass);

                frag.setArguments(args);
                pagerAdapter.fragments.add(frag);
            }
        }

        // The start page assumes every passenger has as many flights as the first. For example,
        // with 2 flights each, selectedPaxIndex 1 and CURRENT_FLIGHT_INDEX 1, page is 2 and
        // pageIndex is 3, the second flight of the second passenger. An empty passenger list
        // throws here.
        int page = paxApis.get(0).getFlights().size() * selectedPaxIndex;

        int pageIndex = page + currentFlightIndex;

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(pageIndex);

        if (pagerAdapter.fragments.size() > 1) {
            mIndicatorCircle.setViewPager(mViewPager, pagerAdapter.fragments.size());
        }

        Handler h = new Handler();

        // The first button update runs 100 ms later and reads the displayed page. Later updates come from
        // CarouselPageListener.
        h.postDelayed(() -> updateCheckInButton(mViewPager.getCurrentItem()), 100L);

        // The listener is added after setCurrentItem, so the initial selection is handled by the
        // delayed update above rather than by this listener.
        mViewPager.addOnPageChangeListener(new CarouselPageListener(this));

        return view;

    }

}
