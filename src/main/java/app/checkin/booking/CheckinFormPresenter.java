/*
 * Validates the booking reference and last name on the add-trip form and starts the matching
 * lookup. A five-character reference retrieves the booking, with this presenter as the response
 * listener. A six-character reference opens the GDS dialog instead. The view is cast to
 * AddTripPnrFragment for field access, so that is the only view type it works with.
 */
package app.checkin.booking;

import app.BookingHelper;
import app.boarding.MyTripsFragment;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.itinerary.util.ItineraryUtils;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;

import org.json.JSONObject;

public class CheckinFormPresenter implements ResponseListener
{
    public PnrFormContract view;


    //region CONSTRUCTOR
    public CheckinFormPresenter(PnrFormContract view)
    {
        this.view = view;
    }
    //endregion


    //region PUBLIC METHODS


    //Validate and submit the form
    public void validateAndSubmit()
    {
        // Both fields are checked before returning, so both errors can show at once; an empty
        // string clears a previous error.
        boolean commit = true;

        String bookingRef = ItineraryUtils.getTrimmedText(((AddTripPnrFragment) view).bookingRefField);
        String lastName = ItineraryUtils.getTrimmedText(((AddTripPnrFragment) view).lastNameField);

        // For example "AB12" gets the invalid-reference error, "" gets required-field, and "AB123"
        // passes.
        if (TextUtils.isEmpty(bookingRef))
        {
            ((AddTripPnrFragment) view).showPnrError(DialogHelper.getStringById(R.string.error__requiredField));
            commit = false;
        }
        else if(bookingRef.length() < 5)
        {
            ((AddTripPnrFragment) view).showPnrError(DialogHelper.getStringById(R.string.mytripsv2__invalid_booking_ref));
            commit = false;
        }
        else
        {
            ((AddTripPnrFragment) view).showPnrError("");
        }

        if (TextUtils.isEmpty(lastName))
        {
            ((AddTripPnrFragment) view).showLastNameError(DialogHelper.getStringById(R.string.error__requiredField));
            commit = false;
        }
        else
        {
            ((AddTripPnrFragment) view).showLastNameError("");
        }

        if (!commit)
            return;

        // The last name is read again and stripped of separators before lookup; the trimmed value
        // above only served validation.
        String tempLastName = ((AddTripPnrFragment) view).lastNameField.getText().toString().trim();
        String lastNameClean = TravelUtils.removeSeparators(tempLastName);

        // A reference longer than six characters passes validation but matches neither branch, so
        // nothing further happens.
        if(bookingRef.length() == 5)
        {
            BookingHelper.retrieveBooking(((Fragment) view).getActivity(), bookingRef,lastNameClean, this, true, false, null);
        }
        else if(bookingRef.length() == 6) //GDS Code
        {
            //Show the GDS dialog fragment
            AddTripGdsFragment fragment = new AddTripGdsFragment();

            Bundle args = new Bundle();
            args.putString("BOOKING_REFERENCE", bookingRef);
            args.putString("PASSENGER_LAST_NAME", lastNameClean);

            //Arguments can't be set once the fragment state has been saved
            fragment.setArguments(args);

            Fragment targetFragment = ((AddTripPnrFragment) view).targetFragment;
            // The GDS fragment only gets a listener when the target implements AddTripListener;
            // otherwise it is shown without one.
            if(targetFragment instanceof AddTripGdsFragment.AddTripListener)
                fragment.listener = (AddTripGdsFragment.AddTripListener)targetFragment;


            DialogHelper.replaceFragment(((Fragment) view).getActivity(), fragment, "dialogGDS");
            ((AddTripPnrFragment) view).setNavigationEnabled(true);
        }
    }

    //endregion


    //region Interface Implementations

    @Override //ResponseListener
    public void onError(String message)
    {
        // Error 104 means the passenger is not associated with the booking, so that specific text
        // is shown; every other message goes into a generic dialog with only a cancel button.
        if(message.equalsIgnoreCase(DialogHelper.getStringById(R.string.GENERAL_VALIDATION_ERROR_104)))
            TravelUtils.showErrorDialog(R.string.mytripsv2__failed_to_retrieve_booking,
                    DialogHelper.getStringById(R.string.mytripsv2__failed_to_retrieve_booking_passenger_not_associated), null, ((Fragment) view).getActivity());
        else
            TravelUtils.createDialogBuilder(-1, message, null, DialogHelper.getStringById(R.string.dialog__cancel), ((Fragment) view).getActivity(), null, null);
    }

    @Override //ResponseListener
    public void onJsonResponse(JSONObject response)
    {
        Fragment targetFragment = ((AddTripPnrFragment) view).targetFragment;
        // The retrieved booking goes to the target only when it implements AddPnrListener;
        // navigation is re-enabled either way.
        if(targetFragment instanceof AddTripPnrFragment.AddPnrListener)
            ((MyTripsFragment)targetFragment).onBookingRetrieved(response);

        ((AddTripPnrFragment) view).setNavigationEnabled(true);
    }

    //endregion


}
