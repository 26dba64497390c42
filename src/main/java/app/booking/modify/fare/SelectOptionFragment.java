/*
 * Shows flight options for a booking change as tabs in a non-swipeable pager, with one
 * ModifyFlightsFragment per tab. The no-argument constructor copies the outbound options from
 * AppController.shopFlights, and the list constructor copies given inbound options; type records
 * which. onCreateView loads the arrival or departure airport image for that direction and picks
 * the tab titles by whether the booking can be modified. For outbound, each tab takes a pre-sorted
 * static list from BookFlightActivity and clears it. For inbound, the tab sorts the current list
 * with sortOptionsWithFallback. onResume clears the session's return option when showing outbound.
 */
package app.booking.modify.fare;

import app.DrawerMenuActivity;
import app.booking.flights.FlightSelectionType;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.list.adapters.TabPagerAdapter;
import app.booking2.OptionSorter;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.NonSwipeableViewPager;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.OptionObject;
import aero.developer.itravel.foo.objects.ReturnOption;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectOptionFragment extends OptionSorter {

    public AppBarLayout appBar;
    public CoordinatorLayout coordinatorLayout;
    public TextView modifyFlightLabel;

    public List<OptionObject> options;
    public FlightSelectionType type;

    /**
     * Static accessor for the type field, used by onCreateView to choose the airport image.
     */
    public static FlightSelectionType getType(SelectOptionFragment selectOptionFragment) {
        return selectOptionFragment.type;
    }

    /**
     * Reads AppController.shopFlights when constructed, so it must be filled first; the copy keeps
     * later changes to the source list out of this fragment.
     */
    public SelectOptionFragment() {
        //for shows the outbound options
        options = new ArrayList<>(AppController.shopFlights.getOutboundOptions());
        type = FlightSelectionType.OUTBOUND_OBJECT;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (type == FlightSelectionType.OUTBOUND_OBJECT) {
            BookingSession bookingSession = AppController.getBookingSession();
            // Each time the outbound list resumes, any return option chosen earlier is cleared and
            // the session is written back.
            bookingSession.setReturnOption(null);
            AppController.getInstance().setBookingSession(bookingSession);
        }
    }

    /**
     * A fragment recreated by the system goes through the no-argument constructor, so a restored
     * instance of this one would show outbound options.
     */
    @SuppressLint("ValidFragment")
    public SelectOptionFragment(List<ReturnOption> inboundOptions) {
        //for shows the given inbound options
        options = new ArrayList<>(inboundOptions);
        type = FlightSelectionType.INBOUND_OPTION;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_option_object, container, false);
        ((DrawerMenuActivity) getActivity()).hideAppBar();
        Toolbar toolbar = view.findViewById(R.id.fragmentToolbar);
        ViewPager viewPager = (NonSwipeableViewPager) view.findViewById(R.id.viewpager);
        appBar=view.findViewById(R.id.appbar);
        coordinatorLayout=view.findViewById(R.id.main_content);
        modifyFlightLabel=view.findViewById(R.id.modify_select_original_flight);
        ImageView airportImage = view.findViewById(R.id.imageView);
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        aero.developer.itravel.foo.objects.Airport airport = null;
        if (getType(this) == FlightSelectionType.OUTBOUND_OBJECT) {
            airport = AppController.shopFlights.getArrivalAirport();
            DialogHelper.loadAirportImage(airport, airportImage);
        } else if (getType(this) == FlightSelectionType.INBOUND_OPTION) {
            airport = AppController.shopFlights.getDepartureAirport();
            DialogHelper.loadAirportImage(airport, airportImage);
        }
        tabLayout.addOnTabSelectedListener(new ModifyTabListener(this));

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        TypedArray tabNames;
       // When the booking can be modified, the title array without a price tab is used.
       if(BookFlightActivity.canModifyBooking()) {

           tabNames = getResources().obtainTypedArray(R.array.applicationTabsWithoutPrice);
       }else{
           tabNames = getResources().obtainTypedArray(R.array.applicationTabs);

       }

        for (int i = 0; i < tabNames.length(); i++) {
            int titleInt = tabNames.getResourceId(i, 0);
            String title = getString(titleInt);
            if (type.equals(FlightSelectionType.OUTBOUND_OBJECT)) {
                List<OptionObject> sortOption;
                //take the pre-sorted list of this tab and clear its static reference
                try {
                    // Each static list is handed out once and then nulled. Departs and any
                    // unmatched title both take extraOptions, so whichever comes second gets null,
                    // and a second onCreateView finds every list cleared.
                    switch (titleInt) {
                        case R.string.booking__tabs_duration:
                            sortOption = BookFlightActivity.otherOptions;
                            BookFlightActivity.setOtherOptions(null);
                            break;
                        case R.string.booking__tabs_departs:
                            sortOption = BookFlightActivity.extraOptions;
                            BookFlightActivity.extraOptions = null;
                            break;
                        case R.string.booking__tabs_arrives:
                            sortOption = BookFlightActivity.inboundOptions;
                            BookFlightActivity.setInboundOptions(null);
                            break;
                        case R.string.booking__tabs_price:
                            sortOption = BookFlightActivity.outboundOptions;
                            BookFlightActivity.setOutboundOptions(null);
                            break;
                        default:
                            sortOption = BookFlightActivity.extraOptions;
                            BookFlightActivity.extraOptions = null;
                            break;
                    }
                } catch (Exception e) {
                    sortOption = BookFlightActivity.extraOptions;
                    BookFlightActivity.extraOptions = null;
                }
                // options is overwritten on every pass, so after the loop it holds the last tab's
                // list.
                options = sortOption;

            } else {
                // Because options is reassigned here, each inbound tab sorts the list the previous
                // tab produced rather than the original copy.
                options = sortOptionsWithFallback(options, titleInt);
            }
            // Passes this fragment as the last argument, so every tab refers back to this parent.
            ModifyFlightsFragment fragment = ModifyFlightsFragment.newInstance(titleInt, options, type, false, this);
            adapter.fragments.add(fragment);
            adapter.titles.add(title);
        }
        // The TypedArray is recycled after its last read, as the resources API requires.
        tabNames.recycle();


        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Keeping four pages alive on each side holds up to five tabs in memory, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(4);
        // The back arrow faces the reading direction of the current layout.
        if (TravelUtils.isRightToLeft()) {
            toolbar.setNavigationIcon(R.drawable.ic_back_arrow_rtl);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_arrow_ltr);
        }
        // Back navigation is handed to the activity's own back handling.
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        return view;
    }
}
