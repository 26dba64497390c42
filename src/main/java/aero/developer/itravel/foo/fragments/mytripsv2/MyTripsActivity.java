/*
 * Shows the user's trip list inside a host screen with three tabs: next week, upcoming and old
 * trips. Each tab's tag is its label text. onCreate passes the intent's "myTrips" bundle, or null,
 * as the arguments of a trip list fragment shown through DialogHelper. It also tints the status
 * bar on Lollipop and later. Back presses go to the most recently registered fragment, and nothing
 * happens while none is registered. Finished scroll gestures hide the toolbar on UP and show it on
 * DOWN.
 */
package aero.developer.itravel.foo.fragments.mytripsv2;

import app.AppFragment;
import app.HostActivity;
import app.boarding.MyTripsFragment;

import aero.developer.iTravel.lao.R;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import app.booking.tasks.DialogHelper;

public class MyTripsActivity extends HostActivity implements AppFragment.BackHandlerHost, ObservableScrollViewCallbacks {

	/**
	 * Only one handler is held; each registerFragment call replaces the previous one.
	 */
	public AppFragment backHandler;
	public Fragment tripListFragment;

	@Override
	public void registerFragment(AppFragment fragment) {
		backHandler = fragment;
	}

	@Override
	public void onBackPressed() {
		// Only leave when a registered fragment allows it
		if (backHandler != null && backHandler.onBackPressed())
			super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabLayout tabLayout = getTabLayout();
		TabLayout.Tab nextWeekTab = tabLayout.newTab();
		nextWeekTab.setText(getString(R.string.mytripsv2__next_week_trip));
		// The tag repeats the label string so a tab can be matched by its text instead of its
		// position.
		nextWeekTab.setTag(getString(R.string.mytripsv2__next_week_trip));
		tabLayout.addTab(nextWeekTab);
		TabLayout.Tab upcomingTab = tabLayout.newTab();
		upcomingTab.setText(getString(R.string.mytripsv2__upcoming_trip));
		upcomingTab.setTag(getString(R.string.mytripsv2__upcoming_trip));
		tabLayout.addTab(upcomingTab);
		TabLayout.Tab oldTab = tabLayout.newTab();
		oldTab.setText(getString(R.string.mytripsv2__old_trip));
		oldTab.setTag(getString(R.string.mytripsv2__old_trip));
		tabLayout.addTab(oldTab);
		Bundle args = null;
		if(getIntent().getBundleExtra("myTrips") != null) {
			args = getIntent().getBundleExtra("myTrips");
			args.getBoolean("showError");
		}
		// The fragment is kept in a field as well as shown, so other code can reach the trip list
		// later.
		tripListFragment = new MyTripsFragment();
		Fragment f = tripListFragment;
		f.setArguments(args);
		DialogHelper.showFragment(this, f, false, true);

		// Tint the status bar on Lollipop and above
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(DialogHelper.getColorById(R.color.toolbar_background));
		}
	}

	@Override
	public void onScrollChanged(int position, boolean isEnabled, boolean isAnimated) {

	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState direction) {
		// A STOP state matches neither branch, so the toolbar keeps its current visibility.
		if (direction == ScrollState.UP)
			hideToolbar();
		else if (direction == ScrollState.DOWN)
			showToolbar();
	}

	@Override
	public void onDownMotionEvent() {
	}
}
