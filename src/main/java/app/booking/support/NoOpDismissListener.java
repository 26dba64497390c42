package app.booking.support;

import android.content.DialogInterface;

/**
 * Stateless dialog button handler that simply dismisses the clicked dialog. It is used through the
 * shared INSTANCE and has a private constructor.
 */
public final class NoOpDismissListener implements DialogInterface.OnClickListener {
    public static final NoOpDismissListener INSTANCE = new NoOpDismissListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private NoOpDismissListener() {
    }
}
