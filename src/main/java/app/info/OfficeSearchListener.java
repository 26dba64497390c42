/*
 * Filters offices as the search text changes. Each change filters the fragment's full office list,
 * not the previous result, so deleting characters widens the results again. The adapter's list is
 * replaced and refreshed, and the empty-state view is shown only when nothing matches. Submitting
 * only hides the keyboard.
 */
package app.info;

import app.list.adapters.AirlineOfficeAdapter;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import java.util.List;

import aero.developer.itravel.foo.objects.AirlineOffice;

public class OfficeSearchListener implements SearchView.OnQueryTextListener {
    public final AirlineOfficesFragment owner;

    public OfficeSearchListener(AirlineOfficesFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        owner.hideKeyboard(owner.getContext());
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        List<AirlineOffice> newOffices = AirlineOfficesFragment.filter(owner, AirlineOfficesFragment.getOffices(owner), newText);
        AirlineOfficeAdapter adapter = AirlineOfficesFragment.getAdapter(owner);
        adapter.offices = newOffices;
        adapter.notifyDataSetChanged();
        if (newOffices.isEmpty()) {
            AirlineOfficesFragment.getEmptyState(owner).setVisibility(View.VISIBLE);
        } else {
            AirlineOfficesFragment.getEmptyState(owner).setVisibility(View.GONE);
        }
        return false;
    }
}
