/*
 * Supplies the PayPal web view with a WebChromeClient whose progress callback takes no action.
 */
package app;

import aero.developer.itravel.foo.PaypalWebView;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class PaypalChromeClient extends WebChromeClient {

    public PaypalChromeClient(final PaypalWebView webView) {

    }

    @Override
    public void onProgressChanged(WebView view, int progress) {

    }
}
