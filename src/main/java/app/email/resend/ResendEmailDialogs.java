/*
 * Builds the two alert dialogs of the resend flow and sends the resend request. The confirm dialog
 * offers three choices: send to a known address, switch to the change-e-mail dialog, or cancel.
 * The change-e-mail dialog checks a typed address before sending. Both send paths build the URL
 * from the booking reference, last name and address, and hand it to BookingHelper.sendRequest with
 * the single shared ResendEmailResponseHandler. Both methods need a non-null Context.
 */
package app.email.resend;

import app.AppFragment;
import app.BookingHelper;
import app.KeyChainHelper;
import app.booking.support.UrlBuilder;
import app.itinerary.util.ItineraryUtils;
import app.net.request.ResponseListener;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Book;
import aero.developer.itravel.foo.objects.ExtendedPassenger;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ResendEmailDialogs {

    /**
     * Read by ResendEmailResponseHandler, which casts it to ResendEmailDialogFragment to show the
     * result.
     */
    public ResendEmailHost callback;
    /**
     * Created once per instance with this as owner, so every request from these dialogs reports to
     * the same handler.
     */
    public ResponseListener responseHandler = new ResendEmailResponseHandler(this);
    /**
     * The activity passed to BookingHelper.sendRequest for every resend request.
     */
    public FragmentActivity host;

    public ResendEmailDialogs(ResendEmailHost callback, Book book, FragmentActivity host) {
        this.callback = callback;
        this.host = host;
        // Passengers that have an e-mail address; the list is not used further.
        List<ExtendedPassenger> passengers = new ArrayList<>();
        if (book != null && book.getAirReservations() != null && book.getAirReservations().getPassengers() != null) {
            for (ExtendedPassenger passenger : book.getAirReservations().getPassengers()) {
                if (passenger.getEmails() != null && !passenger.getEmails().isEmpty()
                        && passenger.getEmails().get(0).getEmail() != null)
                    passengers.add(passenger);
            }
        }
    }

    public void showResendConfirmDialog(String bookingReference, Context context, String lastName, String email) {
        AlertDialog.Builder alertBuilderResendDialog = KeyChainHelper.createBaseDialogBuilder(context);

        alertBuilderResendDialog.setMessage(context.getResources().getString(R.string.EmailWillBeSent, email));


        // Send uses the address shown in the message without checking it again.
        alertBuilderResendDialog.setPositiveButton(
                context.getResources().getString(R.string.home__app_feedback_send_button),
                (dialog, which) -> {
                    String resendUrl = UrlBuilder.buildResendConfirmationUrl(bookingReference, lastName, email);
                    BookingHelper.sendRequest(host, resendUrl, null, responseHandler, true);
                });

        // Change closes this dialog first, then opens the entry dialog with the same booking
        // reference and last name.
        alertBuilderResendDialog.setNegativeButton(
                context.getResources().getString(R.string.menu__change),
                (dialog, which) -> {
                    dialog.dismiss();
                    showChangeEmailDialog(bookingReference, lastName, context);
                });

        // Cancel only cancels the dialog; no request is sent.
        alertBuilderResendDialog.setNeutralButton(
                context.getResources().getString(R.string.dialog__cancel),
                CancelDialogClickListener.INSTANCE);

        AlertDialog alertResendDialog = alertBuilderResendDialog.create();
        alertResendDialog.show();

    }


    public void showChangeEmailDialog(String bookingReference, String lastName, Context context) {
        AlertDialog.Builder alertBuilderEmailDialog = KeyChainHelper.createBaseDialogBuilder(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because AlertDialog attaches it through setView.
        View dialogView = inflater.inflate(R.layout.change_email_resend_dialog, null);
        alertBuilderEmailDialog.setView(dialogView);


        final EditText emailEditView = dialogView.findViewById(R.id.txtEmail);
        final TextView errorTexView = dialogView.findViewById(R.id.txtError);

        if (emailEditView.getBackground() != null && emailEditView.getBackground().getConstantState() != null) {
            ItineraryUtils.cloneBackground(emailEditView);
        }
        // The real click handler is set after show(), so an invalid address keeps the dialog open.
        alertBuilderEmailDialog.setPositiveButton(
                context.getResources().getString(R.string.home__app_feedback_send_button),
                NoOpDialogClickListener.INSTANCE);

        AlertDialog emailDialog = alertBuilderEmailDialog.create();
        // Touches outside the dialog do not close it, so a half-typed address stays until Send
        // succeeds or the dialog is cancelled.
        emailDialog.setCanceledOnTouchOutside(false);
        AppFragment.showKeyboard(emailEditView, context);

        try {
            if (emailDialog.getWindow() != null) {
                // Resize mode makes the window shrink above the soft keyboard, so the field and
                // the Send button stay visible. Any failure here is ignored and the dialog still
                // shows.
                emailDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        } catch (Exception e) {

        }

        emailDialog.show();
        // AlertDialog creates its buttons during show(), so getButton would return null before
        // this point.
        Button button = emailDialog.getButton(AlertDialog.BUTTON_POSITIVE);

        // Replaces the button's default handling, which dismisses the dialog on any click; the
        // dialog now closes only for a valid address.
        button.setOnClickListener(v -> {

            boolean validEmail;
            final Editable userEmail = emailEditView.getText();
            // Empty or null input fails before the pattern is tried.
            if (TextUtils.isEmpty(userEmail)) {
                validEmail = false;
            } else {
                final Pattern EMAIL_ADDRESS_PATTERN =
                        Patterns.EMAIL_ADDRESS;

                validEmail = EMAIL_ADDRESS_PATTERN
                        .matcher(userEmail).matches();
            }
            if (validEmail) {
                errorTexView.setVisibility(View.GONE);
                String email = emailEditView.getText().toString();
                String resendUrl = UrlBuilder.buildResendConfirmationUrl(bookingReference, lastName, email);
                BookingHelper.sendRequest(host, resendUrl, null, responseHandler, true);
                // Dismissed right after the request is handed off; the outcome arrives later
                // through responseHandler.
                emailDialog.dismiss();
            } else {
                // The dialog stays open so the address can be corrected.
                errorTexView.setVisibility(View.VISIBLE);
            }
        });

    }

}
