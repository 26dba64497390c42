/*
 * Binds a list of passengers to RecyclerView rows, and a tap on a row starts the resend flow. Each
 * row shows the full name, an e-ticket line when a ticket number is present, and a letter badge.
 * The adapter reads the list it was given directly, so changes to that list show only after the
 * adapter is notified. When resend is enabled, a tap casts the host to ResendEmailDialogFragment
 * and uses its dialogs field. A passenger with an e-mail address gets the confirm dialog, and one
 * without gets the change-e-mail dialog.
 */
package app.email.resend;

import app.booking.support.TravelUtils;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.RoundedLetterView;
import aero.developer.itravel.foo.objects.PassengerApi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PassengerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<PassengerApi> passengers;
    public Context context;
    public String bookingReference;
    /**
     * Must be a ResendEmailDialogFragment whose dialogs field is set before any row is tapped,
     * because the click handler casts it and reads that field.
     */
    public PassengerListHost host;
    /**
     * When false, row taps do nothing.
     */
    public boolean resendEnabled;


    public PassengerListAdapter(List<PassengerApi> passengers, Context context, String bookingReference,
                                PassengerListHost host, boolean resendEnabled) {
        this.passengers = passengers;
        this.context = context;
        this.bookingReference = bookingReference;
        this.host = host;
        this.resendEnabled = resendEnabled;
    }

    @Override
    public int getItemCount() {
        return passengers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PassengerViewHolder passengerViewHolder = (PassengerViewHolder) holder;


        final PassengerApi passenger = passengers.get(position);
        // A one-element array, so the click lambda can read the value set below. It stays the
        // empty string when the passenger is null or has no e-mails, and that sends the tap to the
        // change-e-mail dialog.
        final String[] email = {""};

        if (passenger != null) {
            String fullName = passenger.getFirstName() + " " + passenger.getLastName();
            passengerViewHolder.getFullNameView().setText(fullName);
            String etNumber = TravelUtils.normalizeTicketNumber(passenger.geteTicketNumber());

            // An empty normalized ticket number hides the line with GONE, so the row collapses
            // instead of keeping blank space. The else branch also resets a recycled row that last
            // showed a ticket.
            if (!TextUtils.isEmpty(etNumber)) {
                passengerViewHolder.getUserTypeView().setVisibility(View.VISIBLE);
                passengerViewHolder.getUserTypeView().setText(context.getResources().getString(R.string.mytripsv2_eTicket_label) + " " + etNumber);
            } else {
                passengerViewHolder.getUserTypeView().setVisibility(View.GONE);
            }
            passengerViewHolder.getNameView().setTitleText(fullName.trim().substring(0, 1));
            // The background colour comes from the row position, not from the passenger.
            passengerViewHolder.getNameView().setBackgroundColor(TravelUtils.getAlternateRowColor(position));

            if (passenger.getEmails() != null && !passenger.getEmails().isEmpty()) {
                // Only the passenger's first e-mail address is offered for resending.
                email[0] = passenger.getEmails().get(0).getEmail();
            }
        }

        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a tap always acts on the passenger now bound to that row.
        passengerViewHolder.getMainLayout().setOnClickListener(
                view -> {
                    // A null passenger leaves the row unfilled and its tap ignored.
                    if (resendEnabled && passenger != null) {
                        ResendEmailDialogFragment fragment = (ResendEmailDialogFragment) host;
                        if (!email[0].isEmpty())
                            fragment.dialogs.showResendConfirmDialog(bookingReference, fragment.getContext(), passenger.getLastName(), email[0]);
                        else fragment.dialogs.showChangeEmailDialog(bookingReference, passenger.getLastName(), fragment.getContext());
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ItineraryUtils.inflateLayout(parent, R.layout.resend_confirmation_email_item, parent, false);
        return new PassengerViewHolder(view);
    }

    /**
     * Looks up the four row views once per inflated row, so later binds do not search the layout
     * again.
     */
    public static class PassengerViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mainLayout;
        public TextView fullNameView;
        public TextView userTypeView;
        public RoundedLetterView nameView;

        public PassengerViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainlayout);
            fullNameView = itemView.findViewById(R.id.tv_user_fullName);
            userTypeView = itemView.findViewById(R.id.tv_user_type);
            nameView = itemView.findViewById(R.id.rlv_name_view);
        }


        public TextView getFullNameView() {
            return fullNameView;
        }

        public TextView getUserTypeView() {
            return userTypeView;
        }

        public RoundedLetterView getNameView() {
            return nameView;
        }

        public LinearLayout getMainLayout() {
            return mainLayout;
        }
    }

}
