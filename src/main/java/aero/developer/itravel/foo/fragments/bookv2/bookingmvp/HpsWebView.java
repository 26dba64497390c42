/*
 * Shows processor-supplied card HTML in a JavaScript-enabled WebView. onCreate takes the
 * htmlResponse string from the intent extras and hands page navigation to an HpsWebViewClient
 * built with this activity and the WebView. It then loads the HTML and registers the HTMLOUT
 * bridge.
 */
package aero.developer.itravel.foo.fragments.bookv2.bookingmvp;

import app.LocaleContextWrapper;
import app.booking.payment.HpsWebViewClient;
import app.booking.payment.PaymentActivity;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Used to hold the Processor services card web-view to complete the payment
 *
 */
public class HpsWebView extends PaymentActivity {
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
        // The feature request has to come before setContentView, as the window rejects it
        // afterwards.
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

        // This is "" when there is no intent or no extras, which loads a blank page. It is null
        // when the key is absent, and then nothing is loaded.
        String htmlResponse = (getIntent() != null && getIntent().getExtras() != null)
                ? getIntent().getExtras().getString("htmlResponse")
                : "";
        // The client is attached before loadData, so it sees the first page load.
        webView.setWebViewClient(new HpsWebViewClient(this,webView));

        if (htmlResponse != null) {
            webView.loadData(htmlResponse, "text/html; charset=utf-8", "UTF-8");
        }

        //Add javascript interface to grab response from web page after parsing the token and Order id(html to basic string conversion)
        webView.addJavascriptInterface(new PaymentJsBridge(), "HTMLOUT");

        super.onCreate(savedInstanceState);
    }
}
