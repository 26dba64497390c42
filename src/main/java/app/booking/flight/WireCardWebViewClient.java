/*
 * Watches page loads in a web view on behalf of the screen held in webView. It shows that screen's
 * progress bar while a page loads and passes each started URL to TravelUtils.handleReturnUrl. It
 * ends the screen with a result when a navigation URL contains code= or when the main frame fails
 * to load. The remaining callbacks only defer to the default WebViewClient behaviour.
 */
package app.booking.flight;

import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.bookv2.WireCardWebView;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The progress bar of the WireCardWebView is shown while a page loads and hidden when it
 * finishes.
 */
public class WireCardWebViewClient extends WebViewClient {

    public final WireCardWebView webView;

    public WireCardWebViewClient(WireCardWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webView.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webView.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
        TravelUtils.handleReturnUrl(url, webView);

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // This overload also fires for failed subresources, so only a failed main frame load ends
        // the flow with RESULT_FIRST_USER + 18 (19).
        if (request.isForMainFrame()) {
            webView.setResult(Activity.RESULT_FIRST_USER + 18);
            webView.finishIfResumed();
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
        if (requestUrl != null) {
            // Any URL that contains code= ends the flow, and the code is the text after the last
            // "=". For example, .../return?code=abc#payment3dResult yields abc, while
            // ?code=abc&x=1 yields 1.
            if (requestUrl.contains("code=")) {
                int resultCodeIndex = requestUrl.lastIndexOf("=");
                String resultCode = requestUrl.substring(resultCodeIndex + 1);
                resultCode = resultCode.replace("#payment3dResult","");
                Intent resultIntent = new Intent();
                resultIntent.putExtra("result_code", resultCode);
                // RESULT_FIRST_USER + 1 (2) marks a returned code, which keeps it apart from the
                // 19 used when the main frame fails to load.
                webView.setResult(Activity.RESULT_FIRST_USER + 1, resultIntent);
                webView.finishIfResumed();
            }
        }
        // Returning false lets the web view go on loading the URL even after the result has been
        // set.
        return false;
    }
}
