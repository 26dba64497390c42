/*
 * Shared, stateless dialog button handler. Its only action is to dismiss the clicked dialog, and
 * callers reuse INSTANCE.
 */
package app.booking.support;

import android.content.DialogInterface;

public final class CancelDismissListener implements DialogInterface.OnClickListener {
    public static final CancelDismissListener INSTANCE = new CancelDismissListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private CancelDismissListener() {
    }
}
