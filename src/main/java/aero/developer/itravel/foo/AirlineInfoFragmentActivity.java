/*
 * Displays one airline-information section, chosen by a string resource id passed as the "resId"
 * intent extra. onCreate sets up the layout and handles the first launch. onNewIntent handles a
 * relaunch of the existing activity. Both pass the id to showFragment, which maps it to an HTML
 * content fragment or a dedicated fragment and puts that fragment in the container in place of the
 * current one.
 */
package aero.developer.itravel.foo;

import app.info.AboutAppFragment;
import app.info.AirlineOfficesFragment;
import app.info.CallCentersFragment;
import app.info.CustomerSupportFragment;
import app.info.HtmlContentFragment;

import aero.developer.iTravel.lao.R;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

public class AirlineInfoFragmentActivity extends MaterialToolbarActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

  /**
   * String resource ids serve as section keys here. An id that matches no case, including the
   * default 0, leaves an empty plain Fragment in the container.
   */
  public final void showFragment(int secId) {
    Fragment fragment = new Fragment();
    switch (secId) {
      case R.string.airLineOffices__terms_and_conditions:
        fragment = HtmlContentFragment.newInstance(R.string.airLineOffices__terms_and_conditions, null);
        break;
      case R.string.airLineOffices__privacyPolicy:
        fragment = HtmlContentFragment.newInstance(R.string.airLineOffices__privacyPolicy, null);
        break;
      case R.string.airLineOffices__legalTerms:
        fragment = HtmlContentFragment.newInstance(R.string.airLineOffices__legalTerms, null);
        break;

      case R.string.airLineOffices__callCenters:
        fragment = new CallCentersFragment();
        break;
      case R.string.airLineOffices__airLineOffices:
        fragment = new AirlineOfficesFragment();
        break;

      case R.string.airLineOffices__aboutThisApp:
        fragment = new AboutAppFragment();
        break;

      case R.string.airLineOffices__customerSupport:
        fragment = new CustomerSupportFragment();
        break;

    }

    // replace removes whatever section fragment was in the container, so only one section is shown
    // at a time. commit schedules the change rather than running it at once.
    FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.container, fragment, null);
    transaction.commit();

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.createWithLayout(savedInstanceState, R.layout.activity_airline_info_fragment);
    showFragment(getIntent().getIntExtra("resId", 0));

  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // The new intent's extra is read directly, because getIntent() still returns the intent the
    // activity was first started with.
    showFragment(intent.getIntExtra("resId", 0));
  }

}
