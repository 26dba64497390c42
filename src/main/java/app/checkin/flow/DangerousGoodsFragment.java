/*
 * A check-in step that shows dangerous-goods information and, on confirm, opens the next form. The
 * check-in object, and the trip boarding it carries, are read from the "checkInObj" argument in
 * both onCreate and onResume. onResume wires the host activity's shared confirm button. With
 * through check-in enabled it opens ApiPagerFragment with a copy of these arguments. Otherwise it
 * matches the API passenger against the stored booking, builds a frequent-flyer request and opens
 * CheckInAdvancedInfoFragment. onBackPressed asks the user to confirm leaving check-in, and the
 * dangerousGoodDialogConfirmed flag lets the following back press through.
 */
package app.checkin.flow;

import app.AppFragment;
import app.BookingHelper;
import app.booking.flight.ssr.DividerItemDecoration;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.checkin.apiform.CheckInAdvancedInfoFragment;
import app.checkin.form.passenger.ApiPagerFragment;
import app.checkin.ui.DangerousCheckInAdapter;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.FullScreenImage;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.CheckInObj;
import aero.developer.itravel.foo.objects.ExtendedPassenger;
import aero.developer.itravel.foo.objects.PassengerApi;
import aero.developer.itravel.foo.objects.TripBoarding;
import aero.developer.itravel.foo.objects.UserProfile;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;
import androidx.fragment.app.FragmentManager;

public class DangerousGoodsFragment extends AppFragment {
    /**
     * MyFlightsActivity instance.
     */
    public MyFlightsActivity mActivity;

    /**
     * Stays false until the user accepts the leave dialog. While false, each back press shows the
     * dialog instead of leaving.
     */
    public boolean dangerousGoodDialogConfirmed = false;

    public CheckInObj checkInObj;
    public TripBoarding tripBoarding;
    /**
     * Bound in onCreateView. It is filled in onResume only when through check-in is enabled and a
     * selected passenger list exists.
     */
    public RecyclerView passengersList;
    public LinearLayout passengerContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onResume reloads these fields, so values read here can be replaced by later arguments.
        loadCheckInObj();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        loadCheckInObj();
        super.onResume();

        BookingHelper.trackScreen(getActivity(), R.string.CHECKIN_FQTV_DANG);

        mActivity = (MyFlightsActivity) getActivity();
        if (mActivity != null) {
            // The confirm button belongs to the activity and is shared across steps. Each resume
            // makes it visible and replaces its click listener, so the latest step decides where
            // confirm leads.
            FloatingActionButton confirmButton = mActivity.getConfirmButton();
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(v -> {
                DialogHelper.hideKeyboard(getContext());
                if (TravelUtils.isThruCheckInEnabled()) {
                    Fragment fragment = new ApiPagerFragment();
                    // The arguments are copied so the next fragment receives the same "checkInObj"
                    // and any other keys without sharing this fragment's bundle.
                    Bundle arguments = new Bundle(getArguments());
                    // Arguments may not be replaced once the fragment's state has been saved.
                    fragment.setArguments(arguments);
                    DialogHelper.showFragment(getActivity(), fragment, false, true);
                } else {
                    FragmentActivity activity = getActivity();
                    CheckInObj currentCheckIn = this.checkInObj;
                    TripBoarding currentBoarding = this.tripBoarding;
                    Fragment fragment = new CheckInAdvancedInfoFragment();
                    Bundle arguments = new Bundle();
                    PassengerApi passengerApi = currentCheckIn.getPassengerApi();
                    // The booking is looked up by the trip's booking reference. When there is no
                    // booking or no air reservations, confirm opens nothing.
                    Book booking = UserProfile.getInstance().getBooking(currentBoarding.getBookingRef());
                    if (booking != null && booking.getAirReservations() != null) {
                        String travelerRef = null;
                        if (passengerApi != null) {
                            List<ExtendedPassenger> passengers = booking.getAirReservations().getPassengers();
                            String firstName = passengerApi.getFirstName();
                            String lastName = passengerApi.getLastName();
                            String fullName = ItineraryUtils.concatStrings(firstName, lastName);
                            if (passengers != null) {
                                ExtendedPassenger matchedPassenger = null;
                                // The last passenger whose name matches the API passenger wins.
                                for (ExtendedPassenger candidate : passengers) {
                                    // The candidate name joins given name and surname with no
                                    // separator. It is compared ignoring case with fullName from
                                    // concatStrings.
                                    String candidateName = candidate.getGivenName() + candidate.getSurname();
                                    // A null first or last name matches no one. In that case
                                    // travelerRef and matchedPassenger stay null.
                                    if (firstName != null && lastName != null && fullName.equalsIgnoreCase(candidateName)) {
                                        travelerRef = candidate.getTravelerRefNumber();
                                        matchedPassenger = candidate;
                                    }
                                }
                                // This is set even when nothing matched, so the check-in object
                                // can end up holding null as its extended passenger.
                                currentCheckIn.setExtendedPassenger(matchedPassenger);
                            }
                        }
                        // travelerRef is null here when no passenger matched. The request is built
                        // from it and the booking's SSRs.
                        String fqtv = TravelUtils.getFrequentFlyerRequest(travelerRef, booking.getAirReservations().getSSRs());
                        // The trip boarding is stored on the check-in object before it is
                        // parcelled. That lets the next fragment read it back, as loadCheckInObj
                        // does here.
                        currentCheckIn.setTripBoarding(currentBoarding);
                        arguments.putString("fqtv", fqtv);
                        arguments.putParcelable("checkInObj", currentCheckIn);
                        // Arguments may not be replaced once the fragment's state has been saved.
                        fragment.setArguments(arguments);
                        DialogHelper.showFragment(activity, fragment, false, true);
                    }
                }
            });
            // The app bar is collapsed on each resume.
            mActivity.getAppBarLayout().setExpanded(false);

            // This step passes 1 and false. The back-confirm path calls the same method with 2 and
            // true.
            mActivity.updateCheckInTitle(1, false, this.checkInObj, checkInObj.getPassengerApi());
        }

