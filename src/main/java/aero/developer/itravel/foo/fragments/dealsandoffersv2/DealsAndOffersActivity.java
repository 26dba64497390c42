/*
 * Shows the deals screen: it inflates the deals layout and builds a DealsFragment. When the
 * launching intent carries the "DealsFromHome" flag, it gives the fragment a "dealsBundle"
 * argument before showing it through DialogHelper. Of the scroll callbacks it receives, only the
 * up-or-cancel one has a body.
 */
package aero.developer.itravel.foo.fragments.dealsandoffersv2;

import aero.developer.itravel.foo.MaterialToolbarActivity;

import app.booking.tasks.DialogHelper;
import app.ui.deals.DealsFragment;

import aero.developer.iTravel.lao.R;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

public class DealsAndOffersActivity extends MaterialToolbarActivity implements ObservableScrollViewCallbacks {

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if (scrollState==ScrollState.UP) {
            this.getTabLayout();
        } else if (scrollState==ScrollState.DOWN) {
            this.getViewPager();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.deals_filter_form);

        Fragment fragment = new DealsFragment();
        Intent intent = this.getIntent();
        if (intent != null) {
            // A missing extra reads as false, so a launch from anywhere but home leaves the
            // fragment with no arguments at all.
            boolean dealsFrmHome = intent.getBooleanExtra("DealsFromHome", false);

            if (dealsFrmHome) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("dealsBundle", true);
                // Arguments are attached here, before showFragment hands the fragment over,
                // because a fragment that is already added cannot take new arguments.
                fragment.setArguments(bundle);
            }

        }

        DialogHelper.showFragment(this, fragment, false, true);
    }
}
