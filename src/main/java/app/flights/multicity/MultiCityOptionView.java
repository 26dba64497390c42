/*
 * A tappable card for one flight option in a multi-city search that opens FlightOptionsDialog for
 * that option. A tap on the content card runs clickListener. In the modify-booking flow an option
 * not yet selected for modification asks for confirmation first; otherwise handleSelection runs
 * directly. handleSelection fetches flight details for options with stops before opening the
 * dialog. option, additionalInfo, direction, index and the listener are handed to the dialog, so
 * the caller must set option before the card can be tapped.
 */
package app.flights.multicity;

import app.booking.flights.FlightOptionsDialog;
import app.booking.flights.FlightSelectionType;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.flights.results.FlightSelectionListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.AutoResizeTextView;
import aero.developer.itravel.foo.fragments.bookv2.BookFlightActivity;
import aero.developer.itravel.foo.objects.AdditionalInformation;
import aero.developer.itravel.foo.objects.OptionObject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

@SuppressLint("ViewConstructor")
public class MultiCityOptionView extends LinearLayout {

    public OptionObject option;
    public AdditionalInformation additionalInfo;
    /**
     * OUTBOUND_OBJECT unless the caller assigns another direction.
     */
    public FlightSelectionType direction = FlightSelectionType.OUTBOUND_OBJECT;
    public Context context;
    public LinearLayout selectedImage;
    public RelativeLayout borderContainer;
    public LinearLayout selectedForModifyContainer;
    public TextView time, timeDifference, numberOfStops, codeShareLabel, flightNumbers;
    public AutoResizeTextView equipment;
    public FlightSelectionListener selectionListener;
    public int index;

    public MultiCityOptionView(Context context, FlightSelectionListener selectionListener) {
        super(context);
        this.context = context;
        this.selectionListener = selectionListener;
        inflate(this.context, R.layout.light_multi_city_option_view, this);
        if (!isInEditMode()) {
            this.selectedImage = (LinearLayout) findViewById(R.id.selected_image);
            // The card is held only as a FrameLayout because just its click listener is used.
            FrameLayout contentContainer = (CardView) findViewById(R.id.contentCardView);
            this.borderContainer = (RelativeLayout) findViewById(R.id.border_container);
            this.codeShareLabel = (TextView) findViewById(R.id.code_share_label);
            this.flightNumbers = (TextView) findViewById(R.id.flightNumbersTextView);
            this.time = (TextView) findViewById(R.id.timeTextView);
            this.selectedForModifyContainer = (LinearLayout) findViewById(R.id.selected_for_modify_container);
            this.timeDifference = (TextView) findViewById(R.id.timeDifferenceTextView);
            this.numberOfStops = (TextView) findViewById(R.id.numberOfStopsTextView);
            this.equipment = (AutoResizeTextView) findViewById(R.id.equipmentTextView);
            // clickListener is a field initializer, and field initializers run before this
            // constructor body. So it is already assigned when it is set here.
            contentContainer.setOnClickListener(this.clickListener);
        }
    }

    /**
     * Any exception ends the method without showing anything, including a ClassCastException when
     * the context is not a FragmentActivity.
     */
    public final void showFlightsDialog() {
        try {
            FragmentManager fragmentManager = ((FragmentActivity) this.context).getSupportFragmentManager();
            FragmentTransaction localFragmentTransaction = fragmentManager.beginTransaction();
            // An existing dialog under the same tag is removed in the same transaction that shows
            // the new one. The old and new dialogs change over in one commit.
            Fragment popup = fragmentManager.findFragmentByTag("FlightsDialogFragment");
            if (popup != null) {
                localFragmentTransaction.remove(popup);
            }
            FlightOptionsDialog popupFragment = new FlightOptionsDialog();
            popupFragment.setOptionData(this.option, this.direction, this.additionalInfo,
                    this.selectionListener, this.index);
            if(!popupFragment.isAdded())
                popupFragment.show(localFragmentTransaction, "FlightsDialogFragment");
        }catch(Exception ignored){}
    }

    public final void handleSelection(){
        // For options with stops, the dialog opens from the details callback once additionalInfo
        // holds the fetched details. Direct options open at once, with additionalInfo as it
        // stands.
        if(TravelUtils.hasStops(this.option)) {
            TravelUtils.showFlightDetails(getContext(), option, details -> {
                this.additionalInfo = details;
                showFlightsDialog();
            }, null);
        }else
            showFlightsDialog();
    }

    /**
     * handleSelection is passed as the confirm action of the dialog. Outside the modify flow, or
     * for an option already selected for modification, the tap goes straight to handleSelection.
     */
    public View.OnClickListener clickListener = v -> {
        if(BookFlightActivity.isModifyBookingFlow() && !option.isSelectedForModifyBooking())
            TravelUtils.showConfirmDialog(R.string.select_new_flight_title, DialogHelper.getStringById(R.string.select_new_flight_msg),
                    DialogHelper.getStringById(R.string.profilev2__yes), DialogHelper.getStringById(R.string.profilev2__no), this.context,
                    this::handleSelection, null, false);
        else
            handleSelection();
    };
}
