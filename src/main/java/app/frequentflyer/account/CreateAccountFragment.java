/*
 * Account-creation page. It inflates a layout holding a WebView and fills it with sign-up
 * invitation HTML from the additional config that HomeSlidesConfigLoader delivers, choosing the
 * text for the current app locale.
 */
package app.frequentflyer.account;

import app.AppFragment;
import app.booking.support.HomeSlidesConfigLoader;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.additionaldata.AdditionalConfig;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class CreateAccountFragment extends AppFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = null;
        // An inflation failure is swallowed. The view stays null, and null is returned as the
        // fragment's view.
        try {
            view = inflater.inflate(R.layout.ff_program_create_account, container, false);
        } catch (Exception e) {
        }

        if(view!=null) {
            final WebView webView = view.findViewById(R.id.ff_program_webview);
            // The locale is refreshed before loading, so AppController.getLocale gives the key
            // used below.
            TravelUtils.updateAppLocale();
            new HomeSlidesConfigLoader((AdditionalConfig result, boolean configAvailable) -> {
                if(webView!=null) {
                    // Nothing is loaded when the config has no invitation text map.
                    if (result.getSignUpInviteText() != null) {
                        // The key is the locale's toString form, such as "en_US".
                        String title = result.getSignUpInviteText().get((AppController.getLocale().toString()));
                        // Fall back to the first non-empty text
                        if (TextUtils.isEmpty(title)) {
                            // Takes the first non-empty entry in the map's iteration order. If
                            // every entry is empty, the title stays as looked up.
                            for (String s : result.getSignUpInviteText().keySet()) {
                                if (!TextUtils.isEmpty(result.getSignUpInviteText().get(s))) {
                                    title = result.getSignUpInviteText().get(s);
                                    break;
                                }

                            }
                        }
                        // The text is loaded as HTML with UTF-8 encoding.
                        webView.loadData(title, "text/html", "UTF-8");
                    }
                }
            }).load();
        }

        return view;

    }

}
