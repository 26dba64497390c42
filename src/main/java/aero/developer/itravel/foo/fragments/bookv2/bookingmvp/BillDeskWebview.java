/*
 * Hosts the BillDesk payment step in a JavaScript-enabled WebView. onCreate reads a direct-post or
 * redirect-post response from the launching intent and saves a transaction id parsed from its
 * parameters. It then builds a hidden HTML form holding those parameters and loads it into the
 * page. When both responses are present, the direct branch wins, and only that branch appends card
 * fields. BillDeskWebViewClient receives this activity, and the HTMLOUT bridge is registered for
 * page callbacks. scheduleFallback posts a fallback request to the response's fallbackAuthUrl
 * three seconds later, and onDestroy cancels any such pending post.
 */
package aero.developer.itravel.foo.fragments.bookv2.bookingmvp;

import app.BookingHelper;
import app.LocaleContextWrapper;
import app.booking.payment.BillDeskWebViewClient;
import app.booking.payment.PaymentActivity;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.AutoResizeTextView;
import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;
import aero.developer.itravel.foo.objects.DirectPostResponse;
import aero.developer.itravel.foo.objects.RedirectPostResponse;
import aero.developer.itravel.foo.objects.config.BillDeskPayment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.net.URI;
import java.net.URL;
import java.util.Map;

/**
 * Web-view that submits the BillDesk payment form
 *
 */
