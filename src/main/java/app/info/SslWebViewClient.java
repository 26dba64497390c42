package app.info;

import app.BookingHelper;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Routes page SSL errors to the shared SSL error dialog; when getContext() returns null, nothing is shown
 * and the handler gets no decision.
 */
public class SslWebViewClient extends WebViewClient {

    public final HtmlContentFragment fragment;

    public SslWebViewClient(HtmlContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (fragment.getContext() != null) {
            BookingHelper.showSslErrorDialog(fragment.getContext(), handler);
        }
    }
}
