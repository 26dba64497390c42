package app;

import app.booking.support.BaseActivity;

import aero.developer.iTravel.lao.R;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import org.apache.commons.lang3.StringUtils;

/**
 * Base of the screens opened over the main one: a toolbar with a back arrow over the frame
 * container that the screen's fragment fills. The fragment registered last decides whether back
 * leaves, as in DrawerMenuActivity. Subclasses may set a layout of their own with the same ids.
 */
public class BaseDetailActivity extends BaseActivity implements AppFragment.BackHandlerHost {

    public Toolbar toolbar;
    public AppFragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * true hides the title and false shows it.
     */
    public void setTitleHidden(boolean hidden) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(!hidden);
        }
    }

    /**
     * The logo and the title are never shown together.
     */
    public void setLogoVisible(boolean visible) {
        View logo = findViewById(R.id.toolbar_logo);
        if (logo != null) {
            logo.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        setTitleHidden(visible);
    }

    /**
     * dynamic true shows the plain title; false shows the special services title with the
     * passenger's name, capitalized, under it.
     */
    public void updateProfileHeader(boolean dynamic, String fullName) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (dynamic) {
            actionBar.setSubtitle(null);
        } else {
            actionBar.setTitle(getString(R.string.profilev2__PassengerInfo_specialServices_title));
            actionBar.setSubtitle(StringUtils.capitalize(fullName.toLowerCase()));
        }
        setTitleHidden(false);
    }

    /**
     * dynamic true removes the subtitle; false shows the given one under the title.
     */
    public void setSubtitle(boolean dynamic, String subtitle) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(dynamic ? null : subtitle);
        }
    }

    /**
     * Back to the plain title, as a sub-screen leaves.
     */
    public void resetHeader() {
        updateProfileHeader(true, null);
    }

    @Override
    public void registerFragment(AppFragment fragment) {
        this.currentFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        if (currentFragment == null || currentFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
