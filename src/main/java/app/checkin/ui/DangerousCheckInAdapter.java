/*
 * Lists passengers by name in a RecyclerView, one row per PassengerApi. Each row uses the
 * dangerous_checkin_passenger_item layout, and its text comes from BookingHelper.getPassengerName.
 */
package app.checkin.ui;

import app.BookingHelper;

import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.PassengerApi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DangerousCheckInAdapter extends RecyclerView.Adapter {

    public List<PassengerApi> passengers;

    public DangerousCheckInAdapter(List<PassengerApi> passengers, Context context) {
        this.passengers = passengers;
    }


    @Override
    public int getItemCount() {
        return passengers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder pHolder, int position) {
        // The cast always holds because onCreateViewHolder builds a NameViewHolder whatever the
        // viewType.
        NameViewHolder nameHolder = (NameViewHolder)pHolder;
        nameHolder.nameView.setText(BookingHelper.getPassengerName(passengers.get(position)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NameViewHolder(ItineraryUtils.inflateLayout(parent, R.layout.dangerous_checkin_passenger_item, parent, false));
    }

    /**
     * This is an inner class, so each holder keeps a reference to its adapter. The name view is
     * looked up once, when the row is created.
     */
    public class NameViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public NameViewHolder(View root) {
            super(root);
            this.nameView = root.findViewById(R.id.txtPassengerName);
        }
    }
}
