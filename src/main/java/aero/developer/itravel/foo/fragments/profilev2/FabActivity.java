package aero.developer.itravel.foo.fragments.profilev2;

import app.account.FabMenuListener;
import app.booking.support.BaseActivity;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.AppConfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

/**
 * The add chooser ProfileListFragment opens over the profile (request 210): a menu of action
 * buttons for a companion, a company (only where the profile lists companies: GST refunds) and a
 * payment card. The choice goes back as the result's "key" extra; a tap beside the menu closes it
 * without a result.
 */
public class FabActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profilev2_fab_activity);
        FloatingActionsMenu menu = findViewById(R.id.fab_menu);
        menu.setOnFloatingActionsMenuUpdateListener(new FabMenuListener(this));
        menu.expand();
        boolean companies = AppConfig.getInstance() != null && AppConfig.getInstance().isEnableGstRefund();
        findViewById(R.id.fab_add_company_row).setVisibility(companies ? View.VISIBLE : View.GONE);
        findViewById(R.id.fab_add_companion).setOnClickListener(v -> choose("addCompanions"));
        findViewById(R.id.fab_add_company).setOnClickListener(v -> choose("addCompany"));
        findViewById(R.id.fab_add_card).setOnClickListener(v -> choose("addPaymentCard"));
        findViewById(R.id.fab_background).setOnClickListener(v -> finish());
    }

    public void choose(String key) {
        setResult(RESULT_OK, new Intent().putExtra("key", key));
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Opened without a transition, so it closes without one too.
        overridePendingTransition(0, 0);
    }
}
