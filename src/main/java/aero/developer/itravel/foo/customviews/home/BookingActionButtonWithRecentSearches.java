/*
 * A horizontal strip that lists recent flight searches as cards. initViews inflates the layout,
 * wires a horizontal RecyclerView to a CardRecyclerAdapter and adds an over-scroll bounce.
 * loadRecentSearches must be called afterwards to fill the strip from the saved search criteria.
 * Saved searches are walked newest first, multi-city searches expand into one entry per route, and
 * the walk stops once exactly six entries are collected.
 */
package aero.developer.itravel.foo.customviews.home;

import app.airport.ui.CardRecyclerAdapter;
import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;
import app.booking.search.BookSearchCriteria;
import app.booking.search2.BookingSearchPresenter;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.BookFlightTopView;
import aero.developer.itravel.foo.objects.MultiCityRouteObject;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class BookingActionButtonWithRecentSearches extends LinearLayout {

    public RecyclerView recyclerView;
    public CardRecyclerAdapter adapter;

    public BookingActionButtonWithRecentSearches(Context context) {
        super(context);
        initViews();
    }

    public BookingActionButtonWithRecentSearches(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BookingActionButtonWithRecentSearches(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        inflate(getContext(), R.layout.booking_action_button_with_recent_searches_layout, this);
        recyclerView = findViewById(R.id.horizontal_recycler_view);

        // An extra view in the layout is made visible only when isAirlineKB holds; otherwise it
        // keeps its layout visibility.
        if (TravelUtils.isAirlineKB()) {
            findViewById(R.id.view).setVisibility(VISIBLE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Lets RecyclerView skip re-measuring itself when the adapter's contents change.
        recyclerView.setHasFixedSize(true);
        adapter = new CardRecyclerAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The decorator is created only for its effect of attaching to the list, so the object is
        // not stored.
        new HorizontalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(recyclerView));
    }

    public void loadRecentSearches() {
        LinkedHashMap<String, BookSearchCriteria> searches = BookingSearchPresenter.loadSavedCriteria();

        LinkedHashMap<String, BookSearchCriteria> generatedSearches = new LinkedHashMap<>();
        if (searches != null && searches.isEmpty() == false) { // newest first; multi-city searches give one entry per route, up to 6 entries
            List<Map.Entry<String, BookSearchCriteria>> entries = new ArrayList<>(searches.entrySet());
            // Starting past the last entry and walking backwards relies on the LinkedHashMap
            // keeping insertion order, so the most recently saved search is read first.
            ListIterator<Map.Entry<String, BookSearchCriteria>> iterator = entries.listIterator(searches.size());
            while (iterator.hasPrevious()) {
                Map.Entry<String, BookSearchCriteria> search = iterator.previous();
                String key = search.getKey();
                BookSearchCriteria searchCriteria = search.getValue();
                if (searchCriteria.getFlightType() != null && searchCriteria.getFlightType().equalsIgnoreCase(BookFlightTopView
                        .FlightType.MULTI_CITY.toString())) {
                    String keyFromRoute;
                    if (searchCriteria.multiCityRoutes != null && searchCriteria.multiCityRoutes.isEmpty() == false) {
                        for (MultiCityRouteObject route : searchCriteria.multiCityRoutes) {
                            // Keys take the form "DEP-ARR-MULTI_CITY". An equal key from an older
                            // search read later replaces the value but keeps the earlier position,
                            // because LinkedHashMap insertion order ignores re-insertion. A
                            // multi-city search with no routes adds nothing.
                            keyFromRoute = route.getDepAirport() + "-" + route.getArrAirport() + "-MULTI_CITY";
                            generatedSearches.put(keyFromRoute, searchCriteria);
                        }
                    }
                } else {
                    generatedSearches.put(key, searchCriteria);
                }

                // The size is checked after each whole search has been added. For example, five
                // entries plus a three-route multi-city search give eight, which does not equal
                // six.
                if (generatedSearches.size() == 6) {
                    break;
                }
            }
        }

        // The map is passed even when empty, for example when nothing is saved.
        adapter.setSections(recyclerView, generatedSearches);
        invalidate();
    }
}
