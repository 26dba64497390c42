/*
 * Shows one row per passenger in a RecyclerView. Each row has the name's initial in a colored
 * badge, the full name, a type label, and a nested container holding one PaxSummaryView per flight
 * leg of the current booking session. The legs are read from the session through AppController at
 * bind time: every flight of every multi-city option, or else the one-way list followed by the
 * return list. Outside the modify-booking flow the row shows an arrow, and a tap toggles the
 * details container, with the expanded flag kept on the last summary view added.
 * PassengerViewHolder looks the views up once, and its static getters return them.
 */
package app.booking.payment2;

import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.ui.summary.PaxSummaryView;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.RoundedLetterView;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.OutboundOption;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The passenger list is held by reference and not copied, so a change to it needs a notify call on
 * this adapter before rows reflect it.
 */
public class PassengerAdapter extends RecyclerView.Adapter {
    public List<Passenger> passengers;
    public Context context;

    public PassengerAdapter(List<Passenger> passengers, Context context) {
        this.passengers = passengers;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PassengerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.passenger_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PassengerViewHolder holder1 = (PassengerViewHolder) holder;
        // A null entry skips all binding, so a recycled holder keeps whatever the previous
        // passenger put into it.
        Passenger passenger = passengers.get(position);

        if (passenger != null) {
            String fullName = TravelUtils.getFullName(passenger);
            // The badge takes the first character of the full name, so the name must be non-empty
            // or substring throws.
            PassengerViewHolder.getLetterView(holder1).setTitleText(fullName.substring(0, 1));
            PassengerViewHolder.getNameView(holder1).setText(fullName);
            // The label depends on whether the modify-booking flow is active, and the same flag
            // gates the arrow and the click handler below.
            PassengerViewHolder.getTypeView(holder1).setText(TravelUtils.getPassengerLabel(passenger, BookFlightActivity.isModifyBookingFlow()));

            if (!BookFlightActivity.isModifyBookingFlow()) {
                PassengerViewHolder.getExpandArrow(holder1).setVisibility(View.VISIBLE);
            }

            // The badge color comes from the row position, so neighbouring rows alternate colors.
            PassengerViewHolder.getLetterView(holder1).setBackgroundColor(TravelUtils.getAlternateRowColor(position));

            //Create paxsummaryviews
            BookingSession session = AppController.getBookingSession();
            PaxSummaryView summaryView = null;
            // Recycled holders still contain the summary views of their previous passenger;
            // clearing first keeps the container from growing on every bind.
            PassengerViewHolder.getDetailsContainer(holder1).removeAllViews();
            // In multi-city mode i indexes the option and j the flight inside it. For example,
            // options with 2 and 1 flights give three views bound as (0,0), (0,1) and (1,0).
            if (session.isMultiCityFlow()) {
                for (int i = 0; i < session.getMultiCityOptions().size(); i++) {
                    // Each multi-city entry is cast to OutboundOption to reach its flight list.
                    for (int j = 0; j < ((OutboundOption) session.getMultiCityOptions().get(i)).getFlights().size(); j++) {
                        summaryView = new PaxSummaryView(context);
                        summaryView.bind(session, passenger, i, j, false);
                        PassengerViewHolder.getDetailsContainer(holder1).addView(summaryView);
                    }
                }
            }
            else {
                if (session.getOneWayFlightList() != null) {
                    for (int i = 0; i < session.getOneWayFlightList().size(); i++) {
                        summaryView = new PaxSummaryView(context);
                        // Outside multi-city mode the flight index is -1 and the last argument
                        // tells bind whether the leg is a return; one-way legs pass false, and
                        // return legs below pass true.
                        summaryView.bind(session, passenger, i, -1, false);
                        PassengerViewHolder.getDetailsContainer(holder1).addView(summaryView);
                    }
                }
                // Either list may be null, and then its legs are left out. A return trip adds its
                // return views after all outbound views.
                if (session.getReturnFlightList() != null) {
                    for (int i = 0; i < session.getReturnFlightList().size(); i++) {
                        PaxSummaryView returnSummaryView = new PaxSummaryView(context);
                        returnSummaryView.bind(session, passenger, i, -1, true);
                        PassengerViewHolder.getDetailsContainer(holder1).addView(returnSummaryView);
                    }
                }
            }

            //Outside the modify booking flow, tapping the row expands or collapses the flight details
            if (!BookFlightActivity.isModifyBookingFlow()) {
                // summaryView ends as the last view created, or null when no leg was found. With
                // null, the click below does nothing.
                PaxSummaryView finalSummaryView = summaryView; //this is for the lambda
                PassengerViewHolder.getConstraintView(holder1).setOnClickListener(view -> {
                    // The expanded state is tracked on this one summary view only and stands for
                    // the whole container.
                    if (finalSummaryView != null) {
                        if (!finalSummaryView.isViewExpanded()) {
                            DialogHelper.expandView(PassengerViewHolder.getDetailsContainer(holder1));
                            // A horizontal scale of -1 mirrors the arrow to show the open state,
                            // and 1 restores it.
                            PassengerViewHolder.getExpandArrow(holder1).setScaleX(-1f);
                            finalSummaryView.setViewExpanded(true);
                        } else {
                            // When already expanded, this branch calls animateExpand on the same
                            // container, then clears the flag and restores the arrow.
                            DialogHelper.animateExpand(PassengerViewHolder.getDetailsContainer(holder1));
                            finalSummaryView.setViewExpanded(false);
                            PassengerViewHolder.getExpandArrow(holder1).setScaleX(1f);
                        }
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    /**
     * Holds the row's views, found once at construction so binding does not search the layout
     * again.
     */
    public static class PassengerViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView typeView;
        public RoundedLetterView letterView;
        public ImageView expandArrow;
        public ConstraintLayout constraintView;
        public LinearLayout detailsContainer;

        static public RoundedLetterView getLetterView(PassengerViewHolder holder) {
            return holder.letterView;
        }

        static public TextView getNameView(PassengerViewHolder holder) {
            return holder.nameView;
        }

        static public TextView getTypeView(PassengerViewHolder holder) {
            return holder.typeView;
        }

        static public ImageView getExpandArrow(PassengerViewHolder holder) {
            return holder.expandArrow;
        }

        static public LinearLayout getDetailsContainer(PassengerViewHolder holder) {
            return holder.detailsContainer;
        }

        static public ConstraintLayout getConstraintView(PassengerViewHolder holder) {
            return holder.constraintView;
        }

        /**
         * The ids belong to R.layout.passenger_item, the layout inflated in onCreateViewHolder.
         */
        public PassengerViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_user_fullName);
            typeView = itemView.findViewById(R.id.tv_user_type);
            letterView = itemView.findViewById(R.id.rlv_name_view);
            expandArrow = itemView.findViewById(R.id.expandArrow);
            constraintView = itemView.findViewById(R.id.constraint_view);
            detailsContainer = itemView.findViewById(R.id.details_container);
        }
    }
}
