/*
 * Shows a bottom-anchored dialog with a search box over a list of airports, and writes the picked
 * airport back into the widget behind airportSource. The caller must set airportSource before
 * onCreateView runs, and it must be an AirportProvider, because it is cast to one. onCreateView
 * builds the list from one of three sources: route and country limits in the modify-booking flow,
 * the valid routes from the provider's airport, or the configured allowed airports. It then lifts
 * the favorite and nearest airports and hands the list to an AirportAdapter, which filters it as
 * the query changes.
 */
package app.booking2;

import aero.developer.iTravel.lao.R;

import app.BookingHelper;
import app.airport.ui.AirportAdapter;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;
import app.home.widgets.AirportProvider;

import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.AirportWidget;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.preferences.PassengerPreferences;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AirportPickerFragment extends DialogFragment {
    public AirportAdapter adapter;
    public SearchView searchView;
    public AirportWidget.FilterDialogListener airportSource;

    /**
     * Returns the adapter field, which stays null until onCreateView has created it.
     */
    public static AirportAdapter getAdapter(AirportPickerFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 2 = no frame
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);

        // The style is set before super.onCreate so it is already in place when the dialog is
        // created later in the lifecycle.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the search text each time the dialog comes back; false means the empty query is
        // not submitted. searchView exists here because onCreateView runs before onResume.
        searchView.setQuery("", false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();

        // safety check
        if (dialog == null || dialog.getWindow() == null || getActivity() == null)
            return;

        // The window is changed only after the safety check, since the dialog, its window or the
        // host activity can still be null at this point.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Width copies the host activity's current decor view width and height fills the screen,
        // so with bottom gravity the dialog covers the screen like a sheet.
        dialog.getWindow().setLayout(getActivity().getWindow().peekDecorView().getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                  @Nullable ViewGroup container,
                  @Nullable Bundle savedInstanceState)
    {
        // The root column holds three children in this order: the search box, the empty-state view
        // and the airport list.
        LinearLayout airportWidgetLayout = new LinearLayout(getContext());
        airportWidgetLayout.setId(R.id.airport_widget_layout);

        // makes the widget fill width of parent
        airportWidgetLayout.setOrientation(LinearLayout.VERTICAL);
        airportWidgetLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        airportWidgetLayout.setBackgroundColor(DialogHelper.getColorById(R.color.text_white));

        searchView = new SearchView(getContext());
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.onActionViewExpanded();
        // Returning true for ENTER marks that key event as consumed, so it goes no further; every
        // other key is left to normal handling.
        searchView.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_ENTER);

        // getDimension gives pixels as a float, and the cast drops the fraction; the same value
        // pads all four sides.
        int padding = (int) getResources().getDimension(R.dimen.item_padding);
        searchView.setPadding(padding,padding, padding, padding);
        searchView.setId(R.id.airport_widget_filterTextView);
        if (airportSource != null) {
            // Cast assumes the listener is an AirportProvider; the widget's own hint is used when
            // it is non-empty, otherwise the widget's default hint.
            AirportProvider provider = (AirportProvider) airportSource;
            searchView.setQueryHint(!TextUtils.isEmpty(AirportWidget.getHintText(provider.widget))
                    ? AirportWidget.getHintText(provider.widget)
                    : AirportWidget.getDefaultHintText(provider.widget));
        }

        // full width, height as tall as its content
        searchView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        airportWidgetLayout.addView(searchView);

        ListView airportListView = new ListView(getContext());

        // add and use the view for the empty state
        View stub = inflater.inflate(R.layout.list_empty_state, container);
        airportWidgetLayout.addView(stub);

        // The empty view is looked up inside the root layout, so the list swaps to it whenever the
        // adapter has no rows, including after filtering.
        airportListView.setEmptyView(airportWidgetLayout.findViewById(R.id.emptyState));
        airportListView.setId(R.id.airport_widget_list);
        airportListView.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        airportListView.setBackgroundColor(DialogHelper.getColorById(R.color.text_white));

        // Filled by exactly one of the three branches below; if none applies it stays empty and
        // the empty state shows.
        List<Airport> airports = new ArrayList<>();

        // First branch: modify-booking flow where the widget already holds a selected airport,
        // which then limits the choices to that airport's country.
        if (BookFlightActivity.isModifyBookingFlow() && airportSource != null && AirportWidget.peekSelectedAirport(((AirportProvider) airportSource).widget) != null) {
            Airport selectedAirport = AirportWidget.peekSelectedAirport(((AirportProvider) airportSource).widget);

            // The provider's own airport is the origin used to look up valid routes; it may be
            // null.
            Airport airport = ((AirportProvider) airportSource).getAirport();

            // Keyed by airport code; removing the provider's airport keeps it from being offered
            // as a choice.
            Map<String, Airport> airportsMap = BookingHelper.airportMapByCode(AppConfig.getInstance().getAirports());
            if(airport != null) {
                airportsMap.remove(airport.getCode());
            }

            List<String> mapValidRoutes;
            List<Airport> airportsAux = new ArrayList<>();

            if(airport != null) {
                // The route map links an airport code to a list of reachable codes; if the map or
                // the entry is missing this gives null, and the loop below runs over an empty
                // list.
                mapValidRoutes = AppConfig.getInstance().getMapValidRoutes() != null
                        ? (List<String>) AppConfig.getInstance().getMapValidRoutes().get(airport.getCode()) : null;

                for(String code : mapValidRoutes != null ? mapValidRoutes : new ArrayList<String>()) {
                    if(airportsMap.containsKey(code)) {
                        Airport temp = airportsMap.get(code);

                        // Keeps a route only if its airport exists and shares the selected
                        // airport's country, ignoring case. For example, routes [A, B, C] where A
                        // is not configured, B is in the same country and C is not, give [B].
                        if(temp != null && temp.getCountry() != null &&
                                temp.getCountry().equalsIgnoreCase(selectedAirport.getCountry())) {

                            airportsAux.add(airportsMap.get(code));
                        }
                    }
                }
            } else {
                // show all the airports from the same country as the original airport
                for (Airport temp : airportsMap.values()) {
                    // With no provider airport, every configured airport in the selected airport's
                    // country is offered; airports without a country are skipped.
                    if (temp.getCountry() != null && temp.getCountry().equalsIgnoreCase(selectedAirport.getCountry())) {
                        airportsAux.add(temp);
                    }
                }
            }

            BookingHelper.sortAirports(airportsAux);
            airports.addAll(airportsAux);
        } else if(airportSource != null && ((AirportProvider) airportSource).getAirport() != null) {
            Airport airport = ((AirportProvider) airportSource).getAirport();

            Map<String, Airport> airportsMap = BookingHelper.airportMapByCode(AppConfig.getInstance().getAirports());
            if(airport != null) {
                airportsMap.remove(airport.getCode());
            }

            List<String> mapValidRoutes;
            List<Airport> airportsAux = new ArrayList<>();

            if(airport != null) {
                if (AppConfig.getInstance().getMapValidRoutes() != null) {
                    mapValidRoutes = (List<String>) AppConfig.getInstance().getMapValidRoutes().get(airport.getCode());
                    // A missing route map or a missing entry for this code leaves airportsAux
                    // empty, so the picker shows its empty state.
                    if(mapValidRoutes != null) {
                        for(String code : mapValidRoutes) {
                            if(airportsMap.containsKey(code)) {
                                airportsAux.add(airportsMap.get(code));
                            }
                        }
                    }
                }
            } else {
                airportsAux.addAll(airportsMap.values());
            }

            BookingHelper.sortAirports(airportsAux);
            airports.addAll(airportsAux);
        } else if (AppConfig.getInstance().getAllowedAirport() != null) {
            airports.addAll(AppConfig.getInstance().getAllowedAirport());
        }

        // The list is changed in place, which is why the returned value can be ignored; flagging
        // happens before the final sort, so the final order comes from sortAirports on the flagged
        // list.
        preferFavoriteAirport(airports, getContext());
        BookingHelper.sortAirports(airports);

        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        // airport adapter will handle filtering for us
        adapter = new AirportAdapter(getActivity(), airports);
        airportListView.setAdapter(adapter);
        airportListView.setSelector(R.drawable.abc_list_selector_holo_dark);

        // The position is resolved through the parent's adapter, so it matches the filtered rows
        // currently on screen.
        airportListView.setOnItemClickListener((parent, view, position, id) -> {
           // With no airportSource the click does nothing and the dialog stays open.
           if (airportSource != null) {
               final Airport selectedAirport = (Airport) parent.getAdapter().getItem(position);

               if (selectedAirport != null) {
                   AirportProvider provider = (AirportProvider) airportSource;
                   // The selected airport is stored on the widget first, and only then is the
                   // widget's listener, if it has one, told about it.
                   provider.widget.setSelectedAirport(selectedAirport);
                   if (AirportWidget.getOnAirportSelectedListener(provider.widget) != null) {
                       AirportWidget.getOnAirportSelectedListener(provider.widget).onAirportSelected(selectedAirport);
                   }
               }
               // Dismissed after any click while a source is set, even if the item at that
               // position was null.
               getDialog().dismiss();
           }
        });

        airportWidgetLayout.addView(airportListView);

        // initialize the filter so any already present text can be used for initial filtering
        adapter.getFilter().filter(searchView.getQuery());
        // Triggers a redraw of the list after the initial filter request.
        adapter.notifyDataSetChanged();

        return airportWidgetLayout;
    }

    /**
     * Pushes favorite airport to the top of list
     * The favorite comes from the passenger preferences or, failing that, from resources
     *
     * @param airports - airports to sort
     */
    public static List<Airport> preferFavoriteAirport(List<Airport> airports, Context context) {
        // nothing to reorder
        if (airports == null || airports.isEmpty() || airports.get(0).isPrefered())
            return airports;

        // Will hold the code looked for in the list; it stays null when no valid favorite is
        // configured.
        String favoriteAirportCode;
        Airport nearestAirport;

        // The passenger's preference wins; the string resource is only a fallback.
        PassengerPreferences prefs = UserProfile.getInstance().getPreferences();
        if (prefs != null && prefs.getFavoriteAirportCode() != null) {
            favoriteAirportCode = prefs.getFavoriteAirportCode();
        } else {
            favoriteAirportCode = context.getString(R.string.marked_favorite_airport);
            // A resource value is accepted only when it is exactly three characters long,
            // otherwise no favorite is used.
            if (favoriteAirportCode.length() != 3)
                favoriteAirportCode = null;
        }

        // no marked favorite
        if (favoriteAirportCode == null)
            return airports;

        // find favorite airport
        int favoriteAirportIndex = -1;
        // Linear scan that ignores case; the first match wins.
        for (int i = 0; i < airports.size(); i++) {

            if (airports.get(i).getCode().equalsIgnoreCase(favoriteAirportCode)) {
                favoriteAirportIndex = i;
                break;
            }
        }
        // Nothing changes unless the favorite is in the list, so without a favorite the nearest
        // airport is not lifted either.
        if (favoriteAirportIndex > -1) {
            Airport defaultAirport = airports.get(favoriteAirportIndex);
            // The nearest airport is computed while the favorite is still in the list, so it can
            // turn out to be the favorite itself.
            nearestAirport= TravelUtils.getNearestAirport(context, airports);

            if (defaultAirport != null) {
                defaultAirport.setPrefered(true);
                defaultAirport.setPreferedText(AppController.getInstance().getApplicationContext().getString(R.string.booking__book_map_favorite_airport));
                // Removing the favorite here lets it be put back at index 0 below without
                // appearing twice.
                airports.remove(defaultAirport);
            }
            // put on first place in list
            // favorite first, nearest right after it
            if (TravelUtils.isAirlineAI()) {

                if (nearestAirport != null && defaultAirport !=null) {
                    if (!defaultAirport.getCode().equalsIgnoreCase(nearestAirport.getCode())) {
                        airports.remove(nearestAirport);
                        nearestAirport.setPrefered(true);
                        nearestAirport.setPreferedText(AppController.getInstance().getApplicationContext().getString(R.string.booking__NearsetAirPort));
                        airports.add(0, nearestAirport);
                    }
                }
                if (defaultAirport != null)
                    airports.add(0, defaultAirport);

            } else {
                // In this branch the nearest airport is always flagged and moved to the top. The
                // favorite is then added in front of it only when the codes differ, so when the
                // codes match, the single top entry carries the nearest label.
                if (nearestAirport != null) {
                    airports.remove(nearestAirport);
                    nearestAirport.setPrefered(true);
                    nearestAirport.setPreferedText(AppController.getInstance().getApplicationContext().getString(R.string.booking__NearsetAirPort));
                    airports.add(0, nearestAirport);
                }
                if (defaultAirport != null &&

                            (nearestAirport==null || !defaultAirport.getCode().equalsIgnoreCase(nearestAirport.getCode()))

                        )
                    airports.add(0, defaultAirport);

            }
        }

        return airports;
    }

}
