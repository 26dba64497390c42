/*
 * Stateless dialog button handler whose single action is dismissing the clicked dialog. Callers
 * share INSTANCE instead of creating new objects.
 */
package app.booking.support;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    public static final DismissOnClickListener INSTANCE = new DismissOnClickListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private DismissOnClickListener() {
    }
}
