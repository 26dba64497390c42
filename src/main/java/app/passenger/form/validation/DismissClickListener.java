/*
 * Dialog button listener that dismisses whichever dialog was clicked, shared as one stateless
 * instance.
 */
package app.passenger.form.validation;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * Private so that callers reuse the shared instance.
     */
    private DismissClickListener() { }

    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
