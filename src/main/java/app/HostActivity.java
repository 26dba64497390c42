package app;

import app.booking.support.BaseActivity;

import aero.developer.iTravel.lao.R;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

/**
 * Base of the tabbed screens: a header holding the toolbar and the tab strip lies over the frame
 * container that the screen's fragment fills (the lists start with a padding row for it). The
 * toolbar slides away while the content scrolls down and comes back when it scrolls up.
 */
public class HostActivity extends BaseActivity implements AppFragment.BackHandlerHost {

    public View header;
    public Toolbar toolbar;
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        header = findViewById(R.id.header);
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabs);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public void showToolbar() {
        header.animate().translationY(0).start();
    }

    public void hideToolbar() {
        header.animate().translationY(-toolbar.getHeight()).start();
    }

    /**
     * Puts the header back in place at once, as when a list is shown from its top.
     */
    public void resetToolbar() {
        header.animate().cancel();
        header.setTranslationY(0);
    }

    /**
     * Screens that let a fragment decide about back override this.
     */
    @Override
    public void registerFragment(AppFragment fragment) {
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
