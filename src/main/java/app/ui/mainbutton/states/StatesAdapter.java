/*
 * A RecyclerView adapter that shows states as "tinNumber - name" rows and forwards a row tap to
 * the StateSelectListener. Filtering is done by StatesFilter, which reads and replaces states and
 * allStates through the package-private accessors below. getFilter returns a new StatesFilter on
 * each call, but the snapshot lives in this adapter, so every filter shares it.
 */
package app.ui.mainbutton.states;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.profile.countrystates.CountryStatesView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * states is the displayed list. allStates holds the unfiltered copy made by the first filter
 * pass and stays null until then.
 */
public class StatesAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * May be swapped by a filter for the matching subset; getItemCount and binding always read the
     * current list.
     */
    private List<State> states;
    private List<State> allStates;
    private CountryStatesView.StateSelectListener listener;


    public StatesAdapter(List<State> states, CountryStatesView.StateSelectListener listener) {
        this.states = states;
        this.listener = listener;
    }

    /**
     * Package-private so StatesFilter in the same package can read and replace the lists.
     */
    List<State> getStates() {
        return states;
    }

    void setStates(List<State> states) {
        this.states = states;
    }

    List<State> getAllStates() {
        return allStates;
    }

    void setAllStates(List<State> allStates) {
        this.allStates = allStates;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.states_item_view,
                                                                         parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StateViewHolder stateViewHolder = (StateViewHolder) holder;
        // The position indexes the current, possibly filtered list, not allStates.
        State state = states.get(position);

        stateViewHolder.bind(state);
    }

    @Override
    public int getItemCount() {
        return states.size();
    }

    @Override
    public Filter getFilter() {
        return new StatesFilter(this);
    }

    private class StateViewHolder extends RecyclerView.ViewHolder {

        private TextView stateName;
        private RelativeLayout container;

        StateViewHolder(@NonNull View itemView) {
            super(itemView);
            stateName = itemView.findViewById(R.id.state_name);
            container = itemView.findViewById(R.id.item_container);
        }

        void bind(State state) {
            if (state != null) {
                // A null tinNumber shows as the text null before the name.
                stateName.setText(state.tinNumber + " - " + state.name);
                // The lambda captures the state bound to this row, and rebinding a recycled row
                // replaces the listener. A null state leaves the row's earlier text and listener
                // in place.
                container.setOnClickListener(v-> listener.onStateSelected(state));
            }
        }
    }
}
