/*
 * Shows a drawer-menu screen whose content is the URL passed in the launching intent, using a PDF
 * viewer or an HTML fragment.
 */
package aero.developer.itravel.foo;

import app.DrawerMenuActivity;
import app.booking2.PdfViewerFragment;
import app.booking.tasks.DialogHelper;
import app.info.HtmlContentFragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class CustomMenuItemsActivity extends DrawerMenuActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must exist and include loadUrl. The customMenu flag is added to the same
        // bundle, which becomes the fragment's arguments.
        Bundle bundle = getIntent().getExtras();
        bundle.putBoolean("customMenu", true);
        Fragment fragment;

        // The match ignores case and can appear anywhere in the URL, so "Guide.PDF?v=2" opens the
        // PDF viewer.
        if(bundle.getString("loadUrl").toLowerCase().contains(".pdf")) {
            fragment = new PdfViewerFragment();
        } else {
            fragment = new HtmlContentFragment();
        }
        // Arguments may only be attached while the fragment's state is not saved
        fragment.setArguments(bundle);
        DialogHelper.showFragment(this, fragment, false, true);
    }


}
