/*
 * Stateless click listener that dismisses whichever dialog it is attached to, whatever button was
 * pressed; the private constructor leaves INSTANCE as the only instance.
 */
package app.checkin.apiform;

import android.content.DialogInterface;

public final class DismissClickListener implements android.content.DialogInterface.OnClickListener {

    public static final DismissClickListener INSTANCE = new DismissClickListener();

    private DismissClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
