/*
 * Provides one shared, stateless click listener that only dismisses its dialog; it is the positive
 * button of the web-login dialog.
 */
package app.login2;

import android.content.DialogInterface;

public final class WebLoginConfirmListener implements DialogInterface.OnClickListener {
    public static final WebLoginConfirmListener INSTANCE = new WebLoginConfirmListener();

    private WebLoginConfirmListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
