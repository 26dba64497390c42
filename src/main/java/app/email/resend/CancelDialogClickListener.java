/*
 * Shared stateless click listener that cancels whichever dialog it is attached to, so one INSTANCE
 * serves any number of dialogs.
 */
package app.email.resend;

import android.content.DialogInterface;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {

    public static final CancelDialogClickListener INSTANCE = new CancelDialogClickListener();

    private CancelDialogClickListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
