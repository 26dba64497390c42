/*
 * Shows one GST row for each passenger selected in the booking session. On forward, it turns the
 * qualifying rows into GSTInfo records on that session before opening payment. The rows live in
 * passengerViews, which GstPresenter walks by index through getPassengerViewCount and
 * getPassengerView. primaryPassenger, when set, limits both the primary checkbox and the submitted
 * GST details to that one passenger.
 */
package app.ui.gst;

import app.AppFragment;
import app.booking.payment.ui.BillDeskPaymentFragment;
import app.booking.payment2.PaymentFragment;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.passenger.form.validation.PassengerProfileFragment;
import app.ui.gstpassenger.PassengerGstItemView;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.BookingSession;
import aero.developer.itravel.foo.objects.Company;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.objects.reservation.GSTInfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Booking step for GST: one row per selected passenger. The GST details of the primary passenger,
 * or else of every selected passenger that has them, go with the booking; then payment follows.
 */
public class GstSelectFragment extends AppFragment implements SelectionListener {

    public GstPresenter presenter;
    public Passenger primaryPassenger;
    public LinearLayout passengersContainer;
    /**
     * Kept in the same order as the session's passenger list and as the rows added to
     * passengersContainer.
     */
    public final List<PassengerGstItemView> passengerViews = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.gst_select_fragment, container, false);
        presenter = new GstPresenter(this);
        // The view can be created again for the same fragment instance. The primary choice, the
        // container's children and the row list are therefore reset before rebuilding; without
        // this, rows would be duplicated.
        primaryPassenger = null;
        passengersContainer = root.findViewById(R.id.gst_passengers_container);
        passengersContainer.removeAllViews();
        passengerViews.clear();
        List<Passenger> passengers = AppController.getBookingSession().getSelectedPassengers();
        if (passengers != null) {
            for (Passenger passenger : passengers) {
                PassengerGstItemView itemView = new PassengerGstItemView(getContext(), this);
                itemView.setPassenger(passenger);
                // Each row starts with its GST sections and primary checkbox hidden;
                // updateSelectionState later shows the checkbox for selected rows.
                itemView.hideInfoSections();
                itemView.hidePrimaryCheckBox();
                passengerViews.add(itemView);
                passengersContainer.addView(itemView);
            }
        }
        root.findViewById(R.id.btn_forward_gst).setOnClickListener(v -> proceedToPayment());
        return root;
    }

    public int getPassengerViewCount() {
        return passengerViews.size();
    }

    public PassengerGstItemView getPassengerView(int index) {
        // An index at or past the end gives null, which GstPresenter skips.
        return index < passengerViews.size() ? passengerViews.get(index) : null;
    }

    /**
     * Selected rows offer the primary checkbox, unless another passenger is already primary.
     */
    public void updateSelectionState() {
        for (PassengerGstItemView itemView : passengerViews) {
            // Example: with rows A and B both selected and A primary, A keeps its checkbox and B's
            // is hidden; with no primary, both show it.
            if (itemView.isPassengerSelected()
                    && (primaryPassenger == null || primaryPassenger == itemView.getPassenger())) {
                itemView.showPrimaryCheckBox();
            } else {
                itemView.hidePrimaryCheckBox();
            }
        }
    }

    /**
     * Opens the passenger's profile form, where the GST details are entered.
     */
    public void openGstForm(Passenger passenger) {
        Bundle args = new Bundle();
        args.putParcelable("item", passenger);
        PassengerProfileFragment fragment = new PassengerProfileFragment();
        fragment.setCallback(this);
        fragment.setArguments(args);
        DialogHelper.showFragment(getActivity(), fragment, true, false);
    }

    public final void proceedToPayment() {
        List<GSTInfo> gstInfos = new ArrayList<>();
        for (PassengerGstItemView itemView : passengerViews) {
            Passenger passenger = itemView.getPassenger();
            // A row contributes only if it is selected and holds a tax number; when a primary
            // passenger is set, only that passenger's row can qualify.
            if (itemView.isPassengerSelected() && itemView.hasTaxNumber()
                    && (primaryPassenger == null || primaryPassenger == passenger)) {
                // The company details come from the user profile, looked up by the passenger id,
                // not from the row itself.
                Company company = UserProfile.getInstance().getCompany(passenger.getPassengerId());
                gstInfos.add(new GSTInfo(company.getTaxNumber(), company.getCompanyName(), company.getAddressLine1(),
                        company.getAddressLine2(), company.getCity(), company.getEmailAddress(), company.getMobileNumber(),
                        company.getLandLineNumber(), company.getState(), company.getZip(), passenger.getTitle(),
                        passenger.getFirstName(), passenger.getLastName()));
            }
        }
        BookingSession session = AppController.getBookingSession();
        session.setGstInfos(gstInfos);
        // The GST flag is true only when at least one row qualified.
        session.setIsGstSelected(!gstInfos.isEmpty());
        AppController.getInstance().setBookingSession(session);

        Fragment fragment;
        // BillDesk is used when the shopped flights call for it or for a multi-city booking in
        // Indian currency; otherwise the standard payment screen opens.
        if (AppController.shopFlights.isBillDesk() || TravelUtils.isMultiCityIndianCurrency()) {
            fragment = new BillDeskPaymentFragment();
        } else {
            fragment = new PaymentFragment();
        }
        // The payment screen gets its own copy of the shared state bundle, so adding to its
        // arguments does not change AppController.stateBundle.
        if (AppController.stateBundle != null)
            fragment.setArguments(new Bundle(AppController.stateBundle));
        DialogHelper.showFragment(getActivity(), fragment, true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(getString(R.string.profilev2__profile_gst_title));
    }
}
