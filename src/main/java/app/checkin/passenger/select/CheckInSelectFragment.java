/*
 * Shows the passengers that can be checked in, lets the user pick some, and then moves on to the
 * dangerous-goods step. onCreate reads the parcelled CheckInObj, drops infants, and stores the
 * rest in passengers before onCreateView hands that list to a PassengerListAdapter. The adapter
 * calls back into onSelectionChanged, which keeps selectedPassengers up to date. The host
 * activity's shared confirm button is wired in onResume and runs continueClickListener. Back
 * presses are held by a confirmation dialog until cancelled becomes true.
 */
package app.checkin.passenger.select;

import app.AppFragment;
import app.BookingHelper;
import app.booking.flight.ssr.DividerItemDecoration;
import app.booking.tasks.DialogHelper;
import app.checkin.flow.DangerousGoodsFragment;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.TripBoarding;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class CheckInSelectFragment extends AppFragment implements PassengerSelectionListener {

    /**
     * Becomes true only when the user confirms in the back-press dialog; after that, onBackPressed
     * stops asking and returns true.
     */
    public boolean cancelled = false;
    public TripBoarding tripBoarding;
    public MyFlightsActivity activity;
    public CheckInObj checkInObj;
    public FloatingActionButton checkInButton;

    /**
     * passengers is the non-infant list built in onCreate and shown by the adapter;
     * selectedPassengers is rebuilt by onSelectionChanged and holds the rows currently flagged
     * selected.
     */
    public List<PassengerApi> passengers;
    public List<PassengerApi> selectedPassengers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.check_in_select_pax, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.checkin_passengers_list);
        TextView selectPaxText = (TextView) view.findViewById(R.id.select_passengers);
        selectPaxText.setText(getResources().getString(R.string.select_passengers).toUpperCase());

        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addItemDecoration(new DividerItemDecoration());

        // The list is read here, so onCreate must have filled passengers before the view is
        // created.
        PassengerListAdapter passengerAdapter = new PassengerListAdapter(passengers, getContext(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(passengerAdapter);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh empty selection is made on each create; it stays empty until the adapter first
        // reports.
        selectedPassengers = new ArrayList<>();
        if (getArguments() != null) {
            checkInObj = getArguments().getParcelable("checkInObj");
            if (checkInObj != null) {
                tripBoarding = checkInObj.getTripBoarding();
                List<PassengerApi> passengersAvailableForCheckIn = checkInObj.getPassengersAvailableForCheckIn();
                List<PassengerApi> selectablePassengers = new ArrayList<>();
                if (passengersAvailableForCheckIn != null) {
                    for (PassengerApi passengerApi : passengersAvailableForCheckIn) {
                       // Infants are never offered as rows, so only adults and children can be
                       // toggled.
                       if(!passengerApi.isInfant()) {
                           selectablePassengers.add(passengerApi);
                       }
                    }
                }
                passengers = selectablePassengers;
            }
        }
        BookingHelper.trackScreen(getActivity(), R.string.CHECKIN_SELECT_PAX);
    }

    public View.OnClickListener continueClickListener = (View v) -> {
        boolean canContinue = true;

        // The click is refused when nothing is selected, or when every selected passenger is an
        // infant; for example, three selected passengers of which none is an adult or child still
        // show the no-passengers dialog.
        if (selectedPassengers.isEmpty() || selectedPassengers.stream().filter(p -> !p.isInfant()).count() == 0) {

            canContinue = false;
            // When getActivity() is null the click ends without any dialog.
            if (getActivity() == null) {
                return;
            }

            new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.no_passengers_selected))
                    .setPositiveButton(R.string.dialog__dismiss, null)
                    .show();
        }

        if (canContinue) {

            // The selection and trip are written back into the same CheckInObj that is parcelled
            // below, so the next step receives them together.
            checkInObj.setSelectedPassengerApiList(selectedPassengers);
            checkInObj.setTripBoarding(tripBoarding);

            Fragment fragment = new DangerousGoodsFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("checkInObj", checkInObj);
            // Arguments may not be replaced once an added fragment's state has been saved
            fragment.setArguments(bundle);
            // The next fragment is shown through the shared helper, which receives the current
            // activity.
            DialogHelper.showFragment(getActivity(), fragment, false, true);
        }

    };

    @Override
    public void onSelectionChanged(List<SelectablePassenger> passengers) {
        // The adapter always passes its whole list, so the selection is cleared and rebuilt from
        // each row's flag instead of being patched.
        selectedPassengers.clear();
        for (SelectablePassenger selectablePassenger : passengers) {
            if (selectablePassenger.selected) {
                selectedPassengers.add(selectablePassenger);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be a MyFlightsActivity, because its confirm button, app bar and title are
        // used below.
        activity = (MyFlightsActivity) getActivity();

        checkInButton = activity.getConfirmButton();
        checkInButton.setVisibility(View.VISIBLE);
        // The listener is set again on every resume so that the shared button runs this screen's
        // continue logic.
        checkInButton.setOnClickListener(continueClickListener);

        activity.getAppBarLayout().setExpanded(false);
        activity.updateCheckInTitle(1,false,checkInObj,checkInObj.getPassengerApi());
    }

    @Override
    public boolean onBackPressed() {
        // The first back press only opens the dialog and returns false; the back press is consumed
        // only after cancelled is set.
        if (!cancelled) {
            // VALIDATE THE CANCELLED
            ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(), R.style.AppTheme2);
            AlertDialog.Builder alerts = new AlertDialog.Builder(ctw);
            alerts.setMessage(getString(R.string.mytripsv2__cancel_checkin_dialog_msg));
            alerts.setPositiveButton(getString(R.string.profilev2__onbackdialog_yes), (DialogInterface d, int whichButton) -> {
                this.cancelled = true;


                if (getActivity() != null) {
                    // This fragment removes itself and then forwards the back press to the
                    // activity, where cancelled is now true.
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.remove(this);
                    ft.commit();

                    if (activity != null) {
                        activity.updateCheckInTitle(2, true, checkInObj, checkInObj.getPassengerApi());
                    }

                    d.dismiss();
                    getActivity().onBackPressed();
                }
            });
            alerts.setNegativeButton(getString(R.string.dialog__cancel), (DialogInterface d, int whichButton) -> {
                this.cancelled = false;
                d.dismiss();
            });
            alerts.show();
            return false;
        } else {
            // On the cancelled path, the shared button is hidden so it does not stay on the screen
            // the user goes back to.
            if (checkInButton != null) {
                checkInButton.setVisibility(View.INVISIBLE);
            }

            return true;
        }
    }
}
