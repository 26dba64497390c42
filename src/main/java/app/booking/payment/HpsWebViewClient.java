/*
 * Drives the payment WebView of an HpsWebView screen. The host's progress bar shows from page
 * start to page finish, and each starting URL goes with the host to TravelUtils.handleReturnUrl. A
 * finished page sends its markup to a JavaScript bridge, a main-frame load error closes the host,
 * and certificate errors go to a shared dialog.
 */
package app.booking.payment;

import app.BookingHelper;
import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.fragments.bookv2.bookingmvp.HpsWebView;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HpsWebViewClient extends WebViewClient {

    public final HpsWebView host;
    public final WebView webView;

    public HpsWebViewClient(HpsWebView host, WebView webView) {
        this.host = host;
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        host.progressBar.setVisibility(View.GONE);

        // Runs script in the page that passes the inner HTML of its html element, wrapped in head
        // tags, to processHTML on the object the page reaches as window.HTMLOUT.
        webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        host.progressBar.setVisibility(View.VISIBLE);

        TravelUtils.handleReturnUrl(url, host);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // A load error of the main page closes the screen with result 19, or defers the close while paused.
        if (request.isForMainFrame()) {
            host.setResult(19);
            host.finishIfResumed();
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Super is not called, so WebViewClient's default cancel is skipped and the pending
        // handler is given to BookingHelper.showSslErrorDialog instead.
        BookingHelper.showSslErrorDialog(host, handler);
    }
}
