/*
 * Watches the PayPal web view's navigation and ends the screen with a result. A main-frame load
 * error gives code 19. A URL containing the configured return URL or a fixed success path gives
 * RESULT_OK. A URL containing the configured cancel URL or a fixed checkout path gives
 * RESULT_CANCELED. Each result carries the URL, with the configured prefix removed, as
 * "result_url". Any other URL is loaded into the same view.
 */
package app;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.PaypalWebView;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PaypalWebViewClient extends WebViewClient {

    public final PaypalWebView webView;

    public PaypalWebViewClient(final PaypalWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError e) {
        // A load error on the main frame closes the view with result code 19.
        if (request.isForMainFrame()) {
            webView.setResult(19);
            webView.finishIfResumed();
        }
        super.onReceivedError(view, request, e);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
                                      final SslError error) {
        // The SSL handler goes to BookingHelper.showSslErrorDialog; this method neither proceeds
        // nor cancels it itself.
        BookingHelper.showSslErrorDialog(webView, handler);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {

        if (null == urlNewString || urlNewString.length() <= 0) {
            view.loadUrl(urlNewString);
        } else {
            final Intent result = new Intent();
            final String successUrl = webView.getString(R.string.payment_method_paypal_returnURL);
            final String cancelUrl = webView.getString(R.string.payment_method_paypal_cancelURL);
            // Success is checked before cancel, so a URL matching both counts as success. The
            // configured return URL text is removed, so that URL followed by "?token=x" yields
            // "?token=x". A match on the fixed path alone sends the full URL.
            if (urlNewString.contains(successUrl) || urlNewString.contains("itravel/paypalSuccess.xhtml")) {
                final String resultUrl = urlNewString.replace(successUrl, "");
                result.putExtra("result_url", resultUrl);
                webView.setResult(Activity.RESULT_OK, result);
                webView.finishIfResumed();
            } else if (urlNewString.contains(cancelUrl) || urlNewString.contains("itravel/purchaseItinCC.xhtml")) {
                // The cancel case strips the configured cancel URL the same way before returning
                // RESULT_CANCELED.
                final String resultUrl = urlNewString.replace(cancelUrl, "");
                result.putExtra("result_url", resultUrl);
                webView.setResult(Activity.RESULT_CANCELED, result);
                webView.finishIfResumed();
            } else {
                view.loadUrl(urlNewString);
            }
        }
        // Returning true for every URL keeps navigation under this client's control, and
        // non-result URLs are loaded explicitly.
        return true;
    }
}
