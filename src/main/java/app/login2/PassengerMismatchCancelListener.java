/*
 * Provides one shared, stateless click listener that only dismisses its dialog; it cancels
 * replacing a differently named main passenger.
 */
package app.login2;

import android.content.DialogInterface;

public final class PassengerMismatchCancelListener implements DialogInterface.OnClickListener {
    public static final PassengerMismatchCancelListener INSTANCE = new PassengerMismatchCancelListener();

    private PassengerMismatchCancelListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
