package app.flights.share;

import android.widget.Toast;

import com.facebook.FacebookException;

import e.g.e.L;
import e.g.o;

/**
 * Result callback registered by ShareDialogFragment. On success it posts through shareToFacebook;
 * on error it shows a toast.
 */
public class ShareCallback implements o<L> {

    @Override
    public void a(L result) {

        // Shares through the dialog that registered this callback.
        ShareDialogFragment.shareToFacebook(dialog);
    }

    @Override
    public void a() {

    }

    @Override
    public void a(FacebookException error) {

        // Shows the raw error text as a long toast.
        Toast.makeText(dialog.T(), error.toString(), Toast.LENGTH_LONG).show();
    }

    public final ShareDialogFragment dialog;

    public ShareCallback(ShareDialogFragment dialog) {
        this.dialog = dialog;
    }
}
