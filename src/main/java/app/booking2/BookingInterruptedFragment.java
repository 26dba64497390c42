/*
 * Shows, once per fragment instance, a non-cancelable chain of dialogs about an unfinished booking
 * or booking change. The dialogs are built from payment details that onCreate parses from
 * preferences before onViewCreated runs. The first dialog can lead to a details dialog. From there
 * the user can open My Trips preloaded with the booking reference and passenger last name, or open
 * a charge-check dialog that offers the call centre. Each step picks the modify or new-booking
 * texts from the same isModifyBooking flag. onCreate may also start an auto-login, and onResume
 * may offer the app rating prompt.
 */
package app.booking2;

import app.AppFragment;
import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.fragments.mytripsv2.MyTripsActivity;
import aero.developer.itravel.foo.objects.CurrentPaymentDetails;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;
import java.util.Date;

/**
 * Tells the user a booking or booking change was interrupted. It uses payment details stored as
 * JSON under "CURRENT_PAYMENT_DETAILS" and read in onCreate(Bundle).
 */
public class BookingInterruptedFragment extends AppFragment {

    /**
     * Parsed in onCreate and null when the stored JSON is absent, empty or unparseable. The button
     * callbacks still read it after the stored copy has been cleared, so it is where they get the
     * PNR and passenger name.
     */
    public CurrentPaymentDetails paymentDetails;
    /**
     * Set before the dialog is built, so a later onViewCreated on the same instance, such as after
     * the view is recreated, does not show the chain a second time.
     */
    public boolean dialogShown = false;

    @Override
    public void onViewCreated(final View v, Bundle paramBundle) {
        super.onViewCreated(v, paramBundle);

        setNavigationEnabled(true);

        // Both conditions matter: without dialogShown a recreated view would repeat the dialog,
        // and without paymentDetails there is nothing to format.
        if (!dialogShown && paymentDetails != null) {
            dialogShown = true;
            if (paymentDetails != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                if (paymentDetails.isModifyBooking()) {
                    builder.setTitle(R.string.modify_booking_interrupted_title);
                    // The flight type is a string resource id taken from the details, resolved
                    // here and inserted into the message template.
                    final String bookingInterruptedMessage = getString(R.string.modify_booking_interrupted_text, getString(paymentDetails.getTypeOfFlight()));
                    builder.setMessage(bookingInterruptedMessage);
                } else {
                    builder.setTitle(R.string.booking_interrupted_title);
                    final String bookingInterruptedMessage = getString(R.string.booking_interrupted_text,
                            getString(paymentDetails.getTypeOfFlight()));
                    builder.setMessage(bookingInterruptedMessage);
                }
                // Not cancelable, so back or an outside tap cannot dismiss it; the user must
                // choose one of the two buttons.
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.booking_interrupted_more_button), (dialog, id) -> {
                    // Checked again because this runs when the button is pressed, which may be
                    // after the fragment has lost its activity.
                    if (paymentDetails != null && getActivity() != null) {
                        AlertDialog.Builder detailsBuilder = new AlertDialog.Builder(getActivity());
                        if (paymentDetails.isModifyBooking()) {
                            detailsBuilder.setTitle(R.string.modify_booking_interrupted_title);
                            // The template receives four values in this order: resolved flight
                            // type, route, date and PNR.
                            final String bookingDetails = getString(R.string.modify_booking_interrupted_more_text,
                                    getString(paymentDetails.getTypeOfFlight()),
                                    paymentDetails.getRoute(),
                                    paymentDetails.getDate(),
                                    paymentDetails.getPnr());
                            detailsBuilder.setMessage(bookingDetails);
                        } else {
                            detailsBuilder.setTitle(R.string.booking_interrupted_title);
                            final String bookingDetails = getString(R.string.booking_interrupted_more_text,
                                    getString(paymentDetails.getTypeOfFlight()),
                                    paymentDetails.getRoute(),
                                    paymentDetails.getDate(),
                                    paymentDetails.getPnr());
                            detailsBuilder.setMessage(bookingDetails);
                        }

                        detailsBuilder.setCancelable(false);
                        detailsBuilder.setPositiveButton(getString(R.string.booking_interrupted_add_pnr_button), (detailsDialog, detailsButton) -> {
                            // Opens My Trips in its add-trip flow, asking it to load the booking
                            // automatically with this reference and last name.
                            Intent intent = new Intent(getContext(), MyTripsActivity.class);
                            intent.putExtra("addTripClicked", true);
                            intent.putExtra("AUTO_LOAD_PNR", true);
                            intent.putExtra("BOOKING_REFERENCE", paymentDetails.getPnr());
                            intent.putExtra("PASSENGER_LAST_NAME", paymentDetails.getPassengerLastName());
                            getActivity().startActivity(intent);
                            detailsDialog.cancel();
                        });
                        // The "email not received" path asks the user to check whether they were
                        // charged and offers the call centre.
                        detailsBuilder.setNegativeButton(getString(R.string.booking_interrupted_email_not_received), (detailsDialog, detailsButton) -> {
                            if (paymentDetails != null) {
                                AlertDialog.Builder chargeCheckBuilder = new AlertDialog.Builder(getActivity());
                                if (paymentDetails.isModifyBooking()) {
                                    chargeCheckBuilder.setTitle(R.string.modify_booking_interrupted_title);
                                    chargeCheckBuilder.setMessage(R.string.modify_booking_interrupted_charged_check_text);
                                } else {
                                    chargeCheckBuilder.setTitle(R.string.booking_interrupted_title);
                                    chargeCheckBuilder.setMessage(R.string.booking_interrupted_charged_check_text);
                                }

                                chargeCheckBuilder.setCancelable(false);
                                chargeCheckBuilder.setPositiveButton(getString(R.string.contact_call_centre), (chargeCheckDialog, chargeCheckButton) -> {
                                    TravelUtils.openCallCenterActivity(getContext());
                                    chargeCheckDialog.cancel();
                                });
                                // Cancel only closes the charge-check dialog, which ends the
                                // chain.
                                chargeCheckBuilder.setNegativeButton(getString(R.string.dialog__cancel), (chargeCheckDialog, chargeCheckButton) -> chargeCheckDialog.cancel());
                                chargeCheckBuilder.show();
                            }
                            // The details dialog is closed after the charge-check dialog has been
                            // shown, so the new dialog replaces it.
                            detailsDialog.cancel();
                        });
                        detailsBuilder.show();
                    }
                    // The first dialog is closed only after the details dialog has been shown.
                    dialog.cancel();
                });
                builder.setNegativeButton(getString(R.string.dialog__cancel), (dialog, id) -> dialog.cancel());
                builder.show();
            }
            // Clears the stored details right after the first dialog is shown, so a new fragment
            // instance will not show the same interruption again; the in-memory paymentDetails
            // remains for the button callbacks.
            BookingHelper.clearPaymentDetails();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppCompatActivity activity = (AppCompatActivity) getActivity();

