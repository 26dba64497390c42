package app.checkin.form.passenger;

import android.content.DialogInterface;

/**
 * Dismiss the dialog.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * Static instance of DismissClickListener since none of the methods modify state.
     */
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    /**
     * Constructor.
     */
    private DismissClickListener() {
    }

    /**
     * Every button only dismisses; which is ignored, so the shared INSTANCE serves any dialog.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
