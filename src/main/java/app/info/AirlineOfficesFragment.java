/*
 * Shows airline sales offices as an expandable list, with a search box that narrows it and child
 * taps that open a map or the phone dialer. onCreateView loads offices from AppConfig, keeps those
 * that have a city name, sorts them by city, and, when a last known location exists, moves the
 * nearest office to the top. The result feeds an AirlineOfficeAdapter. OfficeSearchListener
 * reaches `offices`, `adapter` and `emptyStateView` through the static accessors and replaces the
 * adapter's list with filterOffices results. Filtering relies on listView and adapter, which are
 * set in onCreateView.
 */
package app.info;

import app.AppFragment;
import app.BookingHelper;
import app.DrawerMenuActivity;
import app.booking.support.TravelUtils;
import app.list.adapters.AirlineOfficeAdapter;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AirlinInfoMap;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.AirlineOffice;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Telephone;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AirlineOfficesFragment extends AppFragment {
    public AirlineOfficeAdapter adapter;
    public ExpandableListView listView;
    public ConstraintLayout emptyStateView;
    /**
     * Holds the full sorted list once onCreateView has run. Searches always filter this list,
     * while the adapter's own `offices` field holds what is currently shown.
     */
    public List<AirlineOffice> offices = new ArrayList<>();

    /**
     * Orders offices by city name, ignoring case. As a raw Comparator it casts both arguments, and
     * it calls getCityName without a null check, so onCreateView drops null-city offices before
     * sorting with it.
     */
    public class CityNameComparator implements Comparator {
        @Override
        public int compare(Object item, Object compareTo) {
            AirlineOffice compareFirst = (AirlineOffice) item;
            AirlineOffice compareSecond = (AirlineOffice) compareTo;
            return compareFirst.getCityName().compareToIgnoreCase(compareSecond.getCityName());
        }
    }

    /**
     * Converts dp to pixels using the screen density, adding 0.5 so truncation rounds to nearest.
     * For example, 50 dp at density 2.625 gives 131.25 + 0.5, truncated to 131.
     */
    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f);
    }

    @Override
    public void onResume() {
        super.onResume();
        setNavigationEnabled(true);
        BookingHelper.trackScreen(getActivity(), R.string.AIRLINE_INFO_SALES_OFFICES);
        if (getActivity() != null) {
            ((DrawerMenuActivity) getActivity()).setToolbarLogoVisible(false);
            getActivity().setTitle(StringUtils.capitalize(getString(R.string.airLineOffices__airLineOffices).toLowerCase()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the fragment contributes the search menu built in
        // onCreateOptionsMenu.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null) {
            // Lets the layout resize above the soft keyboard while a search is typed.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        final List<AirlineOffice> superNearest;
        View rootView = inflater.inflate(R.layout.airlineofficeslist_v2, container, false);

        listView = rootView.findViewById(R.id.list);
        emptyStateView = rootView.findViewById(R.id.emptyState);

        // Hides the keyboard on any group tap. Returning false lets the list still expand or
        // collapse the group.
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            hideKeyboard(getContext());
            return false;
        });
        // Only offices with a city name are kept, because the city comparator and the
        // nearest-office matching below both call getCityName without a null check.
        offices = AppConfig.getInstance().getAirlineOffices();
        List<AirlineOffice> newOffices = new ArrayList<>();
        for (AirlineOffice airlineOffice : offices) {
            if (airlineOffice.getCityName() != null) {
                newOffices.add(airlineOffice);
            }
        }
        offices = newOffices;

        CityNameComparator comparator = new CityNameComparator();
        Collections.sort(offices, comparator);
        List<AirlineOffice> nearby;
        // Distance ordering happens only when a last known location exists. Otherwise nearby stays
        // null, no office is moved, and the list keeps its city order.
        Location location = TravelUtils.getLastKnownLocation(AppController.getInstance().getApplicationContext());
        final double latitude;
        final double longitude;
        List<AirlineOffice> newList;
        if (location != null) {
            newList = offices;
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            int i = 0;
            if (newList != null) {
                for (; i < newList.size(); ++i) {
                    AirlineOffice airlineOffice = newList.get(i);
                    // Stores each office's distance from the device on the office itself, where
                    // the sort below reads it.
                    airlineOffice.updateDistanceFrom(latitude, longitude);
                }
            }

            // Sorts a copy so that `offices` keeps its alphabetical order. Only the first element
            // of this distance order is used.
            nearby = new ArrayList<>(newList);

            Collections.sort(nearby, (lhs, rhs) -> {
                // A latitude or longitude of exactly zero makes every pair compare equal. Because
                // the sort is stable, the copy then keeps city order and its first element is the
                // alphabetically first office.
                if (longitude != 0 && latitude != 0) {
                    return Double.compare(lhs.getDistance(), rhs.getDistance());
                }
                return 0;
            });
            if (newList != null) {
                for (i = 0; i < newList.size(); ++i) {
                    AirlineOffice airlineOffice = newList.get(i);
                    airlineOffice.updateDistanceFrom(latitude, longitude);
                }
            }
        } else {
            nearby = null;
            longitude = 0;
            latitude = 0;
        }
        // nearestOffice ends up as nearby.get(0); the one-element list and loop only assign it.
        AirlineOffice nearestOffice = null;
        if (nearby != null && !nearby.isEmpty()) {
            superNearest = new ArrayList<>();
            superNearest.add(nearby.get(0));
            for (AirlineOffice office : superNearest) {
                nearestOffice = office;
            }
        }
        if (nearestOffice != null) {
            // move the nearest office to the top and drop empty phone numbers
            for (int i = 0; i < offices.size(); i++) {
                // Removes every office whose city matches the nearest office's city, ignoring
                // case, including the nearest office itself. Stepping i back keeps the following
                // element from being skipped. For example, with two offices in the nearest city,
                // both leave the list and only the nearest is re-added at index 0.
                if (offices.get(i).getCityName().equalsIgnoreCase(nearestOffice.getCityName())) {
                    offices.remove(i);
                    i--;
                    continue;
                }

                // Phone clean-up runs only when a nearest office was found, and only for offices
                // that stay in the list. Entries that are null, empty, or the text "null" are
                // removed from the list that getListTelephones returns.
                List<Telephone> temp = offices.get(i).getListTelephones();
                for (int j = 0; j < offices.get(i).getListTelephones().size(); j++) {

                    if (temp.get(j) == null
                            || temp.get(j).getPhoneNumber() == null
                            || temp.get(j).getPhoneNumber().equalsIgnoreCase("")
                            || temp.get(j).getPhoneNumber().equalsIgnoreCase("null")) {
                        temp.remove(j);
                        j--;
                    }
                }
            }
            // Re-inserts the nearest office as group 0, so the adapter shows it first.
            offices.add(0, nearestOffice);
        }
        adapter = new AirlineOfficeAdapter(offices, getActivity());

        // place the group indicator between 50dp and 10dp from the right edge
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels;

            // For example, a 1080 px wide screen at density 3 gives bounds 1080-150=930 to
            // 1080-30=1050. Any failure, such as a missing activity, is swallowed and the default
            // indicator position stays.
            listView.setIndicatorBoundsRelative(widthPixels - dpToPx(50), widthPixels - dpToPx(10));

        } catch (Exception ignored) {
        }

        listView.setAdapter(adapter);

        // A child is either an address String or a Telephone. An address opens AirlinInfoMap with
        // the adapter's coordinates for that group, but only if both coordinates are non-null. A
        // Telephone opens the dialer. Group positions are looked up in adapter.offices, so they
        // match the filtered list shown after a search.
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            Intent intent;
            Object temp = adapter.getChild(groupPosition, childPosition);
            if (temp != null) {
                if (temp instanceof String) {
                    if (getActivity() != null && adapter.offices.get(groupPosition).getGeoLocation().getLatitude() != null && adapter.offices.get(groupPosition).getGeoLocation().getLongitude() != null) {
                        String temp2 = (String) temp;
                        intent = new Intent(getActivity(), AirlinInfoMap.class);
                        intent.putExtra("address", temp2);
                        intent.putExtra("coordinates", adapter.getCoordinates(groupPosition));
                        getActivity().startActivity(intent);
                    }
                } else {
                    Telephone telephone = (Telephone) temp;
                    String phone = telephone.getPhoneNumber();
                    // Keeps only the first number when several are joined by '/', so "021 123/124"
                    // dials "021 123".
                    if (phone.contains("/")) {
                        phone = phone.substring(0, phone.indexOf('/'));
                    }
                    if (phone.contains("E")) {
                        // Cuts the number before the character just ahead of the first 'E',
                        // dropping trailing text. For example, "123 EXT 4" has 'E' at index 4 and
                        // becomes "123". An 'E' at index 0 or 1 leaves the number whole.
                        if (phone.indexOf('E') - 1 > 0) {
                            phone = phone.substring(0, phone.indexOf('E') - 1);
                        }
                    }
                    phone = "tel:" + phone;
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
                    // ACTION_DIAL only fills in the dialer. If resolveActivity returns null, no
                    // app can handle the intent and nothing happens.
                    if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        getActivity().startActivity(intent);
                    }
                }
            }
            return false;
        });
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filter, menu);
        MenuItem search = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) search.getActionView();
        // While the search field is open the activity title is hidden, and it is shown again on
        // close. The keyboard is hidden when the query field loses focus, and query changes go to
        // OfficeSearchListener.
        if (searchView != null) {
            searchView.setOnCloseListener(() -> {
                if (getActivity() != null) {
                    ((DrawerMenuActivity) getActivity()).setTitleHidden(false);
                }
                return false;
            });
            searchView.setOnSearchClickListener(v -> {
                if (getActivity() != null) {
                    ((DrawerMenuActivity) getActivity()).setTitleHidden(true);
                }
            });
            searchView.setOnQueryTextFocusChangeListener((view, hasFocus) -> {
                if (!hasFocus) {
                    hideKeyboard(getActivity());
                }
            });
            searchView.setQueryHint(AppController.getInstance().getApplicationContext().getString(R.string.airLineOffices__search_bar_hint));

            AutoCompleteTextView searchTextView = searchView.findViewById(R.id.search_src_text);
            // The value 15 is in sp, the default unit of setTextSize.
            if (searchTextView != null) searchTextView.setTextSize(15);
            searchView.setOnQueryTextListener(new OfficeSearchListener(this));
        }
    }

    /**
     * Returns the offices whose trimmed, lowercased country or city name contains the lowercased
     * query. An empty query matches every office, and "vien" matches a city "Vientiane". It also
     * collapses group positions 0 to input.size()-1 on listView while the adapter's list is being
     * replaced.
     */
    public final List<AirlineOffice> filterOffices(List<AirlineOffice> input, String matcher) {
        List<AirlineOffice> output = new ArrayList<>();
        matcher = matcher.toLowerCase();
        int groupPosition = 0;
        for (AirlineOffice f : input) {
            String country = f.getCountryName().toLowerCase().trim();
            String city = f.getCityName().toLowerCase().trim();
            if (country.contains(matcher) || city.contains(matcher)) {
                output.add(f);
            }
            listView.collapseGroup(groupPosition);
            groupPosition++;
        }
        return output;
    }

    /**
     * Static accessors that OfficeSearchListener uses to reach the full list, the filter, the
     * adapter and the empty-state view.
     */
    public static List getOffices(AirlineOfficesFragment fragment) {
        return fragment.offices;
    }

    public static List filter(AirlineOfficesFragment fragment, List input, String matcher) {
        return fragment.filterOffices(input, matcher);
    }

    public static AirlineOfficeAdapter getAdapter(AirlineOfficesFragment fragment) {
        return fragment.adapter;
    }

    public static ConstraintLayout getEmptyState(AirlineOfficesFragment fragment) {
        return fragment.emptyStateView;
    }
}
