/*
 * Drives the WebView that hosts a BillDeskWebview payment page. It shows that screen's progress
 * bar as each load starts and hands the URL to TravelUtils.handleReturnUrl. After each finished
 * load it hides the bar and runs two JavaScript snippets, the second sending the page's HTML to a
 * bridge named HTMLOUT. Main-frame load errors either call scheduleFallback or, once the screen's
 * fallbackSubmitted flag is true, set result 19 and finish the screen. SSL errors are passed with
 * their handler to a dialog.
 */
package app.booking.payment;

import app.BookingHelper;
import app.booking.support.TravelUtils;

import aero.developer.itravel.foo.fragments.bookv2.bookingmvp.BillDeskWebview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BillDeskWebViewClient extends WebViewClient {
    /**
     * The hosting screen whose WebView, progress bar, fallback flag and result these callbacks
     * read or change.
     */
    public final BillDeskWebview webview;

    public BillDeskWebViewClient(BillDeskWebview webview) {
        this.webview = webview;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs on every finished load, so both scripts reach each page the flow visits, not only
        // the first one.
        webview.webView.loadUrl("javascript:lunch()");

        webview.progressBar.setVisibility(View.GONE);

        // Wraps the document's inner html in head tags and passes it as one string to processHTML
        // on the JavaScript interface named HTMLOUT. The call fails inside the page if no such
        // interface was added to this WebView.
        webview.webView.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // make the progress bar appear
        webview.progressBar.setVisibility(View.VISIBLE);
        // Every URL that begins loading, the first included, goes to handleReturnUrl together with
        // the screen.
        TravelUtils.handleReturnUrl(url, webview);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // On API 23 and up, a link whose scheme the WebView cannot load gets only the default
        // handling. It neither schedules the fallback nor ends the payment.
        if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.M && error.getDescription().toString().equalsIgnoreCase("net::ERR_UNKNOWN_URL_SCHEME")) {
            // ERR_UNKNOWN_URL_SCHEME
            super.onReceivedError(view,request,error);
            return;
        }

        // The first other main-frame error requests the fallback. Any main-frame error after the
        // fallback was submitted ends the payment with result 19. Subresource errors are ignored.
        if (!request.isForMainFrame()) {
            // A failed subresource leaves the loaded page in place.
        } else if (!webview.fallbackSubmitted) {
            webview.scheduleFallback();
        } else {
            webview.setResult(19);
            webview.finishIfResumed();
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Nothing here proceeds or cancels. The handler is passed on, and the load stays paused
        // until the dialog acts on it.
        BookingHelper.showSslErrorDialog(webview, handler);
    }
}
