/*
 * Drives the WebView of a PaymentWebview screen. The host's progress bar shows from page start to
 * page finish, and each starting URL goes with the host to TravelUtils.handleReturnUrl. Finished
 * pages have their own lunch() script called. Main-frame load errors close the host with result
 * 19, and SSL errors go to a dialog.
 */
package app.booking.payment;

import app.BookingHelper;
import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.fragments.bookv2.bookingmvp.PaymentWebview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PaymentWebViewClient extends WebViewClient {

    public final PaymentWebview host;
    public final WebView webView;

    public PaymentWebViewClient(PaymentWebview host, WebView webView) {
        this.host = host;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Calls the page's lunch() function before hiding the progress bar; super.onPageFinished
        // is not called here.
        webView.loadUrl("javascript:lunch()");
        host.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        host.progressBar.setVisibility(View.VISIBLE);

        TravelUtils.handleReturnUrl(url, host);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // A main-frame load error closes the screen with result 19, or defers the close while paused.
        if (request.isForMainFrame()) {
            host.setResult(19);
            host.finishIfResumed();
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Super is skipped, so the default cancel does not happen; the SslErrorHandler is left to
        // BookingHelper.showSslErrorDialog.
        BookingHelper.showSslErrorDialog(host, handler);
    }
}
