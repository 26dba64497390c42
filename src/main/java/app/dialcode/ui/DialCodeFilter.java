package app.dialcode.ui;

import aero.developer.itravel.foo.objects.DialCodeNumber;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class DialCodeFilter extends Filter {

    public final DialCodeAdapter adapter;

    public DialCodeFilter(DialCodeAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Runs on the Filter's worker thread. Only publishResults touches the adapter's visible list.
     */
    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new FilterResults();
        // Holds the results of a filtering operation in values
        List<DialCodeNumber> FilteredArray = new ArrayList<>();

        // Keep a copy of the full list the first time a filter runs
        if (DialCodeAdapter.getAllDialCodes(this.adapter) == null)
            DialCodeAdapter.setAllDialCodes(this.adapter, new ArrayList<>(DialCodeAdapter.getDialCodes(this.adapter)));

        // If there's nothing to filter on, return the original data for your list
        if (charSequence == null || charSequence.length() == 0) {
            // An empty query returns the full snapshot itself, not a copy. After publishing,
            // dialCodes and allDialCodes are the same list.
            results.count = DialCodeAdapter.getAllDialCodes(this.adapter).size();
            results.values = DialCodeAdapter.getAllDialCodes(this.adapter);
        } else {
            // Matching is a case-insensitive substring test on the name or the dial code. For
            // example, "44" matches the dial code "+44".
            charSequence = charSequence.toString().toLowerCase();

            // The loop always scans the full snapshot, never the previous result, so widening a
            // query brings entries back.
            for (int i = 0; i < DialCodeAdapter.getAllDialCodes(this.adapter).size(); i++) {
                DialCodeNumber dialCodeNumber = (DialCodeNumber) DialCodeAdapter.getAllDialCodes(this.adapter).get(i);
                if (dialCodeNumber.getName().toLowerCase().contains(charSequence.toString())
                        || dialCodeNumber.getDial_code().toLowerCase().contains(charSequence.toString()))
                    FilteredArray.add(dialCodeNumber);
            }
            // Set Values and Size
            results.count = FilteredArray.size();
            results.values = FilteredArray;
        }
        return results;
    }

    /**
     * Runs on the UI thread after performFiltering.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Update original with filtered data and notify the adapter
        DialCodeAdapter.setDialCodes(this.adapter, (List<DialCodeNumber>) filterResults.values);
        this.adapter.notifyDataSetChanged();
    }
}
