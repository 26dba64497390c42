/*
 * Filters a CountryAdapter's countries by name. performFiltering, which Android's Filter runs on a
 * worker thread, first copies the adapter's current rows as the full list the first time it runs.
 * It then returns the countries whose lower-cased name contains the lower-cased constraint.
 * publishResults runs on the UI thread, installs that list and refreshes the adapter.
 */
package app.airport.ui;

import aero.developer.itravel.foo.objects.Country;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class CountryFilter extends Filter {

    public final CountryAdapter adapter;

    public CountryFilter(CountryAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        List<Country> filtered = new ArrayList<Country>();

        if (adapter.getAllCountries() == null) {
            adapter.setAllCountries(new ArrayList<>(adapter.getFilteredCountries()));
        }

        // Apply the filter
        if (constraint != null && constraint.length() != 0) {
            // For example, "IN" becomes "in" and matches any name containing "in"; a null or empty
            // constraint returns the whole list.
            constraint = constraint.toString().toLowerCase();

            for (int i = 0; i < adapter.getAllCountries().size(); i++) {
                Country country = adapter.getAllCountries().get(i);
                if (country.getName().toLowerCase().contains(constraint.toString())) {
                    filtered.add(country);
                }
            }

            filterResults.count = filtered.size();
            filterResults.values = filtered;
        } else {
            filterResults.count = adapter.getAllCountries().size();
            filterResults.values = adapter.getAllCountries();
        }

        return filterResults;
    }

    @Override
    public void publishResults(CharSequence constraint,FilterResults results) {
        adapter.setFilteredCountries((List<Country>) results.values);
        adapter.notifyDataSetChanged();
    }

}
