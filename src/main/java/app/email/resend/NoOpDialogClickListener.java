/*
 * Stateless click listener whose onClick does nothing; the private constructor makes INSTANCE the
 * only instance, shared by every dialog that uses it.
 */
package app.email.resend;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    public static final NoOpDialogClickListener INSTANCE = new NoOpDialogClickListener();

    private NoOpDialogClickListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
