package app.account;

import aero.developer.itravel.foo.fragments.profilev2.FabActivity;

import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

/**
 * Holds the FabActivity it was created for; both callbacks have an empty body.
 */
public class FabMenuListener implements FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {

    public final FabActivity activity;

    public FabMenuListener(FabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuExpanded() {

    }

    @Override
    public void onMenuCollapsed() {
    }
}
