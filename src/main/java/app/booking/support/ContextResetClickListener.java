/*
 * Dialog button handler that opens the call-centre screen through TravelUtils with the stored
 * context and then dismisses the dialog.
 */
package app.booking.support;

import android.content.Context;
import android.content.DialogInterface;

public final class ContextResetClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TravelUtils.openCallCenterActivity(context);
        dialog.dismiss();
    }

    /**
     * Held strongly for as long as the listener lives.
     */
    private final Context context;

    public ContextResetClickListener( Context context) {
        this.context = context;
    }
}
