/*
 * A case-insensitive substring filter on state names. As with any Android Filter, performFiltering
 * runs on a worker thread and publishResults on the UI thread, where the result replaces the
 * adapter's displayed list.
 */
package app.ui.mainbutton.states;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class StatesFilter extends Filter {
	final StatesAdapter adapter;

	public StatesFilter(StatesAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {

		FilterResults results = new FilterResults();
		List<State> filteredList = new ArrayList<>();

		// The first pass copies the full list into allStates. Every later pass searches that
		// copy, so widening the query brings states back.
		if (adapter.getAllStates() == null) {
			adapter.setAllStates(new ArrayList<>(
					adapter.getStates()));
		}

		// An empty query returns the snapshot list itself, so after publishing, states and
		// allStates are the same list.
		if (constraint == null || constraint.length() == 0) {
			results.count = adapter.getAllStates().size();
			results.values = adapter.getAllStates();
		} else {

			// Both the query and each name are lowercased with the default locale, so case is
			// ignored on both sides.
			String filterPattern = constraint.toString().toLowerCase();
			for (int i = 0; i < adapter.getAllStates().size(); i++) {

				final State state = adapter.getAllStates().get(i);

				// For example, the query NAD becomes nad and matches the name Tamil Nadu. Null
				// entries are skipped.
				if (state != null && state.name.toLowerCase().contains(filterPattern.toString())) {
					filteredList.add(state);
				}
			}
			results.count = filteredList.size();
			results.values = filteredList;
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {

		// The list is replaced before notifying, so the RecyclerView rebinds against the new
		// contents.
		adapter.setStates((List<State>) results.values);

		adapter.notifyDataSetChanged();

	}
}