        long lastLoginTimeStamp = BookingHelper.getLongPref("UPDATE_BALANCE_DATE");
        long currentDateTimeStamp = Calendar.getInstance().getTimeInMillis();
        // The limit is 24 * 60 * 60 * 1000 = 86,400,000 ms. For example, a stored time 25 hours
        // ago gives 90,000,000 ms and triggers auto-login, and a difference of exactly 0 also
        // triggers it.
        boolean isLoginOlderThan24hours = currentDateTimeStamp - lastLoginTimeStamp == 0 ||
                currentDateTimeStamp - lastLoginTimeStamp > 24 * 60 * 60 * 1000;

        if (isLoginOlderThan24hours) {
            BookingHelper.autoLogin(activity);
        }

        // Missing or empty JSON leaves paymentDetails null, so onViewCreated shows nothing.
        String subscribedDetailsJson = BookingHelper.getStringPref("CURRENT_PAYMENT_DETAILS");
        // When parsing fails, the stored value is cleared too, so the same bad JSON is not read
        // again on the next creation.
        if (!TextUtils.isEmpty(subscribedDetailsJson)) {
            try {
                paymentDetails = new com.google.gson.Gson().fromJson(subscribedDetailsJson, CurrentPaymentDetails.class);
            } catch (Exception e) {
                paymentDetails = null;
                BookingHelper.clearPaymentDetails();
            }
        } else {
            paymentDetails = null;
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        final FragmentActivity activity = getActivity();

        // The rating prompt keeps its state in its own preference file, and "openapprater"
        // defaults to true when it has never been written.
        SharedPreferences prefs = AppController.getInstance().getSharedPreferences("sharedPrefRatingApp", Context.MODE_PRIVATE);
        boolean openappratertest = prefs.getBoolean("openapprater", true);

        if (openappratertest) {
            int numdays = AppController.getInstance().getResources().getInteger(R.integer.app_rater_remindMeInSeconds);
            // With no stored time the default is now, so the difference is about zero and no
            // prompt is shown.
            final long timeofrating = prefs.getLong("timeofrating", new Date().getTime());
            final long timeofratingdifferent = new Date().getTime() - timeofrating;
            // The resource value is in seconds and is multiplied by 1000 to match the millisecond
            // difference. For example, 86,400 becomes 86,400,000 ms, so the prompt appears once
            // more than a day has passed since the stored time.
            if (timeofratingdifferent > (numdays * 1000)) {
                // The app name fills the message placeholder and also replaces "APP_TITLE" in the
                // rate button label.
                final String title = DialogHelper.getStringById(R.string.app_name);
                // Both callbacks clear the rater flag; only the first also opens the store.
                TravelUtils.createDialogBuilder(R.string.app_name,
                        DialogHelper.getStringFormatted(R.string.airLineOffices__apprater_msg, new Object[]{title}),
                        DialogHelper.getStringById(R.string.airLineOffices__apprater_btn_rateApp).replace("APP_TITLE", title),
                        DialogHelper.getStringById(R.string.airLineOffices__apprater_btn_dontremind),
                        activity,
                        () -> BookingHelper.clearAppRaterFlagAndOpenStore(prefs),
                        () -> BookingHelper.clearAppRaterFlag(prefs));
            }
        }
    }
}
