/*
 * Hosts the booking steps after flight search. onCreate reads intent flags and shows one fragment:
 * seat reservation or booking summary, bill-desk payment, payment selection, or by default the
 * passenger list. The first three get a copy of AppController.stateBundle as their arguments.
 * Scroll callbacks from the observable scroll view are forwarded to the base class's onScrolledUp
 * and onScrolledDown. Saved instance state is discarded, so the intent alone decides the screen
 * shown on each creation.
 */
package aero.developer.itravel.foo.fragments.bookv2;

import travel.app.core.base.HeaderScrollActivity;
import app.booking.tasks.DialogHelper;
import app.booking.passengers.PassengerListFragment;
import app.booking.payment2.BookingSummaryFragment;
import app.booking.payment2.PaymentFragment;
import app.booking.payment.ui.BillDeskPaymentFragment;
import app.reserveseat.ReserveSeatFragment;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.SearchDetailsHeader2;
import aero.developer.itravel.foo.objects.modifybooking.ModifyRepriceResponse;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

public class ListOfPassengersActivity extends HeaderScrollActivity implements ObservableScrollViewCallbacks {
    public SearchDetailsHeader2 searchDetailsHeader;
    public LinearLayout toolbarContent;
    /**
     * Set in onCreate from the booking session; false until then.
     */
    public boolean multiCityFlow;

    /**
     * Static and shared with other screens; nothing in this class sets or clears it.
     */
    public static ModifyRepriceResponse modifyRepriceResponse;

    public ListOfPassengersActivity() {
        multiCityFlow = false;
    }

    public SearchDetailsHeader2 getSearchDetailsHeader(){
        return searchDetailsHeader;
    }

    public LinearLayout getToolbarContent(){
        return toolbarContent;
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    public boolean isMultiCityFlow() {
        return multiCityFlow;
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState m) {
        // Only UP and DOWN are forwarded; any other state, or null, is ignored.
        if(m == ScrollState.UP) {
            onScrolledUp();
        } else if(m == ScrollState.DOWN) {
            onScrolledDown();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.bookingv2_material_header);

        toolbarContent = findViewById(R.id.toolbar_content);
        searchDetailsHeader = findViewById(R.id.searchDetailsHeader);

        // Read once per creation, so later changes in the session are not reflected here.
        multiCityFlow = AppController.getBookingSession().isMultiCityFlow();

        // Checked in order: a summary flag wins over bill-desk, which wins over payment selection.
        // Example: an intent with both OPEN_BILL_DESK_FLOW and OPEN_SELECT_PAYMENT opens the
        // bill-desk fragment.
        if(getIntent().getBooleanExtra("OPEN_SUMMARY_BUNDLE", false) ||
                 getIntent().getBooleanExtra("OPEN_SUMMARY_BUNDLE_SKIP_SSR", false)) {
            Bundle extras;
            // Copied so the fragment's argument keys stay separate from the shared bundle. Any
            // exception while copying falls back to an empty bundle, the same result the other
            // branches get from their null check.
            try {
                extras = new Bundle(AppController.stateBundle);
            } catch (Exception ignored) {
                extras = new Bundle();
            }
            Fragment bookingSummary;
            // Seat reservation is shown only when the show_ssr_booking resource is true and the
            // skip flag is absent. Example: OPEN_SUMMARY_BUNDLE_SKIP_SSR=true opens the summary
            // even with seat booking enabled.
            if (getResources().getBoolean(R.bool.show_ssr_booking) && !getIntent().getBooleanExtra("OPEN_SUMMARY_BUNDLE_SKIP_SSR", false)) {
                bookingSummary = new ReserveSeatFragment();
            } else {
                bookingSummary = new BookingSummaryFragment();
            }
            bookingSummary.setArguments(extras);
            DialogHelper.showFragment(this, bookingSummary, false, true);

        } else if (getIntent().getBooleanExtra("OPEN_BILL_DESK_FLOW", false)) {
            Bundle stateBundle = AppController.stateBundle;
            Bundle extras = stateBundle != null ? new Bundle(stateBundle) : new Bundle();
            final BillDeskPaymentFragment fragment = new BillDeskPaymentFragment();
            fragment.setArguments(extras);
            DialogHelper.showFragment(this, fragment, false, true);

        } else if (getIntent().getBooleanExtra("OPEN_SELECT_PAYMENT", false)) {
            Bundle stateBundle = AppController.stateBundle;
            Bundle extras = stateBundle != null ? new Bundle(stateBundle) : new Bundle();
            final PaymentFragment fragment = new PaymentFragment();
            fragment.setArguments(extras);

            DialogHelper.showFragment(this, fragment, false, true);

            // if no parameters passed, open passenger screen
        } else {
            // Unlike the other branches, the passenger list gets no arguments.
            DialogHelper.showFragment(this, new PassengerListFragment(), false, true);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops everything the superclass wrote, so a recreated activity gets
        // nothing back from this bundle; onCreate then picks its fragment from the intent again.
        outState.clear();
    }
}
