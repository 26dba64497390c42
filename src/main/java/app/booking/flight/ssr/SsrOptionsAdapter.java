/*
 * Shows a list of SsrOption entries as single-choice rows and tracks the chosen one by position.
 * The constructor sorts the given list in place by label. A row click moves the selected flag,
 * rebinds all rows and passes the choice to the fragment set as listener.
 */
package app.booking.flight.ssr;

import aero.developer.iTravel.lao.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class SsrOptionsAdapter extends RecyclerView.Adapter {

    public List<SsrOption> options;
    public boolean allowUnavailable;
    /**
     * -1 means nothing is selected. The fragment sets this to the index of the saved code before
     * it attaches the adapter.
     */
    public int selectedPosition = -1;

    public SsrOptionsAdapter(List<SsrOption> options, boolean allowUnavailable) {
        SsrOptionsAdapter.sortByName(options);
        this.options = options;
        this.allowUnavailable = allowUnavailable;
    }

    public SsrSelectListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SsrOptionViewHolder holder = (SsrOptionViewHolder) viewHolder;
        View.OnClickListener clickListener = view -> {
            // Clearing the previous flag first keeps at most one option selected when the choice
            // changes through this listener.
            if (selectedPosition > -1) {
                options.get(selectedPosition).selected = false;
            }
            options.get(position).selected = true;
            selectedPosition = position;
            SsrOptionsAdapter.this.notifyDataSetChanged();

            if (listener != null) {
                SsrOption ssr = options.get(position);
                // The listener is cast to SsrSelectFragment, so any other SsrSelectListener would
                // throw ClassCastException here. The fragment's manageBooking flag picks which
                // apply method runs.
                SsrSelectFragment fragment = (SsrSelectFragment) listener;
                if (fragment.manageBooking) {
                    fragment.applyManagedSelection(ssr);
                } else {
                    fragment.applySelection(ssr);
                }
            }
        };

        holder.bind(options.get(position), clickListener, allowUnavailable);
    }

    /**
     * Sorts the caller's own list by label, ignoring case, and returns that same list. An empty
     * list is returned untouched.
     */
    public static synchronized List<SsrOption> sortByName(List<SsrOption> list) {
        if (!list.isEmpty()) {
            Collections.sort(list, (o1, o2) -> o1.label.compareToIgnoreCase(o2.label));
        }
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(R.layout.ssr_select_item, parent, false);
        return new SsrOptionViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public interface SsrSelectListener {
    }

}
