/*
 * A drawer-menu activity whose only work on creation is to build a TrackMyBagsFragment and hand it
 * to DialogHelper.showFragment for display.
 */
package aero.developer.itravel.foo.fragments.trackmybagv2;

import app.DrawerMenuActivity;
import app.baggage.track.TrackMyBagsFragment;
import app.booking.tasks.DialogHelper;

import android.os.Bundle;

public class TrackMyBaggageV2 extends DrawerMenuActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackMyBagsFragment frag = new TrackMyBagsFragment();
        DialogHelper.showFragment(TrackMyBaggageV2.this, frag, false, true);
    }

}
