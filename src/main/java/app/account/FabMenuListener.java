package app.account;

import aero.developer.itravel.foo.fragments.profilev2.FabActivity;

import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

/**
 * Holds the FabActivity it was created for; a() has an empty body.
 */
public class FabMenuListener implements FloatingActionsMenu.b_2 {

    public final FabActivity activity;

    public FabMenuListener(FabActivity activity) {
        this.activity = activity;
    }

    public void a() {

    }
}
