/*
 * Connects a search box to the states list. After each edit it runs a new StatesFilter over the
 * adapter, and when filtering completes it shows either the list or the empty-state view,
 * depending on how many states remain. The dialog argument is not kept.
 */
package app.ui.mainbutton.states;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.profile.countrystates.CountryStatesView;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Filter;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class StatesSearchWatcher implements TextWatcher {
	private final StatesAdapter adapter;
	private final RecyclerView recyclerView;
	private final LinearLayout emptyLayout;

	public StatesSearchWatcher(CountryStatesView.StateFilterDialog stateFilterDialog, StatesAdapter adapter,
	                           RecyclerView recyclerView, LinearLayout emptyLayout) {
		this.adapter = adapter;
		this.recyclerView = recyclerView;
		this.emptyLayout = emptyLayout;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// This runs before the new text has been filtered, so it reflects the previous result; the
		// toggle in onFilterComplete then brings the view up to date.
		if (adapter.getStates().size() == 0) {
			recyclerView.setVisibility(View.GONE);
			emptyLayout.findViewById(R.id.emptyState).setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			emptyLayout.findViewById(R.id.emptyState).setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (adapter != null) {
			// A new filter per edit is enough, because the full-list snapshot is kept in the
			// adapter.
			StatesFilter filter = new StatesFilter(adapter);
			filter.filter(s, new Filter.FilterListener() {
				@Override
				public void onFilterComplete(int count) {
					adapter.notifyDataSetChanged();

					// onFilterComplete runs after publishResults, so getStates already holds the
					// new result. For example, a query with no matches gives size 0, which hides
					// the list and shows the empty-state view.
					if (adapter.getStates().size() == 0) {
						recyclerView.setVisibility(View.GONE);
						emptyLayout.findViewById(R.id.emptyState).setVisibility(View.VISIBLE);
					} else {
						recyclerView.setVisibility(View.VISIBLE);
						emptyLayout.findViewById(R.id.emptyState).setVisibility(View.GONE);
					}
				}
			});
		}
	}
}
