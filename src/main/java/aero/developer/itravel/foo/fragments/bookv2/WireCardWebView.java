/*
 * Payment web page for card authorization. It reads the prepared authorization response from the
 * "wireCardAuth" intent extra and the card details from the static creditCardInfo, and records the
 * response's PNR. It then posts the query built from both to the response's URL in a
 * JavaScript-enabled WebView. WireCardWebViewClient receives page events, and a PaymentJsBridge
 * object is exposed to page scripts as HTMLOUT. The caller must set creditCardInfo before launch;
 * onDestroy clears it.
 */
package aero.developer.itravel.foo.fragments.bookv2;

import app.BookingHelper;
import app.LocaleContextWrapper;
import app.booking.flight.WireCardWebViewClient;
import app.booking.tasks.DialogHelper;
import app.booking.payment.PaymentActivity;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;
import aero.developer.itravel.foo.objects.WirecardPrepareAuthRS;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;

import org.apache.http.util.EncodingUtils;

public class WireCardWebView extends PaymentActivity {

    public String queryParams;
    public ProgressBar progressBar;

    public static CreditCardPaymentInfo creditCardInfo;

    @Override
    public void attachBaseContext(Context newBase) {
        // The activity's resources come from the context that LocaleContextWrapper.wrap returns.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // Window features must be requested before setContentView adds content, which is why this
        // comes first.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(DialogHelper.getColorById(R.color.statusbar_color));
        }
        setContentView(R.layout.payment_web_view);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        progressBar = findViewById(R.id.progress_bar_webview);
        progressBar.setVisibility(View.VISIBLE);

        final WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WireCardWebViewClient(this));

        final WirecardPrepareAuthRS wcResponse;
        if (getIntent() != null && getIntent().getExtras() != null) {
            wcResponse = getIntent().getExtras().getParcelable("wireCardAuth");
        } else {
            wcResponse = null;
        }

        if (wcResponse != null) {
            BookingHelper.savePaymentDetails(wcResponse.getPnr());
            // A request is made only when both the post URL and the static card details are
            // present; otherwise the view loads nothing here.
            if (wcResponse.getPostUrl() != null && creditCardInfo != null) {
                String url = wcResponse.getPostUrl();

                // Kept in a field so the posted query stays available after onCreate.
                queryParams = wcResponse.getQueryParams(creditCardInfo);
                webView.postUrl(url, EncodingUtils.getBytes(queryParams, "BASE64"));
            }
        }

        webView.addJavascriptInterface(new PaymentJsBridge(), "HTMLOUT");

        // The superclass onCreate runs last, after the views are built and the post has been
        // issued.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Clearing the static card details keeps them from outliving this payment screen.
        creditCardInfo = null;
        super.onDestroy();
    }

}
