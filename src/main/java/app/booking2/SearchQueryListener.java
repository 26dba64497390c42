/*
 * Passes each change of the search text to the owner's adapter filter and refreshes the list. Both
 * callbacks return false, so SearchView keeps its default handling.
 */
package app.booking2;

import androidx.appcompat.widget.SearchView;

/**
 * Filters the picker's list as the search text changes.
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {

  public final AirportPickerFragment owner;

  public SearchQueryListener(AirportPickerFragment owner) {
    this.owner = owner;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    return false;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    // The adapter is read anew on every change; when it is null, the text change is ignored.
    if (AirportPickerFragment.getAdapter(this.owner) != null) {
      AirportPickerFragment.getAdapter(this.owner).getFilter().filter(newText);
      AirportPickerFragment.getAdapter(this.owner).notifyDataSetChanged();
    }
    return false;
  }
}
