/*
 * Shows a PayPal payment page in a WebView with JavaScript enabled, inside a PaymentActivity
 * subclass. onCreate takes a serialized Paypal object from the intent, or builds one from separate
 * string extras when none can be read, then loads the payment URL joined with its redirect
 * parameters. Page and browser events go to PaypalWebViewClient and PaypalChromeClient, which both
 * receive this activity.
 */
package aero.developer.itravel.foo;

import app.LocaleContextWrapper;
import app.PaypalChromeClient;
import app.PaypalWebViewClient;
import app.booking.payment.PaymentActivity;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.Paypal;
import aero.developer.itravel.foo.utils.Serializer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;

public class PaypalWebView extends PaymentActivity {

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so this call comes
        // before the layout; the progress bar is switched on once the layout is set.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(DialogHelper.getColorById(R.color.statusbar_color));
        }
        setContentView(R.layout.paypalwebview);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
                Window.PROGRESS_VISIBILITY_ON);
        WebView myWebView = findViewById(R.id.web_view);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new PaypalWebViewClient(this));
        myWebView.setWebChromeClient(new PaypalChromeClient(this));

        // The serialized object is read first as a byte-array extra, then from the extras Bundle
        // directly.
        byte[] payPalObject = getIntent().getByteArrayExtra("PaypalObject");

        if(payPalObject == null){
            if(getIntent().getExtras() != null){
                payPalObject = getIntent().getExtras().getByteArray("PaypalObject");
            }
        }

        Paypal paypal = null;
        if(payPalObject!=null){
            paypal = (Paypal) Serializer.deserializeObject(payPalObject);
        }
        // When nothing could be deserialized, the URL, redirect parameters, correlation id and
        // token come from individual string extras.
        if(paypal==null){
            paypal = new Paypal();
            paypal.setPayPalURL(getIntent().getStringExtra("paypal_url"));
            paypal.setRedirectUrlParams(getIntent().getStringExtra("paypal_red"));
            paypal.setCorrelationId(getIntent().getStringExtra("paypal_corr"));
            paypal.setPayPalToken(getIntent().getStringExtra("paypal_token"));
        }

        // The redirect parameters are appended straight onto the base URL with no separator added,
        // so they must supply their own.
        String paypalUrl = paypal.getPayPalURL() + paypal.getRedirectUrlParams();
        if (!TextUtils.isEmpty(paypalUrl)) {
            myWebView.loadUrl(paypalUrl);
        }
        // The superclass onCreate runs last, after the WebView has been configured and started
        // loading.
        super.onCreate(savedInstanceState);
    }
}
