/*
 * Starts a WorldLine payment in a JavaScript-enabled WebView. onCreate reads a WorldLineResponse
 * from the intent, saves part of its transaction reference and attaches a PaymentWebViewClient and
 * a default chrome client. It then POSTs the response's query parameters to its post URL. The
 * HTMLOUT bridge is registered only after that post has started.
 */
package aero.developer.itravel.foo.fragments.bookv2.bookingmvp;

import app.BookingHelper;
import app.LocaleContextWrapper;
import app.booking.payment.PaymentActivity;
import app.booking.payment.PaymentWebViewClient;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.booking.WorldLineResponse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.apache.http.util.EncodingUtils;

/**
 * Used to hold all payment services card web-view separately
 *
 */
public class PaymentWebview extends PaymentActivity {
    /**
     * Calling super class
     *
     * @param context
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    public ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(DialogHelper.getColorById(R.color.statusbar_color));
        }
        setContentView(R.layout.payment_web_view);

        getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
                Window.PROGRESS_VISIBILITY_ON);
        progressBar = findViewById(R.id.progress_bar_webview);
        progressBar.setVisibility(View.VISIBLE);
        WebView webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // When this extra is missing, no reference is saved and nothing is loaded, leaving an
        // empty WebView.
        WorldLineResponse postResponse = (WorldLineResponse) getIntent().getSerializableExtra("postResponse");

        if (postResponse != null) {
            // Saving the second part of the transaction reference
            String[] values = postResponse.getTxnrefno().split("-");
            // txnrefno must contain a '-', because the second element of the split is read without
            // a check, e.g. "T-55" saves "55".
            BookingHelper.savePaymentDetails(values[1]);
        }
        // The client is attached before postUrl, so it receives the events of the first request.
        webView.setWebViewClient(new PaymentWebViewClient(this,webView));
        webView.setWebChromeClient(new WebChromeClient());
        if (postResponse != null) {
            // The query string is turned into bytes and sent as the raw request body;
            // WebView.postUrl sends it as a form-encoded POST.
            byte[] encodedQueryParams = EncodingUtils.getBytes(postResponse.getQueryParams(), "BASE64");
            webView.postUrl(postResponse.getPostUrl(), encodedQueryParams);
        }

        // Add javascript interface to grab response from web page after parsing the token and Order id(html to basic string conversion)
        webView.addJavascriptInterface(new PaymentJsBridge(), "HTMLOUT");

        super.onCreate(savedInstanceState);
    }
}
