/*
 * Lists flight options in a RecyclerView and, when there is at least one option, adds a final row
 * that asks for the return flight. View type 0 is an option row bound from options. Type 1 is the
 * extra row, and its click goes to the RetryCallback given at construction.
 */
package app.airport.ui;

import app.booking.tasks.DialogHelper;
import app.callbacks2.RetryCallback;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.ScheduleFlightOptionObjectView;
import aero.developer.itravel.foo.objects.OptionObject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<OptionObject> options;
    public RetryCallback returnListener;

    public OptionAdapter(List<OptionObject> options, Context context, RetryCallback returnListener) {
        this.options = options;
        this.context = context;
        this.returnListener = returnListener;
    }

    @Override
    public int getItemCount() {
        int count = options.size();
        // One extra row follows the options, but an empty list shows nothing at all: 3 options
        // give 4 rows, while 0 give 0.
        return count > 0 ? count + 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last option, which is the extra row, gets type 1.
        if (position == options.size())
            return 1;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This stays null for any type other than 0 or 1, but getItemViewType returns only those
        // two.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View v1 = LayoutInflater.from(context).inflate(R.layout.schedule_flight_view_holder, parent, false);
            viewHolder = new FlightOptionViewHolder(v1);
        } else if (viewType == 1) {
            View v1 = LayoutInflater.from(context).inflate(R.layout.flight_schedule_show_return_view, parent, false);
            viewHolder = new ReturnFlightViewHolder(v1, returnListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The return row needs no binding, because its text and click are set when its holder is
        // made.
        if (holder instanceof FlightOptionViewHolder) {
            // The holder's root view is cast to the custom view, so the root of
            // schedule_flight_view_holder must be a ScheduleFlightOptionObjectView.
            ScheduleFlightOptionObjectView customView = (ScheduleFlightOptionObjectView)holder.itemView;
            customView.setData(options.get(position));
        }
    }

    /**
     * Class for the Custom ViewHolder
     */
    private static class FlightOptionViewHolder extends RecyclerView.ViewHolder {
        public FlightOptionViewHolder(View v1) {
            super(v1);
        }
    }

    private static class ReturnFlightViewHolder extends RecyclerView.ViewHolder {
        public ReturnFlightViewHolder(View view, RetryCallback returnListener) {
            super(view);
            TextView showReturnView = view.findViewById(R.id.show_return_flight_action);
            // The resource string is upper-cased each time a holder is created.
            showReturnView.setText(DialogHelper.getStringById(R.string.schedulev2__show_return).toUpperCase());
            // The listener is captured when the holder is made, and each click calls onShowReturnFlight.
            showReturnView.setOnClickListener(v -> returnListener.onShowReturnFlight());
        }
    }
}
