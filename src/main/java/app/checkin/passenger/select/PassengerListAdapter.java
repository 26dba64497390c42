/*
 * Binds each check-in passenger to a row with a checkbox, name, e-ticket line and coloured
 * initial. The rows are wrapped in SelectablePassenger so each one carries its own selected flag.
 * Tapping a row flips that flag, and every bind or tap sends the whole list to the
 * PassengerSelectionListener.
 */
package app.checkin.passenger.select;

import app.BookingHelper;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.ui.trips.passenger.PassengerViewHolder;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.PassengerApi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.widget.TextViewCompat;

import java.util.ArrayList;
import java.util.List;

public class PassengerListAdapter extends RecyclerView.Adapter {

    public Context context;
    public PassengerSelectionListener listener;
    public List<SelectablePassenger> passengers;

    public PassengerListAdapter(List<PassengerApi> list, Context context, PassengerSelectionListener listener) {

        // Each PassengerApi is wrapped in a new SelectablePassenger, so selection state lives in
        // this adapter's list and not in the caller's.
        List<SelectablePassenger> selectablePassengers = new ArrayList<>(list.size());
        for (PassengerApi passengerApi : list) {
            selectablePassengers.add(new SelectablePassenger(passengerApi));
        }

        this.passengers = selectablePassengers;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_checkin_passenger_item, parent, false);
        return new PassengerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final PassengerViewHolder passViewHolder = (PassengerViewHolder) viewHolder;
        PassengerApi passengerApi = passengers.get(position);

        passViewHolder.mainLayout.setVisibility(View.VISIBLE);

        // The checkbox reflects the stored flag. New rows start selected because
        // SelectablePassenger defaults selected to true.
        passViewHolder.checkBox.setChecked(passengers.get(position).selected);

        passViewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.booking_checkable_custom_selector, 0);
        passViewHolder.checkBox.setButtonDrawable(android.R.color.transparent);
        TextViewCompat.setTextAppearance(passViewHolder.checkBox, R.style.text_xsmall_darkgry);
        passViewHolder.checkBox.setBackgroundColor(DialogHelper.getColorById(android.R.color.transparent));

        if (passengerApi != null) {
            String fullName = BookingHelper.getPassengerName(passengerApi);
            String eticketNumber = passengerApi.geteTicketNumber();
            passViewHolder.getFullName().setText(fullName);
            passViewHolder.getUserType().setText(context.getResources().getString(R.string.mytripsv2_eTicket_label) + " " + TravelUtils.normalizeTicketNumber(eticketNumber));
            // The initial comes from the trimmed name, so " Ana Lee" shows "A"; the background
            // colour changes with the row position.
            passViewHolder.letterView.setTitleText(fullName.trim().substring(0, 1));
            passViewHolder.letterView.setBackgroundColor(TravelUtils.getAlternateRowColor(position));
            // Binding also reports the list, so the listener already sees the default selections
            // before any tap.
            listener.onSelectionChanged(passengers);
        }
        passViewHolder.mainLayout.setOnClickListener(view -> {
            // The position is read when the click happens, not taken from bind time, because a
            // recycled holder can move to another row.
            if (passengers.get(passViewHolder.getAdapterPosition()).selected) {
                passengers.get(passViewHolder.getAdapterPosition()).selected = false;
            } else {
                passengers.get(passViewHolder.getAdapterPosition()).selected = true;
            }
            passViewHolder.checkBox.setEnabled(passengers.get(passViewHolder.getAdapterPosition()).selected);
            passViewHolder.checkBox.setChecked(passengers.get(passViewHolder.getAdapterPosition()).selected);

            // The custom drawable, text style and transparent background are set again after the
            // state change, matching the styling done at bind time.
            passViewHolder.checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.booking_checkable_custom_selector, 0);
            passViewHolder.checkBox.setButtonDrawable(android.R.color.transparent);
            TextViewCompat.setTextAppearance(passViewHolder.checkBox, R.style.text_xsmall_darkgry);
            passViewHolder.checkBox.setBackgroundColor(DialogHelper.getColorById(android.R.color.transparent));

            listener.onSelectionChanged(passengers);
        });

    }
}
