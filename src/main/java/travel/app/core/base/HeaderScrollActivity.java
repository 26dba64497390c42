package travel.app.core.base;

import app.DrawerMenuActivity;

import aero.developer.iTravel.lao.R;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Drawer activity with a header under the toolbar. The app bar shows when the content is scrolled
 * up and hides when it is scrolled down; screens can hide the header or put their own views in it.
 */
public class HeaderScrollActivity extends DrawerMenuActivity {

    public LinearLayout headerContainer;

    @Override
    public void createWithLayout(Bundle savedInstanceState, int layoutId) {
        super.createWithLayout(savedInstanceState, layoutId);
        headerContainer = findViewById(R.id.header_container);
    }

    public LinearLayout getHeaderContainer() {
        return headerContainer;
    }

    public void onScrolledUp() {
        showAppBar();
    }

    public void onScrolledDown() {
        hideAppBar();
    }

    /**
     * Brings back the app bar and the header a scroll or an earlier screen may have hidden.
     */
    public void resetToolbar() {
        showAppBar();
        restoreHeader();
    }

    public void hideHeader() {
        headerContainer.setVisibility(View.GONE);
    }

    public void restoreHeader() {
        headerContainer.setVisibility(View.VISIBLE);
    }
}