        // The passenger list is shown only with through check-in and a non-null selected list.
        // Otherwise the container keeps its layout visibility.
        if(checkInObj.getSelectedPassengerApiList()!=null && TravelUtils.isThruCheckInEnabled()){

            passengerContainer.setVisibility(View.VISIBLE);
            // Dividers are added only for two or more passengers.
            if (checkInObj.getSelectedPassengerApiList().size() > 1)
                passengersList.addItemDecoration(new DividerItemDecoration());
            DangerousCheckInAdapter adapter = new DangerousCheckInAdapter(checkInObj.getSelectedPassengerApiList(), getContext());
            passengersList.setLayoutManager(new LinearLayoutManager(getContext()));
            passengersList.setAdapter(adapter);

        }

    }

    @Override
    public boolean onBackPressed() {
        // Returns false while showing the dialog. Returns true once the user has confirmed, which
        // is what lets the second back press go through.
        if (!dangerousGoodDialogConfirmed) {
            ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(), R.style.AppTheme2);
            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(ctw);

            alertDialogBuilder.setMessage(getString(R.string.mytripsv2__cancel_checkin_dialog_msg));
            alertDialogBuilder.setPositiveButton(getString(R.string.profilev2__onbackdialog_yes),
                    (dialog, which) -> {
                        if (getActivity() != null) {
                            // Set before getActivity().onBackPressed() so the back press it triggers returns
                            // true instead of reopening the dialog.
                            dangerousGoodDialogConfirmed = true;

                            // This fragment is removed before the activity's own back press runs.
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.remove(this);
                            transaction.commit();

                            mActivity.updateCheckInTitle(2, true, this.checkInObj, checkInObj.getPassengerApi());

                            dialog.dismiss();
                            getActivity().onBackPressed();
                        }
                    });
            alertDialogBuilder.setNegativeButton(getString(R.string.dialog__cancel),
                    (dialog, id) -> {
                        // Cancel keeps the flag false, so the next back press asks again.
                        dangerousGoodDialogConfirmed = false;
                        dialog.dismiss();
                    });
            android.app.AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            return false;
        } else {
            return true;
        }
    }


    /**
     * Nothing changes when there are no arguments. tripBoarding is replaced only when a check-in
     * object is found, so a missing parcel keeps the old trip.
     */
    public final void loadCheckInObj() {
        if (getArguments() != null) {
            checkInObj = getArguments().getParcelable("checkInObj");
            if (checkInObj != null)
                tripBoarding = checkInObj.getTripBoarding();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mytripsv2_dangerousgoods, container, false);
        View flagContainer = v.findViewById(R.id.dangeroudGoods_container);
        ImageView dangerousImageView = v.findViewById(R.id.dangerousImage);
        passengersList = v.findViewById(R.id.checkin_passengersList);
        passengerContainer = v.findViewById(R.id.checkin_passenger_container);

        // Use the configured restricted-items image if there is one.
        Drawable restrictedImage = DialogHelper.loadRestrictedImage(AppController.getContext());
        if (restrictedImage == null) {
            // No image configured: show the default container instead.
            flagContainer.setVisibility(View.VISIBLE);
            dangerousImageView.setVisibility(View.GONE);

            // Tapping the default container opens DangerousGoodsFragment2 as a dialog tagged
            // "BaggageDangerousGoodsTwo".
            flagContainer.setOnClickListener(v1 -> {
                if (getActivity() != null) {
                    DangerousGoodsFragment2 frag = new DangerousGoodsFragment2();
                    FragmentTransaction transication = getActivity().getSupportFragmentManager().beginTransaction();
                    if (!frag.isAdded()) {
                        frag.show(transication, "BaggageDangerousGoodsTwo");
                    }
                }
            });


        } else {
            flagContainer.setVisibility(View.GONE);
            dangerousImageView.setImageDrawable(restrictedImage);
            dangerousImageView.setVisibility(View.VISIBLE);
            // Tapping the image opens FullScreenImage with no extras.
            dangerousImageView.setOnClickListener(v12 -> {
                Intent fullImage = new Intent(getContext(), FullScreenImage.class);
                startActivity(fullImage);
            });

        }
        return v;
    }
}
