/*
 * Runs the passenger-selection step of a booking. On first creation the view builds its passenger
 * rows through PassengerManager and sorts them so the main user comes first and the others follow
 * by date of birth. It then shows them in an expandable list with a flight-details header and an
 * add-passenger/price footer. The forward button checks that the selected counts per passenger
 * type match the booking and that some passenger has contact details. It then opens the next step,
 * which configuration picks from seat reservation, GST, payment or summary. The inflated rootView
 * is cached across view recreation, and expandedGroups mirrors which groups are open so
 * deselectPassenger can map a passenger index to a flat list row.
 */
package app.booking.passengers;

import app.callbacks.PassengerFormCallback;
import app.AppFragment;
import app.BookingHelper;
import aero.developer.itravel.foo.customviews.phonenumberwidget.PhoneNumberView.DialogCallback;
import app.list.adapters.PassengerSelectAdapter;
import app.reserveseat.ReserveSeatFragment;
import app.booking.support.TravelUtils;
import app.booking.payment2.BookingSummaryFragment;
import app.booking.payment2.PaymentFragment;
import app.booking.payment.ui.BillDeskPaymentFragment;
import app.booking.tasks.DialogHelper;
import app.ui.gst.GstSelectFragment;
import app.passenger.form.validation.PassengerProfileFragment;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.ObservableExpandsableListView;
import aero.developer.itravel.foo.fares.PriceBreakDown;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.fragments.bookv2.ListOfPassengersActivity;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.objects.profile.PassengerSelect;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PassengerListFragment extends AppFragment implements PassengerScreenHost, DialogCallback, PassengerFormCallback {
    public ObservableExpandsableListView passengerListView;
    public PassengerSelectAdapter adapter;
    /**
     * Created in onCreateView on the first inflation; onViewCreated and the forward-button handler
     * read it without a null check, so they rely on that creation having happened.
     */
    public PassengerManager presenter;
    /**
     * Filled by presenter.buildPassengerSelects() and sorted in place; the same list object is
     * handed to the adapter, so the adapter sees the sorted order.
     */
    public List<PassengerSelect> passengers;

    /**
     * Once set, onCreateView returns this view instead of inflating again, so presenter, adapter
     * and list listeners are built only once per fragment instance.
     */
    public View rootView;
    /**
     * -1 means no position; the unselect button in showContactInfoDialog acts only when this is
     * above -1.
     */
    public int selectedPosition = -1;

    public LinearLayout flightDetailsContainer;
    /**
     * Group indices stored as decimal strings; being a raw list, remove(String.valueOf(i)) removes
     * by equality rather than by index.
     */
    public ArrayList expandedGroups = new ArrayList();
    /**
     * Ensures the passenger-count dialog in onViewCreated is shown at most once per fragment
     * instance.
     */
    public boolean firstLoad = true;

    public void openPassengerEntryForm() {
        TravelUtils.showPassengerProfile(this, null, false);
    }

    /**
     * The message gets the booked passenger total and the number of passengers saved in the user
     * profile; the single button only dismisses.
     */
    public void showPassengerCountDialog(int selectedTotal) {
        Context contextThemeWrapper = new ContextThemeWrapper(getContext(), R.style.AppTheme2);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contextThemeWrapper);
        // set title
        alertDialogBuilder.setTitle(AppController.getContext().getString(R.string.booking__listpassengers_dialog_title));
        String selectedPax = Integer.toString(selectedTotal);
        int existsPax = UserProfile.getInstance().getAllPassengers().size();
        // Both branches produce the same text; with zero saved passengers the message shows "0".
        String existsCount = (existsPax == 0) ? "0" : Integer.toString(existsPax);
        alertDialogBuilder.setMessage(getString(R.string.booking__listpassengers_dialoghelper, selectedPax, existsCount));
        alertDialogBuilder.setPositiveButton(AppController.getContext().getString(R.string.profilev2__quickaddpassenger_ok), (dialog, id) -> {
            dialog.dismiss();
        });
        alertDialogBuilder.show();
    }

    /**
     * Picks the next screen by precedence: seat reservation when SSR is enabled or the seat mode
     * is positive, then GST for a domestic trip on that airline, then payment when enabled,
     * otherwise the booking summary. Example: SSR off, mode 0, domestic on that airline gives
     * GstSelectFragment whatever the payment flag says.
     */
    public void proceedToNextBookingStep() {
        Fragment nextFragment;
        int seatReservationMode = AppConfig.getInstance().getSeatReservationMode();
        boolean showSsr = AppController.getContext().getResources().getBoolean(R.bool.show_ssr_booking);
        boolean showPayment = AppController.getContext().getResources().getBoolean(R.bool.show_payment_booking);
         /*
           If ssr is enabled in app then navigate to SSR
         */
        if (showSsr || seatReservationMode > 0) {
            nextFragment = new ReserveSeatFragment();
        } else if (TravelUtils.isAirlineAI() && TravelUtils.isDomesticTrip()) {
            nextFragment = new GstSelectFragment();
        } else if (showPayment) {

            // Within payment, BillDesk is used when the shop says so or for a multi-city trip in
            // Indian currency; any other case uses PaymentFragment.
            if (AppController.shopFlights.isBillDesk()) {
                nextFragment = new BillDeskPaymentFragment();
            } else if (TravelUtils.isMultiCityIndianCurrency()) {
                nextFragment = new BillDeskPaymentFragment();
            } else {
                nextFragment = new PaymentFragment();
            }
        } else {
            nextFragment = new BookingSummaryFragment();
        }
        // Seat requests from an earlier pass are dropped before moving on, when a session exists.
        if (AppController.getBookingSession() != null)
            AppController.getBookingSession().clearSeatRequests();

        // The next fragment gets its own copy of the shared state bundle, so putting values into
        // its arguments does not change AppController.stateBundle; with no state bundle it gets no
        // arguments.
        Bundle localBundle = AppController.stateBundle;
        if (localBundle != null)
            nextFragment.setArguments(new Bundle(localBundle));
        DialogHelper.showFragment(getActivity(), nextFragment, true, true);
    }

    /**
     * Confirm starts a new flight search through BookFlightActivity; cancel does nothing and
     * leaves the user on this screen.
     */
    public void showWrongComboDialog() {
        Runnable confirm = () -> BookFlightActivity.launch(getContext());
        Runnable cancel = () -> {
        };
        TravelUtils.createDialogBuilder(-1,
                getString(R.string.booking__passenger_edit_Selection_msg_wrong_combo),
                getString(R.string.booking__flight_summary_buttonText_search_again), getString(R.string.dialog__cancel),
                getActivity(), confirm, cancel);
    }

    /**
     * Takes out the first main-user entry, sorts the rest by date of birth with the earliest date
     * first, then puts the main user back at index 0. Example: 15/06/1985 sorts before 01/02/1990.
     * A pair where either date is missing compares as equal. An empty list or one without a main
     * user is only sorted.
     */
    public final void sortPassengerList() {
        int siblingPos = -1;
        PassengerSelect main = null;
        for (int i = 0; i < passengers.size(); i++) {
            if (passengers.get(i).isMainUser()) {
                main = passengers.get(i);
                siblingPos = i;
                break;
            }
        }
        if (siblingPos != -1)
            passengers.remove(siblingPos);

        Collections.sort(passengers, (passenger1, passenger2) -> {
            int result = 0;
            if (passenger1.getDateOfBirth() != null && passenger2.getDateOfBirth() != null) {
                if (TravelUtils.parseDateStrict(passenger1.getDateOfBirth(), "dd/MM/yyyy")
                        .before(TravelUtils.parseDateStrict(passenger2.getDateOfBirth(), "dd/MM/yyyy"))) {
                    result = -1;
                } else if (TravelUtils.parseDateStrict(passenger1.getDateOfBirth(), "dd/MM/yyyy")
                        .after(TravelUtils.parseDateStrict(passenger2.getDateOfBirth(), "dd/MM/yyyy"))) {
                    result = 1;
                }
            }
            return result;
        });

        if (siblingPos != -1)
            passengers.add(0, main);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view skips all setup below; only the flight details are refreshed.
        if (rootView != null) {
            if (presenter != null)
                presenter.showFlightDetails();
            return rootView;
        }

        // Screen width places the group indicator between 75dp and 5dp from the right edge.
        // Example: width 1080 px at density 2 gives bounds 930 to 1070.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        }
        int screenWidth = displaymetrics.widthPixels;
        rootView = layoutInflater.inflate(R.layout.bookingv2_passengers_list, container, false);
        // The host activity must be a ListOfPassengersActivity; it supplies the toolbar container
        // and receives the list's scroll callbacks.
        flightDetailsContainer = ((ListOfPassengersActivity) getActivity()).getToolbarContent();
        passengerListView = (ObservableExpandsableListView) rootView
                .findViewById(R.id.listView1);
        passengerListView.setScrollViewCallbacks((ListOfPassengersActivity) getActivity());

        passengerListView.setDividerHeight(0);
        passengerListView.setIndicatorBoundsRelative(screenWidth - dpToPixels(75), screenWidth - dpToPixels(5));
        FloatingActionButton forwardButton = rootView.findViewById(R.id.btn_forward_passenger);
        forwardButton.setOnClickListener(view -> {
            // Even when the presenter reports everything selected, each type count must equal its
            // booked count; any mismatch offers a new search instead of continuing.
            if (presenter.allPassengersSelected()) {
                if (!(presenter.selectedAdults == presenter.adultCount
                        && presenter.selectedChildren == presenter.childCount
                        && presenter.selectedInfants == presenter.infantCount
                        && presenter.selectedYoungAdults == presenter.youngAdultCount)) {
                    showWrongComboDialog();
                } else {

                    // Only passengers whose type on the travel date is ADT are sorted into these
                    // two lists; children, infants and null entries are ignored here.
                    List<Passenger> adultsWithEmailAndMobile = new ArrayList<Passenger>();
                    List<Passenger> adultsWithoutEmailAndMobile = new ArrayList<Passenger>();
                    List<Passenger> allPassengers = presenter.getSelectedPassengers();
                    for (int k = 0; k < allPassengers.size(); k++) {
                        Passenger currentPassenger = allPassengers.get(k);
                        if (currentPassenger == null) {
                            continue;
                        }

                        String userType = currentPassenger.getUserTypeBySelectedDate(PassengerManager.getTravelDate());
                        if (userType != null && userType.equalsIgnoreCase("ADT")) {
                            // Nulls are checked first because concatenating a null phone part
                            // would yield the text "null" and make mobile look non-empty.
                            if (currentPassenger.getEmail() == null ||
                                    currentPassenger.getPhoneCode() == null ||
                                    currentPassenger.getPhoneNumber() == null
                            ) {
                                adultsWithoutEmailAndMobile.add(currentPassenger);
                                continue;
                            }

                            String email = currentPassenger.getEmail();
                            String mobile = currentPassenger.getPhoneCode() + currentPassenger.getPhoneNumber();

                            // mobile is empty only when both parts are empty, so each part is also
                            // checked on its own.
                            if (StringUtils.isEmpty(email) || StringUtils.isEmpty(mobile)
                                    || StringUtils.isEmpty(currentPassenger.getPhoneCode())
                                    || StringUtils.isEmpty(currentPassenger.getPhoneNumber())) {
                                adultsWithoutEmailAndMobile.add(currentPassenger);
                            } else {
                                adultsWithEmailAndMobile.add(currentPassenger);
                            }
                        }

                    }

                    // The contact dialog appears only when no adult has full details and at least
                    // one adult lacks them. The focus bundle, the message and the unselect target
                    // all come from the first adult without details.
                    if (adultsWithEmailAndMobile.isEmpty() && !adultsWithoutEmailAndMobile.isEmpty()) {
                        Bundle fragmentBundle = presenter.getFocusBundle(adultsWithoutEmailAndMobile.get(0));
                        fragmentBundle.putBoolean("NeedContactINfo", true);
                        showContactInfoDialog(presenter.getErrorMessage(adultsWithoutEmailAndMobile.get(0), PassengerManager.ValidationResult.CONTACT_INFO), fragmentBundle, adultsWithoutEmailAndMobile.get(0));

                    } else {
                        // Continue only when at least one passenger has complete contact details
                        boolean hasContactDetails = false;

                        // This check covers every selected passenger, not only adults. If none has
                        // email, phone code and phone number all filled, the click does nothing
                        // further.
                        for (Passenger paxWithDetails : allPassengers) {

                            if (!(StringUtils.isEmpty(paxWithDetails.getEmail()) || StringUtils.isEmpty(paxWithDetails.getPhoneCode())
                                    || StringUtils.isEmpty(paxWithDetails.getPhoneNumber()))) {
                                hasContactDetails = true;
                                break;
                            }
                        }

                        if (hasContactDetails) {
                            proceedToNextBookingStep();
                        }


                    }


                }
                // Runs on every path of the all-selected branch, so the session stores the
                // selection even when a dialog is shown instead of navigating.
                AppController.getBookingSession().setSelectedPassengers(presenter.getSelectedPassengers());
            } else if (presenter.getSelectedPassengers().isEmpty() && !passengers.isEmpty()) {
                showMessage(getString(R.string.booking__selectPassengers));
            } else if (!passengers.isEmpty()) {
                showWrongComboDialog();
            } else {
                // No passengers yet: offer to scan a document or add one manually
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                // set title
                alertDialogBuilder.setTitle(getString(R.string.profilev2__add_traveler_text));

                // set dialog message
                alertDialogBuilder
                        .setMessage(getString(R.string.profilev2__mainprofilielist_choosemanualormrz))
                        .setPositiveButton(getString(R.string.profilev2__mainprofilielist_scan), (dialog, id) -> {
                            // The scan path first asks for camera permission; ProgressListener
                            // receives the outcome with this fragment.
                            DialogHelper.checkPermission(getActivity(), Manifest.permission.CAMERA, new ProgressListener(this));
                            dialog.dismiss();
                        })
                        .setNegativeButton(getString(R.string.profilev2__mainprofilielist_manual), (dialog, id) -> {
                            // The manual path opens the same empty profile form as
                            // openPassengerEntryForm.
                            TravelUtils.showPassengerProfile(PassengerListFragment.this, null, false);
                            dialog.dismiss();
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
            }
        });

        // The drawable names look swapped: the rtl arrow is used for left-to-right layouts and the
        // ltr one for right-to-left.
        if (TravelUtils.isRightToLeft())
            forwardButton.setImageDrawable(ContextCompat.getDrawable(AppController.getContext(), R.drawable.ic_back_arrow_ltr));
        else
            forwardButton.setImageDrawable(ContextCompat.getDrawable(AppController.getContext(), R.drawable.ic_back_arrow_rtl));
        // The presenter gets this fragment, the list view, the activity and the shared state
        // bundle; the fragment later reaches back through presenter.screen and presenter.listView.
        presenter = new PassengerManager(PassengerListFragment.this, getContext(),
                passengerListView, getActivity(), AppController.stateBundle);
        // Sorting must happen before the adapter is built so the first display is already ordered.
        passengers = presenter.buildPassengerSelects();
        sortPassengerList();
        adapter = new PassengerSelectAdapter(getContext(), passengers,
                this, TravelUtils.isUkDeparture());
        // Header and footer are added only when a bundle is available, either the presenter's own
        // or the shared state bundle.
        if (presenter.bundle == null) {
            presenter.bundle = AppController.stateBundle;
        }
        if (presenter.bundle != null) {
            presenter.showFlightDetails();
            // Any exception while building header or footer is caught and ignored; the list still
            // gets its adapter, just without those views.
            try {
                View footer  = ((LayoutInflater) presenter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bookingv2_addpax_footer, presenter.listView, false);
                View header  =  ((LayoutInflater) presenter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bookingv2_add_pax_header, presenter.listView, false);
                View paddingBottom = header.findViewById(R.id.header_padding);
                PassengerListFragment fragment = ((PassengerListFragment) presenter.screen);
                LinearLayout toolbarContent = fragment.flightDetailsContainer;
                if (toolbarContent != null) {
                    // The listener gets the header's padding view and is called on each global
                    // layout of the toolbar content, once its size is known.
                    toolbarContent.getViewTreeObserver().addOnGlobalLayoutListener(
                            new LayoutReadyListener(fragment, paddingBottom));
                }
                PriceBreakDown priceBreakDown = ((PriceBreakDown) footer.findViewById(R.id.priceBreakDownLayout));
                View addNewPassenger = footer.findViewById(R.id.add_new_passenger);
                // The add-passenger entry in the footer is shown and wired only when the presenter
                // allows adding passengers.
                if(presenter.canAddPassenger) {
                    addNewPassenger.setVisibility(View.VISIBLE);
                    addNewPassenger.setOnClickListener(v -> presenter.onAddPassengerClick(v));
                } else {
                    addNewPassenger.setVisibility(View.GONE);
                }

                priceBreakDown.updateBreakdown();
                // Header and footer are added before setAdapter below. The header adds one flat
                // row above the first group, which is why deselectPassenger starts its offset at
                // 1.
                if (((PassengerListFragment) presenter.screen).passengerListView != null) {
                    ((PassengerListFragment) presenter.screen).passengerListView.addHeaderView(header);
                }
                if (((PassengerListFragment) presenter.screen).passengerListView != null) {
                    ((PassengerListFragment) presenter.screen).passengerListView.addFooterView(footer);
                }
            } catch(Exception ex) {

            }
        }
        passengerListView.setAdapter(adapter);
        // For this airline every group starts expanded, and each index is recorded so
        // expandedGroups matches the list from the start.
        if (TravelUtils.isAirlineAI()) {
            for (int i = 0; i < passengers.size(); i++) {
                passengerListView.expandGroup(i);
                expandedGroups.add(String.valueOf(i));
            }
        }
        // GroupExpandListener gets this fragment; a collapse removes the index string, keeping
        // expandedGroups in step with the list.
        passengerListView.setOnGroupExpandListener(new GroupExpandListener(this));
        passengerListView.setOnGroupCollapseListener(i -> expandedGroups.remove(String.valueOf(i)));
        return rootView;
    }

    /**
     * Converts dp to pixels.
     */
    public final int dpToPixels(int dp) {
        // Multiplies by screen density and rounds to nearest. Example: 5 dp at density 2.625 gives
        // 13.125 + 0.5 = 13.625, truncated to 13 px.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float px = dp * (displayMetrics.density);
        return (int) (px + 0.5f);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (firstLoad) {
            firstLoad = false;
            // The dialog appears when the booked passenger count exceeds the saved passengers.
            // Example: 2 adults and 1 child booked with 2 saved shows "3" and "2". Its total sums
            // adults, children and infants only.
            if (presenter.session.calculateCountOfUserTypes() > UserProfile.getInstance().getAllPassengers().size())
                showPassengerCountDialog(presenter.session.getAdultCount() + presenter.session.getChildCount()
                        + presenter.session.getInfantCount());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // The title is set again on every resume, so it is restored after returning from
            // another screen.
            getActivity().setTitle(getString(R.string.booking__selectPassengers));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached rootView is detached from its container so that onCreateView can return it
        // again; a view cannot be added while it still has a parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeAllViews();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a screen-view event each time the fragment is created.
        BookingHelper.trackScreen(getActivity(), R.string.BOOK_PAXSELECT);
    }

    public void showContactInfoDialog(String customMsg, Bundle fragmentBundle, Passenger currentPassenger) {
        // The message text selects the dialog. Name-length errors get only a dismiss button,
        // student or senior notices get only OK, and any other message gets fix and unselect
        // choices.
        if (customMsg.equalsIgnoreCase(getString(R.string.booking_fname_ff_length_error, getString(R.string.profilev2__MyEnrich)))
                || customMsg.equalsIgnoreCase(getString(R.string.booking_lname_ff_length_error, getString(R.string.profilev2__MyEnrich)))) {
            showMessageDialog(customMsg, getString(R.string.dialog__dismiss));
        } else if (customMsg.equalsIgnoreCase(getString(R.string.concessionary_alert_student)) || customMsg.equalsIgnoreCase(getString(R.string.concessionary_alert_senior))) {
            //Show only the ok button for Senior and Student Pax
            showMessageDialog(customMsg, getString(android.R.string.ok));
        } else {
            Context contextThemeWrapper = new ContextThemeWrapper(getContext(), R.style.AppTheme2);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contextThemeWrapper);
            // set title
            alertDialogBuilder.setTitle("");
            alertDialogBuilder.setMessage(customMsg.trim());
            alertDialogBuilder.setPositiveButton(getString(R.string.alert_fix), (dialog, id) -> {

                Fragment frag = new PassengerProfileFragment();
                // The flag is written into the caller's bundle object, so it stays set in that
                // bundle after this dialog closes.
                fragmentBundle.putBoolean("confirmcontinue", true);
                frag.setArguments(fragmentBundle);
                // The form gets this fragment as its callback and the focus bundle, so it opens on
                // the passenger that needs fixing.
                PassengerProfileFragment fragment = new PassengerProfileFragment();
                fragment.setCallback(PassengerListFragment.this);
                fragment.setArguments(fragmentBundle);
                DialogHelper.showFragment(getActivity(), fragment, true, false);
                dialog.dismiss();
            });

            alertDialogBuilder.setNegativeButton(getString(R.string.alert_unselect), (dialog, id) -> {

                // Unselecting happens 200 ms later on a Handler, after the dialog has been
                // dismissed.
                if (selectedPosition > -1) {
                    final Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        currentPassenger.setSelected(false);
                        presenter.removePassenger(currentPassenger);
                    }, 200);

                }

                dialog.dismiss();
            });
            // Back and outside taps are ignored, so the user must choose fix or unselect.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show();
        }
    }

    /**
     * A single-button dialog with an empty title and trimmed message that cannot be cancelled by
     * back or outside taps.
     */
    public final void showMessageDialog(String message, String positiveButton) {
        Context contextThemeWrapper = new ContextThemeWrapper(getContext(), R.style.AppTheme2);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contextThemeWrapper);
        // set title
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setMessage(message.trim());
        alertDialogBuilder.setPositiveButton(positiveButton, (dialog, id) -> {
            dialog.dismiss();
        });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    public void deselectPassenger(Passenger currentPassenger, int passengerPosition) {
        // Row offset in the flat list: one for the header plus one per expanded group at or above this position
        int rowOffset = 1;
        for (int i = 0; i < expandedGroups.size(); i++) {
            String positionS = (String) expandedGroups.get(i);
            int position = Integer.parseInt(positionS);
            if (position <= passengerPosition) {
                rowOffset++;
            }
        }
        // The passenger is marked unselected and both flat rows around the computed position are
        // unchecked before the presenter drops it.
        currentPassenger.setSelected(false);
        int selectedPassengerPosition = passengerPosition + rowOffset;
        passengerListView.setItemChecked(selectedPassengerPosition - 1, false);
        passengerListView.setItemChecked(selectedPassengerPosition, false);
        presenter.removePassenger(currentPassenger);

    }

    /**
     * Opens the contact form with a callback and activity supplied by the caller, unlike the fix
     * button, which always uses this fragment.
     */
    public void openContactInfoFragment(Bundle fragmentBundle, FragmentActivity activity, Fragment parent) {
        PassengerProfileFragment fragment = new PassengerProfileFragment();
        fragment.setCallback(parent);
        fragment.setArguments(fragmentBundle);
        DialogHelper.showFragment(activity, fragment, true, false);
    }
}
