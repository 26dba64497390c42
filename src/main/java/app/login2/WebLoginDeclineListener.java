/*
 * Provides one shared, stateless click listener that only dismisses its dialog; it is the negative
 * button of the web-login dialog.
 */
package app.login2;

import android.content.DialogInterface;

public final class WebLoginDeclineListener implements DialogInterface.OnClickListener {
    public static final WebLoginDeclineListener INSTANCE = new WebLoginDeclineListener();

    private WebLoginDeclineListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
