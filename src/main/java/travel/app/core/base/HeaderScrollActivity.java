package travel.app.core.base;

import app.BaseDetailActivity;

import aero.developer.iTravel.lao.R;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Detail activity (toolbar with a back arrow) with a header under the toolbar: the booking steps'
 * host, which their fragments treat as a BaseDetailActivity (SsrSelectFragment, SeatMapFragment).
 * The app bar hides when the content is scrolled up (further into it) and shows when it is
 * scrolled back down; screens can hide the header or put their own views in it.
 */
public class HeaderScrollActivity extends BaseDetailActivity {

    public LinearLayout headerContainer;
    public AppBarLayout appBar;

    /**
     * The detail screen with the given layout in place of the plain one (same toolbar and frame
     * container ids, plus the app bar and the header container).
     */
    public void createWithLayout(Bundle savedInstanceState, int layoutId) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        appBar = findViewById(R.id.appbar);
        headerContainer = findViewById(R.id.header_container);
    }

    public LinearLayout getHeaderContainer() {
        return headerContainer;
    }

    public void showAppBar() {
        appBar.setVisibility(View.VISIBLE);
    }

    public void hideAppBar() {
        appBar.setVisibility(View.GONE);
    }

    public void onScrolledUp() {
        hideAppBar();
    }

    public void onScrolledDown() {
        showAppBar();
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
