/*
 * Wires the positive button of a key chain password dialog to
 * KeyChainHelper.onCreatePasswordClicked. The constructor captures the dialog, its two input
 * layouts and edit fields, the card and callback, and three strings, and each click hands them on
 * unchanged.
 */
package app;

import app.callback.CardCallback;

import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Click listener of the key chain password dialog's positive button: it hands the dialog's fields
 * and the card to KeyChainHelper.onCreatePasswordClicked, which keeps the dialog open on a wrong
 * password.
 */
public class KeyChainDialogClickListener implements View.OnClickListener {
    /**
     * All fields are final and set once in the constructor, so one listener stays bound to one
     * dialog and its views for as long as the button holds it.
     */
    public final TextInputLayout keyChainPassLayout;
    public final TextInputLayout keyChainPassConfirmLayout;
    public final EditText keyChainPasswordEdit;
    public final EditText keyChainPasswordConfirmEdit;
    public final Context context;
    public final String password;
    public final String iv;
    public final String salt;
    public final CardCallback callback;
    public final CreditCardPaymentInfo creditCardPaymentInfo;
    public final AlertDialog alertDialog;

    public KeyChainDialogClickListener(TextInputLayout keyChainPassLayout, TextInputLayout keyChainPassConfirmLayout, EditText keyChainPasswordEdit, EditText keyChainPasswordConfirmEdit, Context context, String password, String iv, String salt, CardCallback callback, CreditCardPaymentInfo creditCardPaymentInfo, AlertDialog alertDialog) {
        this.keyChainPassLayout = keyChainPassLayout;
        this.keyChainPassConfirmLayout = keyChainPassConfirmLayout;
        this.keyChainPasswordEdit = keyChainPasswordEdit;
        this.keyChainPasswordConfirmEdit = keyChainPasswordConfirmEdit;
        this.context = context;
        this.password = password;
        this.iv = iv;
        this.salt = salt;
        this.callback = callback;
        this.creditCardPaymentInfo = creditCardPaymentInfo;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // Every captured value is passed in constructor order, and the clicked view is appended
        // last, so a change to the helper's parameter list must follow that order.
        KeyChainHelper.onCreatePasswordClicked(keyChainPassLayout, keyChainPassConfirmLayout, keyChainPasswordEdit, keyChainPasswordConfirmEdit, context, password, iv, salt, callback, creditCardPaymentInfo, alertDialog, view);
    }
}
