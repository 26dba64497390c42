/*
 * Lists passengers as checkable rows, using each SelectablePassenger's ineligible flag as its
 * checked state. It reports every bind and every tap to a PassengerSelectionListener. The list is
 * held by reference, so its owner can refill it and then call notifyDataSetChanged.
 */
package app.checkin.cancel;

import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.checkin.passenger.select.PassengerSelectionListener;
import app.checkin.passenger.select.SelectablePassenger;
import app.ui.trips.passenger.PassengerViewHolder;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.PassengerApi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.widget.TextViewCompat;

import java.util.ArrayList;
import java.util.List;

public class PassengerAdapter extends RecyclerView.Adapter {

    public PassengerSelectionListener listener;
    public List<SelectablePassenger> passengers;

    public PassengerAdapter(List<SelectablePassenger> passengers, PassengerSelectionListener listener) {
        // Stored as given, so the owner's later changes to this list show after a notify.
        this.passengers = passengers;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder arg0, int position) {
        final PassengerViewHolder holder = (PassengerViewHolder) arg0;
        final SelectablePassenger p = passengers.get(position);
        holder.mainLayout.setVisibility(View.VISIBLE);
        // The checkbox reflects the ineligible flag, which serves as the checked state throughout
        // this adapter.
        holder.checkBox.setChecked(p.ineligible);
        holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.booking_checkable_custom_selector, 0);
        holder.checkBox.setButtonDrawable(android.R.color.transparent);
        TextViewCompat.setTextAppearance(holder.checkBox, R.style.text_xsmall_darkgry);
        holder.checkBox.setBackgroundColor(DialogHelper.getColorById(android.R.color.transparent));
        String fullName = p.getFirstName() + " " + p.getLastName();
        holder.getFullName().setText(fullName);
        holder.getUserType().setText(DialogHelper.getStringById(R.string
                .mytripsv2_eTicket_label) +
                " " + TravelUtils.normalizeTicketNumber(p.geteTicketNumber()));

        // The avatar letter is the first character of the trimmed full name.
        holder.letterView.setTitleText(fullName.trim().substring(0, 1));
        holder.letterView.setBackgroundColor(TravelUtils.getAlternateRowColor(position));

        // Reporting on each bind keeps the listener in step with the list, for example so the
        // cancel button hides when no passenger is checked.
        listener.onSelectionChanged(passengers);
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the passenger at the holder's current adapter position, not the position
                // captured at bind time.
                final boolean checkStatus = !passengers.get(holder.getAdapterPosition()).ineligible;
                passengers.get(holder.getAdapterPosition()).ineligible = checkStatus;
                holder.checkBox.setEnabled(checkStatus);
                holder.checkBox.setChecked(checkStatus);
                holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.booking_checkable_custom_selector, 0);
                holder.checkBox.setButtonDrawable(android.R.color.transparent);
                TextViewCompat.setTextAppearance(holder.checkBox, R.style.text_xsmall_darkgry);
                holder.checkBox.setBackgroundColor(DialogHelper.getColorById(android.R.color.transparent));
                //Rule -> once every type 2 passenger is checked, check all type 1 passengers too

                boolean allAdultsChecked=true;

                // allAdultsChecked also stays true when there are no type 2 passengers, so any tap
                // then checks every type 1 passenger. With two type 2 passengers, the tap that
                // checks the second one also checks each type 1 passenger. Unchecking is never
                // carried over.
                for (SelectablePassenger selectablePassenger : passengers){
                    if(selectablePassenger.getPassengerType()==2 && !selectablePassenger.ineligible){
                        allAdultsChecked=false;
                    }
                }

                if(allAdultsChecked){
                    for (SelectablePassenger selectablePassenger : passengers){
                        if(selectablePassenger.getPassengerType()==1 && !selectablePassenger.ineligible){
                            selectablePassenger.ineligible=true;
                        }
                    }

                    // A full refresh so the rows of newly checked type 1 passengers rebind with
                    // their new state.
                    notifyDataSetChanged();
                }

                listener.onSelectionChanged(passengers);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup v, int position) {
        View inflate = LayoutInflater.from(v.getContext()).inflate(R.layout
                .select_checkin_passenger_item, v, false);
        return new PassengerViewHolder(inflate);
    }

    /**
     * Returns the SelectablePassenger objects themselves as PassengerApi, in list order. An empty
     * or fully unchecked list gives an empty result.
     */
    public List<PassengerApi> getCheckedPassengers() {
        List<PassengerApi> checkedPassengers = new ArrayList<>();
        for (SelectablePassenger sp : passengers) {
            if (sp.ineligible) {
                checkedPassengers.add(sp);
            }
        }
        return checkedPassengers;
    }


}