public class BillDeskWebview extends PaymentActivity {
    /**
     * Calling super class
     *
     * @param context
     */
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleContextWrapper.wrap(context));
    }

    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Set to true just before the delayed fallback request in scheduleFallback is posted.
     */
    public boolean fallbackSubmitted = false;
    /**
     * Created by scheduleFallback and cleared in onDestroy, so it stays null when no fallback was
     * ever scheduled.
     */
    public Handler handler = null;
    /**
     * Either response may be null; onCreate and scheduleFallback both check the direct response
     * first, so it takes priority over the redirect one.
     */
    public DirectPostResponse directPostResponse = null;
    public RedirectPostResponse redirectPostResponse = null;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestFeature must be called before setContentView or the window throws, so the
        // progress feature is requested first.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        // setStatusBarColor exists only from Lollipop on, so older devices keep the default status
        // bar colour.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(DialogHelper.getColorById(R.color.statusbar_color));
        }
        setContentView(R.layout.billdesk_webview);

        getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
                Window.PROGRESS_VISIBILITY_ON);
        progressBar = findViewById(R.id.progress_bar_webview);
        progressBar.setVisibility(View.VISIBLE);
        webView = findViewById(R.id.billdesk_webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Either extra may be missing; the null checks below choose which branch saves the id and
        // builds the form.
        directPostResponse = (DirectPostResponse) getIntent().getSerializableExtra("directPostResponse");
        redirectPostResponse = (RedirectPostResponse) getIntent().getSerializableExtra("redirectPostResponse");
        // The direct-post branch dereferences this without a null check, so this extra is required
        // whenever directPostResponse is present.
        CreditCardPaymentInfo cardPaymentInfo = getIntent().getParcelableExtra("cardPaymentInfo");
        BillDeskPayment billDeskPaymentMethod= getIntent().getParcelableExtra("bankPaymentMethod");
        AutoResizeTextView txtHeaderText=findViewById(R.id.webview_header_text);
        // Uses an empty bank name when no bank payment method was passed.
        txtHeaderText.setText(DialogHelper.getLocalizedResources(AppController.getLocale()).getString(R.string.booking__payment_billdesk_webview_msg,billDeskPaymentMethod!=null?billDeskPaymentMethod.getBankName():""));

        // Saving the transaction id taken from the response parameters
        if (directPostResponse != null) {
            try {
                // MD is split on '-' and its second part is saved, e.g. "A-123-B" gives "123". If
                // MD is missing, is not a String or has no dash, the exception is swallowed and
                // nothing is saved.
                String[] values = ((String) directPostResponse.getParamList().get("MD")).split("-");
                BookingHelper.savePaymentDetails(values[1]);
            } catch (Exception e) {
            }
        } else if (redirectPostResponse != null) {
            try {
                // Sources are tried in the order msg, MD, fallbackAuthUrl, using the first one
                // that is non-empty. If none of them is, the empty string is saved.
                String merchantIdSeq = "";
                if (!TextUtils.isEmpty((String) redirectPostResponse.getParamList().get("msg"))) {
                    // msg is pipe-separated, and the pipe is escaped because split takes a regex;
                    // its second field is split on '-' and the second part kept, e.g. "x|ref-42|y"
                    // gives "42".
                    String[] values = ((String) redirectPostResponse.getParamList().get("msg")).split("\\|");
                    merchantIdSeq = values[1].split("-")[1];
                } else if (!TextUtils.isEmpty((String) redirectPostResponse.getParamList().get("MD"))) {
                    merchantIdSeq = ((String) redirectPostResponse.getParamList().get("MD")).split("-")[1];
                } else if (!TextUtils.isEmpty((String) redirectPostResponse.getParamList().get("fallbackAuthUrl"))) {
                    merchantIdSeq = BookingHelper.extractTransactionId((String) redirectPostResponse.getParamList().get("fallbackAuthUrl"));
                }
                BookingHelper.savePaymentDetails(merchantIdSeq);
            } catch (Exception e) {
            }

        }
        // The clients are attached before any content is loaded, so they see the form page's own
        // load events.
        webView.setWebViewClient(new BillDeskWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());

        // if request is direct post send post request by loading html object


        if (directPostResponse != null) {
            String postURL = directPostResponse.getPostUrl();
            // Entities are decoded first because escapeHtml re-encodes '&'. Without this, "&amp;"
            // would become "&amp;amp;" and the browser would post to a URL containing a literal
            // "&amp;".
            if(postURL!=null && postURL.contains("&amp;")){
                //Decoding the amp
                postURL= postURL.replace("&amp;", "&");
            }
            // The form is hidden and uses double-quoted attributes; each key and value is
            // HTML-encoded so quotes or angle brackets in the data cannot break out of an
            // attribute.
            StringBuilder htmlForm = new StringBuilder("<html><body><form style='display:none' action='"
                    + escapeHtml(postURL) + "' method='post' enctype='text/xml' name='paymentForm' id='paymentForm'>");
            for (Map.Entry<String, Object> entry : directPostResponse.getParamList().entrySet()) {
                htmlForm.append("<input type=\"text\" name=\"");
                htmlForm.append(escapeHtml(entry.getKey()));
                htmlForm.append("\" value=\"");
                htmlForm.append(escapeHtml(entry.getValue()));
                htmlForm.append("\">\n");
            }
            // Card details for Direct Post
            if (cardPaymentInfo.getCardCode() != null && cardPaymentInfo.getCardCode().equalsIgnoreCase("AmEx")) {
                // Card number, expiry and CVV are added only when the card code equals AmEx,
                // ignoring case.
                htmlForm.append("<input type=\"text\" name=\"cnumber\"  value=\"");
                htmlForm.append(escapeHtml(cardPaymentInfo.getCardNumber()));
                htmlForm.append("\">\n");
                if (cardPaymentInfo.getexpireDate_MMyyyy() != null) {
                    // The expiry is read as MMyyyy: the first two characters become expmon and the
                    // rest become expyr, so "MMyyyy" splits into "MM" and "yyyy".
                    String expMonth = cardPaymentInfo.getexpireDate_MMyyyy().substring(0, 2);
                    String expYear = cardPaymentInfo.getexpireDate_MMyyyy().substring(2);
                    htmlForm.append("<input type=\"text\" name=\"expmon\"  value=\"");
                    htmlForm.append(escapeHtml(expMonth));
                    htmlForm.append("\">\n");
                    htmlForm.append("<input type=\"text\" name=\"expyr\"  value=\"");
                    htmlForm.append(escapeHtml(expYear));
                    htmlForm.append("\">\n");
                }
                // cvv2 is left out when the code is null or empty.
                if (cardPaymentInfo.getCcv() != null && !cardPaymentInfo.getCcv().equalsIgnoreCase("")) {
                    htmlForm.append("<input type=\"text\" name=\"cvv2\"  value=\"");
                    htmlForm.append(escapeHtml(cardPaymentInfo.getCcv()));
                    htmlForm.append("\">\n");
                }
            }


            String input = "<input type='submit' value='Submit to the Bank!'><br>";
            htmlForm.append(input);
            htmlForm.append("</form>");
            // add the JS function to submit the form automatically.
            htmlForm.append("<script>function lunch(){setTimeout(function(){document.forms['paymentForm'].submit();}, 100);}</script>");
            // The script only defines lunch, which submits paymentForm 100 ms after it is called;
            // this method does not call it.
            htmlForm.append("</body></html>");
            String html = htmlForm.toString();
            // With a null base URL the page has a blank origin, so the form's absolute action URL
            // alone decides where it posts.
            webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "UTF-8", null);
        } else if (redirectPostResponse != null) {
            String postURL = redirectPostResponse.getPostUrl();
            try {
                // The URL is rebuilt through the multi-argument URI constructor, which
                // percent-quotes characters that are not legal in a URI, e.g. a space becomes %20.
                // If parsing fails, the raw URL is used unchanged.
                URL url = new URL(postURL);
                URI uri = new URI(
                        url.getProtocol(),
                        url.getUserInfo(),
                        url.getHost(),
                        url.getPort(),
                        url.getPath(),
                        url.getQuery(),
                        url.getRef()
                );
                postURL=uri.toString();

            }
            catch (Exception e) {
                //Nothing to do..just exception
            }
            // if it is Redirect Response we'll get a post url and will query param from the response
            StringBuilder htmlForm = new StringBuilder("<html><body>");
            // Unlike the direct form, these attributes are single-quoted, so the encoding of
            // apostrophes in keys and values matters here; no card fields are added.
            htmlForm.append("<form style='display:none'  action='");
            htmlForm.append(escapeHtml(postURL));
            htmlForm.append("' method='post' accept-charset='UTF-8' enctype='text/xml' name='paymentForm' id='paymentForm'>");
            for (Map.Entry<String, Object> entry : redirectPostResponse.getParamList().entrySet()) {
                htmlForm.append("<input type='text' name='");
                htmlForm.append(escapeHtml(entry.getKey()));
                htmlForm.append("' value='");
                htmlForm.append(escapeHtml(entry.getValue()));
                htmlForm.append("'>");
            }
            htmlForm.append("<input type='submit' value='Submit to the Bank!'><br>");
            htmlForm.append("</form>");
            // add the JS function to submit the form automatically.
            htmlForm.append("<script>function lunch(){setTimeout(function(){document.forms['paymentForm'].submit();}, 100);}</script>");
            htmlForm.append("</body></html>");
            webView.loadDataWithBaseURL(null, htmlForm.toString(), "text/html; charset=utf-8", "UTF-8", null);

        }

         //Add javascript interface to grab response from webpage after parsing the token and Order id(html to basic string conversion)
        webView.addJavascriptInterface(new PaymentJsBridge(), "HTMLOUT");

        super.onCreate(savedInstanceState);
    }

    /**
     * String.valueOf turns null into "null" before TextUtils.htmlEncode replaces &, <, >, double
     * quotes and apostrophes with entities.
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    //Removing the handler to stop the early fallback request
    @Override
    public void onDestroy() {
        // A null token removes every pending callback, so a queued fallback cannot post to the
        // WebView after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Must run on a thread with a Looper, because new Handler() binds to the current one. The
     * fallbackAuthUrl key must be present in the chosen response, since toString is called on it
     * directly. Three seconds later the posted task sets fallbackSubmitted and posts
     * "fallbackRequest=true" to that URL.
     */
    public final void scheduleFallback() {
        handler = new Handler();
        String fallbackUrl = "";
        if (directPostResponse != null) {
            fallbackUrl = directPostResponse.getParamList().get("fallbackAuthUrl").toString();
        } else if (redirectPostResponse != null) {
            fallbackUrl = redirectPostResponse.getParamList().get("fallbackAuthUrl").toString();
        }

        // The URL is copied into a final local because the lambda may capture only effectively
        // final variables.
        String finalPostUrl = fallbackUrl;
        handler.postDelayed(() -> {
            fallbackSubmitted = true;
            String postStr = "fallbackRequest=true";
            webView.postUrl(finalPostUrl, postStr.getBytes());
        }, 3000);
    }
}
