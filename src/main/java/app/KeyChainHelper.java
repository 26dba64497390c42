/*
 * Manages a password-protected keychain file that is used with stored payment cards, through modal
 * password dialogs for creating, unlocking, verifying and adding cards. Each dialog's positive
 * button checks the typed password, and also its confirmation while no keychain file exists yet.
 * It then calls readKeyChainSecret, verifyKeyChainPassword or isKeyChainValid. Each of these first
 * moves a keychain found on external storage into the app's files directory, then hands the
 * internal file to KeyStoreHelper. Results go back through PaymentFragment, AddCreditCardFragment,
 * a Handler message or a DismissCallback. Wrong entries in any dialog feed the static
 * failedAttempts counter, and reaching the limit opens a dialog that can delete the keychain
 * together with the profile's cards.
 */
package app;

import app.callback.CardCallback;
import app.callbacks2.DismissCallback;
import app.booking.support.TravelUtils;
import app.booking.payment2.PaymentFragment;
import app.booking.tasks.DialogHelper;
import app.payment.creditcard.ui.AddCreditCardFragment;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;
import aero.developer.itravel.foo.objects.TravelerInfo;
import aero.developer.itravel.foo.objects.UserProfile;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class KeyChainHelper {

    /**
     * Receives the warnings logged when a KeyStoreHelper call or the migration throws inside
     * readKeyChainSecret, verifyKeyChainPassword or isKeyChainValid.
     */
    public static final Logger LOGGER = Logger.getLogger(KeyChainHelper.class.getName());

    /**
     * All dialogs in this class share this counter, so wrong entries in different dialogs add up
     * toward the same limit. It goes back to 0 after a correct password, when hasExceededAttempts
     * reports true and when showTooManyAttemptsDialog opens.
     */
    public static int failedAttempts = 0;

    /**
     * Builds an AppTheme2-styled dialog that the back key cannot dismiss; only its Cancel button
     * cancels it. Callers add their own view, title and positive button.
     */
    public static AlertDialog.Builder createBaseDialogBuilder(final Context context) {
        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.AppTheme2);
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(contextThemeWrapper);
        alertDialog
            .setCancelable(false)
            .setNegativeButton(context.getString(R.string.dialog__cancel), (dialog, which) -> dialog.cancel());
        return alertDialog;
    }

    /**
     * The keychain name is a dot followed by the app_name string, so an app_name of Example gives
     * ".Example". The same name is used under both internal and external storage.
     */
    public static String getKeyChainFileName() {
        return new StringBuilder(".").append(AppController.getInstance().getApplicationContext().getString(R.string.app_name)).toString();
    }

    /**
     * The limit is three. For example, with the counter at 2 this returns false and changes
     * nothing; at 3 it returns true and leaves the counter at 0. Every dialog calls this after
     * each click.
     */
    public static boolean hasExceededAttempts() {
        if (failedAttempts < 3) { return false; }
        failedAttempts = 0;
        return true;
    }

    /**
     * The keychain in the app's private files directory. After migration, every read, save,
     * validity check and delete in this class works on this file.
     */
    public static File getKeyChainFile() {
        return new File(AppController.getInstance().getApplicationContext().getFilesDir() + File.separator + getKeyChainFileName());
    }

    /**
     * True when the internal keychain exists, or else when an external copy exists. Any exception
     * leaves the result false. The dialogs use this to choose between create mode, which shows a
     * confirmation field, and unlock mode.
     */
    public static boolean keyChainExists() {
        boolean result = false;
        try {
            result = (new File(AppController.getInstance().getApplicationContext().getFilesDir() + File.separator + getKeyChainFileName()).exists());
            // External storage is only checked outside the first run, on API 23 or later, and with
            // read-storage permission granted. These are the same conditions
            // migrateKeyChainFromExternal and deleteKeyChain use before touching that file.
            if (!result && !TravelUtils.isFirstRun()
                && (Build.VERSION.SDK_INT >= 23) && (ContextCompat.checkSelfPermission(AppController.getInstance().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                result = (new File(Environment.getExternalStorageDirectory() + File.separator + getKeyChainFileName()).exists());
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /*
    Migrates the keychain from external storage to internal storage.
    Reads the key from the external storage and rewrites it in internal storage using the
    given credentials.
     */
    public static void migrateKeyChainFromExternal(final char[] password, final char[] salt,
                                                   final char[] iv) {

        // On a first run the method returns without reading or changing either location.
        if (TravelUtils.isFirstRun()) { return; }
        File f2 = new File(AppController.getInstance().getApplicationContext().getFilesDir() + File.separator + getKeyChainFileName());
        // Migration only happens while no internal keychain exists, so an internal file is never
        // overwritten from external storage here.
        if (!f2.exists() && (Build.VERSION.SDK_INT >= 23) && (ContextCompat.checkSelfPermission(AppController.getInstance().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            f2 = new File(Environment.getExternalStorageDirectory() + File.separator + getKeyChainFileName());
            if (f2.exists()) {
                // The external file is decrypted with the same password, salt and iv that then
                // encrypt the internal copy. A null or empty result stops migration and leaves the
                // external file in place.
                String extSecret = KeyStoreHelper.readKey(salt, iv, password, f2);
                if (!TextUtils.isEmpty(extSecret)) {
                    // The external copy is deleted only after saveKey reports success, so a failed
                    // write keeps the original for a later attempt.
                    if (KeyStoreHelper.saveKey(extSecret.toCharArray(), salt, iv, password, getKeyChainFile())) {
                        if (!f2.delete()) {
                            new StringBuilder("file delete failed: ").append(f2.getName()).toString();
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the add-card password dialog. In create mode the two entries must match, the
     * password must not be empty, and verifyKeyChainPassword must succeed before the card reaches
     * addCard and the dialog closes. A non-null callbackNullable must be an AddCreditCardFragment,
     * because it is cast to one.
     */
    public static void onCreatePasswordClicked(final TextInputLayout keyChainPassLayout, final TextInputLayout keyChainPassConfirmLayout, final EditText keyChainPasswordEdit, final EditText keyChainPasswordConfirmEdit, final Context context, final String password, final String iv, final String salt, final CardCallback callbackNullable, final CreditCardPaymentInfo creditCardPaymentInfo, final AlertDialog alertDialog, final View clickedView) {

        // Clearing both errors first means only the problems found by this click stay visible.
        keyChainPassLayout.setErrorEnabled(false);
        keyChainPassConfirmLayout.setErrorEnabled(false);

        //Check password confirmation
        boolean passwordConfirmed = true;
        // The confirmation is compared only while no keychain file exists; in unlock mode this
        // check always passes.
        if (!keyChainExists() && !keyChainPasswordEdit.getText().toString().equals(keyChainPasswordConfirmEdit.getText().toString())) {
            keyChainPassConfirmLayout.setError(context.getResources().getString(R.string.paymentinfov2__passwordconfirm_error));
            passwordConfirmed = false;
        } else {
            keyChainPassLayout.setErrorEnabled(false);
        }
        // Check password empty
        boolean passwordIsValid = passwordConfirmed;
        // TextUtils.isEmpty only catches null or zero length. Whitespace-only input passes this
        // step, then isBlankPassword inside verifyKeyChainPassword rejects it, so it counts as a
        // wrong password.
        if (passwordConfirmed && (TextUtils.isEmpty(keyChainPasswordEdit.getText()))) {
            keyChainPassLayout.setError(context.getResources().getString(R.string.booking__paymentinfo_password_emptystring_error));
            // An empty entry counts as a failed attempt only in unlock mode. With the confirm
            // field visible, it just shows the error.
            if (keyChainPasswordConfirmEdit.getVisibility() != View.VISIBLE) {
                failedAttempts++;
            }
            passwordIsValid = false;
        } else {
            keyChainPassLayout.setErrorEnabled(false);
        }
        if (passwordIsValid) {
            final char[] pass = keyChainPasswordEdit.getText() != null ? keyChainPasswordEdit.getText().toString().toCharArray() : null;
            // The arguments map as follows: the typed text goes to pw, password to salt, iv to iv,
            // and salt becomes the keyChainSecret written by saveKey.
            final boolean exists = verifyKeyChainPassword(pass, password.toCharArray(), iv.toCharArray(), salt);
            if (exists) {
                failedAttempts = 0;
                // The cast throws ClassCastException for any other CardCallback type.
                if (callbackNullable != null) {
                    ((AddCreditCardFragment) callbackNullable).addCard(creditCardPaymentInfo);
                }
                keyChainPassLayout.setErrorEnabled(false);
                alertDialog.dismiss();
            } else {
                // Each wrong password raises the shared counter, which the limit check just below
                // may trip.
                failedAttempts++;
                keyChainPassLayout.setError(context.getResources().getString(R.string.booking__paymentinfo_KeyChainWrongPass));
            }
        }
        // This runs after every click, including clicks stopped by validation. Reaching the limit
        // replaces this dialog with the too-many-attempts dialog. Its callback is null, so
        // confirming only deletes the keychain and the cards.
        if (hasExceededAttempts()) {
            alertDialog.dismiss();
            showTooManyAttemptsDialog(context, null);
        }
    }


    /**
     * Verifies the key chain password and passes the card to the callback
     */
    public static void unlockAndSubmitCard(final char[] pass, final String password, final String iv, final CardCallback callbackNullable, final String salt, final CreditCardPaymentInfo creditCardPaymentInfo) {
        // Here pass goes to pw, password to salt, salt to iv, and iv becomes the secret given to
        // saveKey. The card is passed on only when that save succeeds. A failure changes neither
        // failedAttempts nor any dialog.
        final boolean exists = verifyKeyChainPassword(pass, password.toCharArray(), salt.toCharArray(), iv);
        if (exists && callbackNullable != null) {
            ((AddCreditCardFragment) callbackNullable).addCard(creditCardPaymentInfo);
        }
    }

    /**
     * Presents user with dialog to obtain key chain password
     *
     * @param paymentInfoFragment fragment that receives the unlocked card
     * @param password            login credentials for key chain
     */
    public static void showUnlockDialog(final PaymentFragment paymentInfoFragment, final String password, final CreditCardPaymentInfo creditCardPaymentInfo, final String iv) {

        // The context is used at once to build the dialog, so the fragment must be attached when
        // this is called.
        final Context context = paymentInfoFragment.getContext();

        final AlertDialog.Builder builder = createBaseDialogBuilder(context);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.keychainpass_dialog, null);
        builder.setView(dialogView);
        final EditText keyChainPasswordEdit = (EditText) dialogView.findViewById(R.id.KeyChainPassword);
        final EditText keyChainPasswordConfirmEdit = (EditText) dialogView.findViewById(R.id.KeyChainPasswordConfirm);
        keyChainPasswordEdit.setBackground(keyChainPasswordEdit.getBackground().getConstantState().newDrawable());
        keyChainPasswordConfirmEdit.setBackground(keyChainPasswordConfirmEdit.getBackground().getConstantState().newDrawable());
        final TextView paymentInfo = (TextView) dialogView.findViewById(R.id.textView1);
        final TextInputLayout keyChainPassLayout = (TextInputLayout) dialogView.findViewById(R.id.input_layout_keychainpass);
        final TextInputLayout keyChainPassConfirmLayout = (TextInputLayout) dialogView.findViewById(R.id.input_layout_keychainpass_confirm);
        keyChainPassLayout.setErrorEnabled(false);
        keyChainPassLayout.setError("");
        keyChainPassConfirmLayout.setErrorEnabled(false);
        keyChainPassConfirmLayout.setError("");

        builder.setPositiveButton(R.string.paymentinfov2__Continue, new KeyChainConfirmListener(keyChainPassLayout, keyChainPassConfirmLayout, keyChainPasswordEdit, keyChainPasswordConfirmEdit, context, password, iv, paymentInfoFragment, creditCardPaymentInfo));
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // The mode is fixed when the dialog opens. With no keychain, the confirm field and create
        // texts appear; otherwise the field is hidden and the unlock texts show.
        if (!keyChainExists()) {
            keyChainPasswordConfirmEdit.setVisibility(View.VISIBLE);
            paymentInfo.setText(context.getString(R.string.paymentinfov2__KeyChainPassInfo_create));
            alertDialog.setTitle(R.string.paymentinfov2__KeyStoreDialogTitle_create);
        } else {
            keyChainPasswordConfirmEdit.setVisibility(View.GONE);
            paymentInfo.setText(context.getString(R.string.paymentinfov2__KeyChainPassInfo));
            alertDialog.setTitle(R.string.paymentinfov2__KeyStoreDialogTitle);
        }


        alertDialog.show();
        // Setting the positive button's listener after show() keeps the dialog open when a check
        // fails. It closes only through the dismiss calls in this listener.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
            clickedView -> {
                keyChainPassLayout.setErrorEnabled(false);
                keyChainPassConfirmLayout.setErrorEnabled(false);

                //Check password confirmation
                boolean passwordConfirmed = true;
                if (!keyChainExists() && !keyChainPasswordEdit.getText().toString().equals(keyChainPasswordConfirmEdit.getText().toString())) {
                    keyChainPassConfirmLayout.setError(context.getResources().getString(R.string.paymentinfov2__passwordconfirm_error));
                    passwordConfirmed = false;
                } else {
                    keyChainPassConfirmLayout.setErrorEnabled(false);
                }
                // Check password empty
                boolean passwordIsValid = passwordConfirmed;
                // This check trims first, so whitespace-only input is rejected here. For example,
                // three spaces trim to length 0 and show the empty-password error.
                if (passwordConfirmed && ((keyChainPasswordEdit.getText() == null) || (keyChainPasswordEdit.getText().toString().trim().length() == 0))) {
                    keyChainPassLayout.setError(context.getResources().getString(R.string.booking__paymentinfo_password_emptystring_error));
                    if (keyChainPasswordConfirmEdit.getVisibility() != View.VISIBLE) {
                        failedAttempts++;
                    }
                    passwordIsValid = false;
                } else {
                    keyChainPassLayout.setErrorEnabled(false);
                }
                if (passwordIsValid) {
                    final char[] pass = keyChainPasswordEdit.getText() != null ? keyChainPasswordEdit.getText().toString().toCharArray() : null;
                    // A non-null secret means the typed password opened the keychain. The password
                    // string fills the salt argument and iv the iv argument.
                    final String keyChainSecret = readKeyChainSecret(pass, password.toCharArray(), iv);
                    if (keyChainSecret != null) {
                        failedAttempts = 0;
                        // The decrypted secret goes to the fragment together with the card, and
                        // the dialog closes after that.
                        paymentInfoFragment.proceedWithCard(creditCardPaymentInfo, keyChainSecret);
                        keyChainPassLayout.setErrorEnabled(false);
                        alertDialog.dismiss();
                    } else {
                        keyChainPassLayout.setError(context.getResources().getString(R.string.booking__paymentinfo_KeyChainWrongPass));
                        failedAttempts++;
                    }
                }
                if (hasExceededAttempts()) {
                    alertDialog.dismiss();
                    // The fragment is passed as the DismissCallback, so it is notified only if the
                    // user confirms deleting the keychain.
                    showTooManyAttemptsDialog(context, paymentInfoFragment);
                }
            });
        // Requests the keyboard for the password field so that typing can start immediately.
        AppFragment.showKeyboard(keyChainPasswordEdit, context);
    }

    /**
     * Holds the unlock dialog's views and inputs so that a DialogInterface button click can
     * forward them all to handleUnlockPasswordClick.
     */
    private static class KeyChainConfirmListener implements DialogInterface.OnClickListener {
        private Context context;
        private EditText keyChainPasswordEdit;
        private EditText keyChainPasswordConfirmEdit;
        private CreditCardPaymentInfo creditCardPaymentInfo;
        private PaymentFragment paymentInfoFragment;

        private String password;
        private String iv;
        private TextInputLayout keyChainPassLayout;
        private TextInputLayout keyChainPassConfirmLayout;

        KeyChainConfirmListener(TextInputLayout keyChainPassLayout, TextInputLayout keyChainPassConfirmLayout, EditText keyChainPasswordEdit, EditText keyChainPasswordConfirmEdit, Context context, String password, String iv, PaymentFragment paymentInfoFragment, CreditCardPaymentInfo creditCardPaymentInfo) {
            this.keyChainPassLayout = keyChainPassLayout;
            this.keyChainPassConfirmLayout = keyChainPassConfirmLayout;
            this.keyChainPasswordEdit = keyChainPasswordEdit;
            this.keyChainPasswordConfirmEdit = keyChainPasswordConfirmEdit;
            this.context = context;
            this.password = password;
            this.iv = iv;
            this.paymentInfoFragment = paymentInfoFragment;
            this.creditCardPaymentInfo = creditCardPaymentInfo;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Adds the clicked dialog and the button id to the stored values. The dialog is what
            // gets dismissed on success.
            handleUnlockPasswordClick(keyChainPassLayout, keyChainPassConfirmLayout, keyChainPasswordEdit, keyChainPasswordConfirmEdit, context, password, iv, paymentInfoFragment, creditCardPaymentInfo, dialog, which);
        }
    }

    /**
     * Handles a click on the unlock dialog's positive button.
     */
    public static void handleUnlockPasswordClick(final TextInputLayout keyChainPassLayout, final TextInputLayout keyChainPassConfirmLayout, final EditText keyChainPasswordEdit, final EditText keyChainPasswordConfirmEdit, final Context context, final String password, final String iv, final PaymentFragment paymentInfoFragment, final CreditCardPaymentInfo creditCardPaymentInfo, final DialogInterface dialog, final int which) {

        // Runs the same steps as the unlock dialog's button listener, but closes through the
        // DialogInterface it receives rather than an AlertDialog reference.
        keyChainPassLayout.setErrorEnabled(false);
        keyChainPassConfirmLayout.setErrorEnabled(false);

        //Check password confirmation
        boolean passwordConfirmed = true;
        if (!keyChainExists() && !keyChainPasswordEdit.getText().toString().equals(keyChainPasswordConfirmEdit.getText().toString())) {
            keyChainPassConfirmLayout.setError(context.getResources().getString(R.string.paymentinfov2__passwordconfirm_error));
            passwordConfirmed = false;
        } else {
            keyChainPassConfirmLayout.setErrorEnabled(false);
        }
        // Check password empty
        boolean passwordIsValid = passwordConfirmed;
        // Whitespace-only input passes TextUtils.isEmpty. readKeyChainSecret then returns null for
        // it through isBlankPassword, so it is reported as a wrong password and the counter rises.
        if (passwordConfirmed && (TextUtils.isEmpty(keyChainPasswordEdit.getText()))) {
            keyChainPassLayout.setError(context.getResources().getString(R.string.booking__paymentinfo_password_emptystring_error));
            if (keyChainPasswordConfirmEdit.getVisibility() != View.VISIBLE) {
                failedAttempts++;
            }
            passwordIsValid = false;
        } else {
            keyChainPassLayout.setErrorEnabled(false);
        }
        if (passwordIsValid) {
            final char[] pass = keyChainPasswordEdit.getText() != null ? keyChainPasswordEdit.getText().toString().toCharArray() : null;
            final String keyChainSecret = readKeyChainSecret(pass, password.toCharArray(), iv);
            if (keyChainSecret != null) {
                failedAttempts = 0;
                paymentInfoFragment.proceedWithCard(creditCardPaymentInfo, keyChainSecret);
                keyChainPassLayout.setErrorEnabled(false);
                dialog.dismiss();
            } else {
                keyChainPassLayout.setError(context.getResources().getString(R.string.booking__paymentinfo_KeyChainWrongPass));
                failedAttempts++;
            }
        }
        // The fragment again serves as the DismissCallback for the too-many-attempts dialog.
        if (hasExceededAttempts()) {
            dialog.dismiss();
            showTooManyAttemptsDialog(context, paymentInfoFragment);
        }
    }

    /**
     * Presents user with dialog to obtain key chain password
     *
     * @param password login credentials for key chain
     */
    public static void showPasswordVerifyDialog(final Context context, final String password, final Handler fragmentHandler, final int getPosition, final DismissCallback dismissCallback, final String iv) {

        // This dialog has no confirmation step and no separate empty check. A blank entry goes
        // straight to isKeyChainValid, which returns false for it, so it counts as a wrong
        // password.
        final AlertDialog.Builder builder = createBaseDialogBuilder(context);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.keychainpass_dialog, null);
        builder.setView(dialogView);
        final EditText keyChainPasswordEdit = (EditText) dialogView
            .findViewById(R.id.KeyChainPassword);
        keyChainPasswordEdit.setBackground(keyChainPasswordEdit.getBackground().getConstantState()
            .newDrawable());
        TextView paymentInfo = (TextView) dialogView.findViewById(R.id.textView1);
        final TextInputLayout keyChainPassLayout = (TextInputLayout) dialogView
            .findViewById(R.id.input_layout_keychainpass);
        keyChainPassLayout.setErrorEnabled(false);
        keyChainPassLayout.setError("");

        paymentInfo.setText(context.getString(R.string.paymentinfov2__KeyChainPassInfo));
        builder.setTitle(R.string.paymentinfov2__KeyStoreDialogTitle);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.paymentinfov2__Continue, (dialog, which) -> {
            // do nothing (overridden below)
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
            clickedView -> {

                // pass stays null when the field has no text, and isKeyChainValid treats null as
                // blank.
                char[] pass = null;
                if (keyChainPasswordEdit.getText() != null && keyChainPasswordEdit.getText().toString() != null) {
                    pass = keyChainPasswordEdit.getText().toString().toCharArray();
                }

                // password fills the salt argument and iv the iv argument.
                final boolean isPasswordCorrect = isKeyChainValid(pass, password.toCharArray(), iv.toCharArray());

                if (isPasswordCorrect) {
                    failedAttempts = 0;

                    // On success, the caller's Handler gets a message whose bundle holds "message"
                    // set to true and "position" set to the getPosition value the caller passed
                    // in.
                    final Message message = fragmentHandler.obtainMessage();
                    final Bundle bundle = new Bundle();
                    bundle.putBoolean("message", isPasswordCorrect);
                    bundle.putInt("position", getPosition);
                    message.setData(bundle);
                    fragmentHandler.sendMessage(message);
                    keyChainPassLayout.setErrorEnabled(false);
                    alertDialog.dismiss();
                } else {
                    failedAttempts++;
                    keyChainPassLayout.setError(context.getString(R.string.booking__paymentinfo_KeyChainWrongPass));
                }
                if (hasExceededAttempts()) {
                    alertDialog.dismiss();
                    // The caller's DismissCallback runs only if the user confirms deletion in the
                    // follow-up dialog.
                    showTooManyAttemptsDialog(context, dismissCallback);
                }
            });
        AppFragment.showKeyboard(keyChainPasswordEdit, context);
    }

    /**
     * Confirm calls deleteKeyChain, then dismissCallback when it is non-null, then closes the
     * dialog. Cancel only closes it.
     */
    public static void showTooManyAttemptsDialog(
        final Context context, final DismissCallback dismissCallback) {
        failedAttempts = 0;
        final String option2 = context.getString(R.string.paymentinfov2__KeyStoreDialogTitle);
        // Built with a plain AlertDialog.Builder instead of createBaseDialogBuilder, so it keeps
        // the builder's default cancelable setting and the context's own theme.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // set title
        alertDialogBuilder.setTitle(option2);
        alertDialogBuilder.setMessage(context.getString(R.string.booking__paymentinfo_KeyChainWrongPass_ThreeXAttempt_msg));
        alertDialogBuilder
            .setPositiveButton(context.getString(R.string.dialog__confirm),
                (dialog, which) -> {
                    // Deletion comes first, so the callback runs after the keychain file and the
                    // profile's cards are gone.
                    deleteKeyChain();
                    if (dismissCallback != null) {
                        dismissCallback.onDismiss();
                    }
                    dialog.dismiss();
                });
        alertDialogBuilder.setNegativeButton(context.getString(R.string.dialog__cancel),
            (dialog, id) -> dialog.cancel()).show();
    }

    /**
     * Null, zero length and whitespace-only input all count as blank. For example, a space and a
     * tab trim to length 0. The three keychain operations call this before touching any file.
     */
    public static boolean isBlankPassword(final char[] password) {
        if (password == null) { return true; }
        if (password.length == 0) { return true; }
        return new String(password).trim().length() == 0;
    }

    /**
     * Presents user with dialog to obtain key chain password (for adding card)
     *
     * @param password login credentials for key chain
     */
    public static void showRepeatedCardDialog(final Context context, final CardCallback callbackNullable, final String password, final CreditCardPaymentInfo creditCardPaymentInfo, final CreditCardPaymentInfo cci) {

        // Unlike the other dialogs, the password is checked against cci's keychain entry. Only
        // after it opens is the new card compared with the fragment's stored cards to find
        // duplicates.
        final AlertDialog.Builder builder = createBaseDialogBuilder(context);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.keychainpass_dialog, null);
        builder.setView(dialogView);
        final EditText keyChainPasswordEdit = (EditText) dialogView
            .findViewById(R.id.KeyChainPassword);
        final EditText keyChainPasswordConfirmEdit = (EditText) dialogView
            .findViewById(R.id.KeyChainPasswordConfirm);
        keyChainPasswordEdit.setBackground(keyChainPasswordEdit.getBackground()
            .getConstantState().newDrawable());
        keyChainPasswordConfirmEdit.setBackground(keyChainPasswordConfirmEdit.getBackground()
            .getConstantState().newDrawable());
        TextView paymentInfo = (TextView) dialogView.findViewById(R.id.textView1);
        final TextInputLayout keyChainPassLayout = (TextInputLayout) dialogView
            .findViewById(R.id.input_layout_keychainpass);
        final TextInputLayout keyChainPassConfirmLayout = (TextInputLayout) dialogView
            .findViewById(R.id.input_layout_keychainpass_confirm);
        keyChainPassLayout.setErrorEnabled(false);
        keyChainPassLayout.setError("");
        keyChainPassConfirmLayout.setErrorEnabled(false);
        keyChainPassConfirmLayout.setError("");

        // prevent auto dismiss
        builder.setPositiveButton(R.string.paymentinfov2__Continue, (dialog, which) -> {});

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // The mode choice matches showUnlockDialog: create texts and the confirm field appear only
        // while no keychain file exists.
        if (!keyChainExists()) {
            keyChainPasswordConfirmEdit.setVisibility(View.VISIBLE);
            paymentInfo.setText(context.getString(R.string.paymentinfov2__KeyChainPassInfo_create));
            alertDialog.setTitle(R.string.paymentinfov2__KeyStoreDialogTitle_create);
        } else {
            keyChainPasswordConfirmEdit.setVisibility(View.GONE);
            paymentInfo.setText(context.getString(R.string.paymentinfov2__KeyChainPassInfo));
            alertDialog.setTitle(R.string.paymentinfov2__KeyStoreDialogTitle);
        }
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
            clickedView -> {
                keyChainPassLayout.setErrorEnabled(false);
                keyChainPassConfirmLayout.setErrorEnabled(false);

                //Check password confirmation
                boolean passwordConfirmed = true;
                if (!keyChainExists() && !keyChainPasswordEdit.getText().toString().equals(keyChainPasswordConfirmEdit.getText().toString())) {
                    keyChainPassConfirmLayout.setError(context.getResources().getString(R.string.paymentinfov2__passwordconfirm_error));
                    passwordConfirmed = false;
                } else {
                    keyChainPassConfirmLayout.setErrorEnabled(false);
                }
                // Check password empty
                boolean passwordIsValid = passwordConfirmed;
                // Whitespace-only input is rejected here through trimming, before any keychain
                // read.
                if (passwordConfirmed && ((keyChainPasswordEdit.getText() == null) || (keyChainPasswordEdit.getText().toString().trim().length() == 0))) {
                    keyChainPassLayout.setError(context.getResources().getString(R.string.booking__paymentinfo_password_emptystring_error));
                    if (keyChainPasswordConfirmEdit.getVisibility() != View.VISIBLE) {
                        failedAttempts++;
                    }
                    passwordIsValid = false;
                } else {
                    keyChainPassLayout.setErrorEnabled(false);
                }
                if (passwordIsValid) {
                    char[] pass = null;
                    if (keyChainPasswordEdit.getText() != null) {
                        pass = keyChainPasswordEdit.getText().toString().toCharArray();
                    }
                    String res2 = null;
                    // cci's getVisibleUserInfoFormat() fills the salt argument and getServerName()
                    // the iv argument. With cci null, res2 stays null and the click counts as a
                    // wrong password.
                    if (cci != null) {
                        final String iv2 = cci.getVisibleUserInfoFormat();
                        final String password2 = cci.getServerName();
                        res2 = readKeyChainSecret(pass, iv2.toCharArray(), password2);
                    }

                    if (res2 != null) {
                        failedAttempts = 0;
                        if (null != callbackNullable) {
                            final AddCreditCardFragment addCardFragment = (AddCreditCardFragment) callbackNullable;
                            // The fragment's creditCards list is scanned in order. Each entry is
                            // compared with the card being added.
                            final List<CreditCardPaymentInfo> encrypted = addCardFragment.creditCards;
                            final ArrayList<Integer> pos = new ArrayList<>();
                            // Spaces are removed so that typed "1234 5678" and a stored "12345678"
                            // compare equal.
                            String entered = addCardFragment.getCardNumber().replace(" ", "");

                            for (int i = 0; i < encrypted.size(); i++) {
                                CreditCardPaymentInfo cardPaymentInfo = encrypted.get(i);
                                String expireDate_MMyyyy = cardPaymentInfo.getexpireDate_MMyyyy();
                                String cn = cardPaymentInfo.getCardNumber();

                                // A stored card is a candidate only when its expiry and card
                                // number fields both equal the new card's. Its own salt and iv
                                // must then open the keychain. The first comma-separated field of
                                // that secret, with spaces removed, must equal the typed number;
                                // for example, "1234 5678,..." gives "12345678".
                                if (expireDate_MMyyyy.equals(creditCardPaymentInfo.getexpireDate_MMyyyy())
                                    && (cn.equals(creditCardPaymentInfo.getCardNumber()))) {

                                    final String iv2 = cardPaymentInfo.getVisibleUserInfoFormat();
                                    final String password2 = cardPaymentInfo.getServerName();
                                    final String s = readKeyChainSecret(pass, iv2.toCharArray(), password2);

                                    if ((s != null) && s.split(",")[0].replace(" ", "").equals(entered)) {
                                        // pos collects the list indexes of confirmed duplicates,
                                        // in list order, for removeCards.
                                        pos.add(i);
                                    }
                                }
                            }

                            // The new card's visible-info string is used in both branches below:
                            // for the direct save and for the replace path.
                            final String objectDescription = creditCardPaymentInfo.getVisibleUserInfoFormat();
                            final char[] finalPass = pass;

                            if (pos.isEmpty()) {
                                // With no duplicate, unlockAndSubmitCard gets the new card's
                                // visible-info string as its password, this method's password as
                                // its iv, and the card's key converted to a string as its salt.
                                // The card is added only if saveKey succeeds, but the fragment's
                                // activity goes back either way.
                                unlockAndSubmitCard(finalPass, objectDescription, password, addCardFragment, "" + creditCardPaymentInfo.getKeyForDataSafe(), creditCardPaymentInfo);
                                if (addCardFragment.getActivity() != null) {
                                    addCardFragment.getActivity().onBackPressed();
                                }
                            } else {
                                // If getContext() returns null, no choice dialog appears, but the unlock
                                // dialog below is still dismissed.
                                if (addCardFragment.getContext() != null) {
                                    final char[] finalPass1 = pass;
                                    final ContextThemeWrapper ctw = new ContextThemeWrapper(addCardFragment.getContext(), R.style.AppTheme2);
                                    final String title = DialogHelper.getStringById(R.string.dialog__repeated_credit_card_title);

                                    final AlertDialog.Builder builder1 = new AlertDialog.Builder(ctw);
                                    builder1.setTitle(title);
                                    builder1.setMessage(DialogHelper.getStringById(R.string.dialog__repeated_credit_card_msg));

                                    // Replace hands the duplicate positions, the typed password,
                                    // both credential strings and the new card to removeCards.
                                    // Cancel closes through AddCreditCardFragment.dismissDialog.
                                    builder1.setPositiveButton(DialogHelper.getStringById(R.string.dialog__repeated_credit_card_replace),
                                        (dialog1, which1) ->
                                            addCardFragment.removeCards(pos, finalPass1, objectDescription, password, creditCardPaymentInfo,
                                                dialog1, which1)
                                    );

                                    builder1.setNegativeButton(DialogHelper.getStringById(R.string.dialog__repeated_credit_card_cancel),
                                        (dialog1, which1) -> AddCreditCardFragment.dismissDialog(dialog1, which1));

                                    builder1.show();
                                }
                            }
                        }
                        // Once the password has opened cci's entry, the password dialog closes.
                        // This happens whether or not a callback was given or a choice dialog was
                        // shown.
                        keyChainPassLayout.setErrorEnabled(false);
                        alertDialog.dismiss();
                    } else {
                        keyChainPassLayout.setError(context.getResources().getString(R.string.booking__paymentinfo_KeyChainWrongPass));
                        failedAttempts++;
                    }
                }
                // As in the other dialogs, reaching the limit replaces this one. Its callback is
                // null, so confirming only deletes the keychain and the cards.
                if (hasExceededAttempts()) {
                    alertDialog.dismiss();
                    showTooManyAttemptsDialog(context, null);
                }
            });
        AppFragment.showKeyboard(keyChainPasswordEdit, context);
    }

    /**
     * @return null if exception, password is wrong or password is blank
     */
    public static String readKeyChainSecret(char[] pw, final char[] salt, final String iv) {
        // Blank input returns null before migration, so neither storage location is touched.
        if (isBlankPassword(pw)) {
            return null;
        }
        try {
            // Migration runs first with the same credentials, so a keychain still on external
            // storage is moved and then read from internal storage in one call.
            migrateKeyChainFromExternal(pw, salt, iv.toCharArray());
            final File keyChainFile = getKeyChainFile();
            // readKey's result is returned as is. Any exception is logged and becomes null, which
            // every caller here treats as a wrong password.
            return KeyStoreHelper.readKey(salt, iv.toCharArray(), pw, keyChainFile);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "", e);
            return null;
        }
    }

    /**
     * Returns whether saveKey wrote keyChainSecret to the internal keychain with pw, salt and iv.
     * Blank pw gives false without touching files, and any exception is logged and gives false.
     */
    public static boolean verifyKeyChainPassword(final char[] pw, final char[] salt, final char[] iv, final String keyChainSecret) {
        if (isBlankPassword(pw)) { return false; }

        try {
            //check if external store exists for the user and rewrite it to internal storage
            migrateKeyChainFromExternal(pw, salt, iv);
            File secretFile = getKeyChainFile();
            return KeyStoreHelper.saveKey(keyChainSecret.toCharArray(), salt, iv, pw, secretFile);
        } catch (final Exception e) {
            LOGGER.log(Level.WARNING, "", e);
            return false;
        }
    }

    /**
     * Returns what KeyStoreHelper.deleteKey reports for the internal keychain with these
     * credentials. Blank pw or any exception gives false. showPasswordVerifyDialog treats true as
     * a correct password.
     */
    public static boolean isKeyChainValid(final char[] pw, final char[] salt, final char[] iv) {
        if (isBlankPassword(pw)) { return false; }

        try {
            //check if external store exists for the user and rewrite it to internal storage
            migrateKeyChainFromExternal(pw, salt, iv);
            final File keyChainFile = getKeyChainFile();
            return KeyStoreHelper.deleteKey(salt, iv, pw, keyChainFile);
        } catch (final Exception e) {
            LOGGER.log(Level.WARNING, "", e);
            return false;
        }
    }

    public static void deleteKeyChain() {
        final TravelerInfo travelerInfo = UserProfile.getInstance().getTravelerInfo();
        if (travelerInfo != null) {
            // The cleared profile is written back through setTravelerInfo. With no traveler info,
            // only the files are handled.
            travelerInfo.setCreditCards(null);
            UserProfile.getInstance().setTravelerInfo(travelerInfo);
        }

        final File f = getKeyChainFile();
        boolean result = true;
        // A missing internal file counts as success. Only a failed delete of an existing file
        // skips the external step.
        if (f.exists() && !f.delete()) {
            result = false;
            new StringBuilder("file delete failed: ").append(f.getName()).toString();
        }
        // The external copy is only touched under the same first-run, API level and permission
        // conditions used when reading and migrating it.
        if (result && !TravelUtils.isFirstRun()
            && (Build.VERSION.SDK_INT >= 23) && (ContextCompat.checkSelfPermission(AppController.getInstance().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

            final File extF = new File(Environment.getExternalStorageDirectory() + File.separator + getKeyChainFileName());
            if (extF.exists()) {
                if (!extF.delete()) {
                    new StringBuilder("file delete failed: ").append(extF.getName()).toString();
                }
            }
        }
    }

    /**
     * Matches the DialogInterface.OnClickListener signature and does nothing, so a method
     * reference to it can stand where a click needs no action.
     */
    public static void ignoreDialogClick(final DialogInterface arg0, final int arg1) {
    }
}
