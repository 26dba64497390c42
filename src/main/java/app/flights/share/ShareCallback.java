/*
 * Receives the Facebook login result started from the share dialog. A successful login posts the
 * photo through ShareDialogFragment.shareToFacebook, cancelling does nothing, and an error shows
 * its text in a long toast on the dialog's context.
 */
package app.flights.share;

import android.widget.Toast;

import com.facebook.FacebookException;

import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class ShareCallback implements FacebookCallback<LoginResult> {

    @Override
    public void onSuccess(LoginResult result) {

        ShareDialogFragment.shareToFacebook(dialog);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException error) {

        Toast.makeText(dialog.getContext(), error.toString(), Toast.LENGTH_LONG).show();
    }

    public final ShareDialogFragment dialog;

    public ShareCallback(ShareDialogFragment dialog) {
        this.dialog = dialog;
    }
}
