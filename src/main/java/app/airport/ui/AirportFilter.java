/*
 * Narrows an AirportAdapter's list to the airports whose code, city, country or name contains the
 * typed text, ignoring case. performFiltering reads the adapter's allAirports and sets it if it is
 * still null. publishResults then writes the chosen list back into airports and notifies the
 * adapter to redraw.
 */
package app.airport.ui;

import aero.developer.itravel.foo.objects.Airport;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class AirportFilter extends Filter {

    public final AirportAdapter adapter;

    public AirportFilter(AirportAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        List<Airport> filteredList = new ArrayList<>();

        // Keep a copy of the full list so later filters start from all airports
        if (adapter.allAirports == null)
            adapter.allAirports = new ArrayList<>(adapter.airports);

        // Null or empty text restores the whole saved list, and that same list object is handed
        // back, not a copy.
        if (constraint == null || constraint.length() == 0) {
            results.count = adapter.allAirports.size();
            results.values = adapter.allAirports;

        } else {
            // The typed text is lowercased once here and each field is lowercased per check, so
            // "bkk" matches the code "BKK".
            String typed = constraint.toString().toLowerCase();

            for (int i = 0; i < adapter.allAirports.size(); i++) {
                Airport airport = adapter.allAirports.get(i);

                // Null airports and null fields are skipped. An airport is added only once even
                // when several fields match, because the checks are joined by or.
                if (airport != null
                        && ((airport.getCode() != null && airport.getCode().toLowerCase().contains(typed))
                        || (airport.getAirportCityByLocale() != null && airport.getAirportCityByLocale().toLowerCase().contains(typed))
                        || (airport.getAirportCountryByLocale() != null && airport.getAirportCountryByLocale().toLowerCase().contains(typed))
                        || (airport.getAirportNameByLocale() != null && airport.getAirportNameByLocale().toLowerCase().contains(typed))))
                    filteredList.add(airport);

            }
            results.count = filteredList.size();
            results.values = filteredList;

        }
        return results;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // The cast holds because performFiltering sets values to a List of Airport in both
        // branches.
        adapter.airports = (List<Airport>) results.values;
        adapter.notifyDataSetChanged();
    }
}
