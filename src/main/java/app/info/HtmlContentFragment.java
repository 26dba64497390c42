/*
 * Displays a text page in a WebView, either localized HTML taken from AppConfig (legal terms,
 * privacy policy, terms and conditions) or a remote URL. newInstance stores a string resource id
 * as the source type and an optional URL in the arguments. onCreateView reads them, chooses the
 * content or URL, and installs LoadingWebViewClient, which shows a progress dialog while loading.
 * onResume uses the same source type to set the title and record the screen, and onBackPressed
 * walks back through the WebView history first.
 */
package app.info;

import app.AppFragment;
import app.BaseDetailActivity;
import app.BookingHelper;
import app.DrawerMenuActivity;
import app.account.PreferencesFragment;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.MaterialToolbarActivity;
import aero.developer.itravel.foo.objects.AppConfig;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;


import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class HtmlContentFragment extends AppFragment {
    /**
     * Set in onCreateView when the host is a MaterialToolbarActivity; onResume then turns
     * navigation on.
     */
    public boolean usesToolbar = false;
    public WebView contentView;
    /**
     * A string resource id that selects both the content and the title. It is 0 when the fragment
     * has no arguments.
     */
    public int sourceType;


    /**
     * Closes the shared progress dialog. LoadingWebViewClient posts this task with a 10 second
     * delay on the disclaimer page.
     */
    public Runnable dismissTask = () -> DialogHelper.dismissProgressDialog();

    public final void setActionBarTitle(String actionBarTitle) {
        if (getActivity() != null) {
            getActivity().setTitle(actionBarTitle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DialogHelper.applyLocale();
        if (usesToolbar) {
            setNavigationEnabled(true);
        }
        switch (sourceType) {
            case R.string.airLineOffices__privacyPolicy:
                setActionBarTitle(StringUtils.capitalize(getString(R.string.airLineOffices__privacyPolicy).toLowerCase()));
                BookingHelper.trackScreen(getActivity(), R.string.AIRLINE_INFO_PRIVACY);
                break;
            case R.string.airLineOffices__legalTerms:
                setActionBarTitle(StringUtils.capitalize(getString(R.string.airLineOffices__legalTerms).toLowerCase()));
                BookingHelper.trackScreen(getActivity(), R.string.AIRLINE_INFO_LEGAL_TERMS);
                break;
            case R.string.airLineOffices__terms_and_conditions:
                setActionBarTitle(StringUtils.capitalize(getString(R.string.airLineOffices__terms_and_conditions).toLowerCase()));
                BookingHelper.trackScreen(getActivity(), R.string.AIRLINE_INFO_TERMS_AND_CONDITIONS);
                break;
            // The payment general-conditions page records the same terms-and-conditions screen
            // name.
            case R.string.booking__payment_method_extra_general_conditions_default_0:
                setActionBarTitle(StringUtils.capitalize(getString(R.string.booking__payment_method_extra_general_conditions_default_0).toLowerCase()));
                BookingHelper.trackScreen(getActivity(), R.string.AIRLINE_INFO_TERMS_AND_CONDITIONS);
                break;
            default:
                try {
                    // For any other id, titles longer than 25 characters are shown at 90% size and
                    // shorter ones are set by id. An id with no string, such as 0 when no
                    // arguments were passed, throws NotFoundException, which is logged and leaves
                    // the title unchanged.
                    if (getString(sourceType).length() > 25) {
                        Spannable s2 = new SpannableString(getString(sourceType));
                        s2.setSpan(new RelativeSizeSpan(0.9f), 0, getString(sourceType).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (getActivity() != null) {
                            getActivity().setTitle(s2);
                        }
                    } else if (getResources().getResourceName(sourceType) != null && getActivity() != null) {
                        getActivity().setTitle(sourceType);
                    }
                } catch (Resources.NotFoundException e) {
                    Log.i("", "Resource Not Found");
                }
                break;

        }
        // Shows the title in a detail activity, or hides the toolbar logo in the drawer activity;
        // any other host is left alone.
        if (getActivity() instanceof BaseDetailActivity) {
            ((BaseDetailActivity) getActivity()).setTitleHidden(false);
        } else if (getActivity() instanceof DrawerMenuActivity) {
            ((DrawerMenuActivity) getActivity()).setToolbarLogoVisible(false);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false after stepping back in the WebView history, and true when there is no
        // earlier page.
        if (contentView.canGoBack()) {
            contentView.goBack();
            return false;
        }
        return true;
    }

    /**
     * Builds a fragment whose arguments carry the source type, the URL (null means show the
     * configured text) and a customMenu flag of false.
     */
    public static HtmlContentFragment newInstance(int sourceType, String url) {
        HtmlContentFragment frag = new HtmlContentFragment();
        Bundle args = new Bundle();
        args.putInt("SourceType", sourceType);
        args.putString("loadUrl", url);
        args.putBoolean("customMenu", false);
        // arguments may not be replaced once the fragment is active and its state saved
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogHelper.applyLocale();
    }

    /**
     * Builds an ACTION_SEND mail intent offered to apps that accept the message/rfc822 type. A
     * null cc puts a null EXTRA_CC instead of a one-element array. LoadingWebViewClient uses it
     * for mailto links.
     */
    public static Intent buildEmailIntent(String to, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{cc});
        intent.setType("message/rfc822");
        return intent;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DialogHelper.applyLocale();
        if (getActivity() instanceof MaterialToolbarActivity) {
            usesToolbar = true;
        }
        Bundle args = getArguments();
        // A fragment created without newInstance gets an empty bundle, so sourceType is 0 and
        // loadUrl is null, which gives an empty page.
        if (args == null) {
            args = new Bundle();
        }
        sourceType = args.getInt("SourceType");
        String loadUrl = args.getString("loadUrl");


        // Inflates with AppTheme2, whatever the activity's own theme is.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppTheme2));
        View rootView = localInflater.inflate(R.layout.displaytexthtml, container, false);
        String content;
        String langUsed = "";
        contentView = rootView.findViewById(R.id.textContentView);
        String lang = PreferencesFragment.getCurrentLanguage();
        // The ms language setting is stored under the key "BM" in the configured text maps.
        if (lang.equalsIgnoreCase("ms")) {
            lang = "BM";
        }
        switch (sourceType) {
            // Each case reads the text for the current language. If it is missing or empty, the
            // case falls back to "en" and marks langUsed so the page is laid out left to right. A
            // missing map gives an empty page.
            case R.string.airLineOffices__legalTerms: {
                HashMap<String, String> legalTexts = AppConfig.getInstance().getLegalTexts();
                if (legalTexts != null) {
                    content = legalTexts.get(lang);
                    if (StringUtils.isEmpty(content)) {
                        content = legalTexts.get("en");
                        langUsed = "en";
                    }
                } else {
                    content = "";
                }
                break;
            }
            case R.string.airLineOffices__privacyPolicy: {
                HashMap<String, String> policy = AppConfig.getInstance().getPrivacyPolicies();
                if (policy != null) {
                    content = policy.get(lang);
                    if (StringUtils.isEmpty(content)) {
                        content = policy.get("en");
                        langUsed = "en";
                    }
                } else {
                    content = "";
                }
                break;
            }
            case R.string.airLineOffices__terms_and_conditions: {
                HashMap<String, String> termsText = AppConfig.getInstance().getTermsAndConditions();
                if (termsText != null) {
                    content = termsText.get(lang);
                    if (StringUtils.isEmpty(content)) {
                        content = termsText.get("en");
                        langUsed = "en";
                    }
                } else {
                    content = "";
                }
                break;
            }
            // The payment general-conditions page shows the terms-and-conditions text.
            case R.string.booking__payment_method_extra_general_conditions_default_0: {
                HashMap<String, String> termsText = AppConfig.getInstance().getTermsAndConditions();

                if (termsText != null) {
                    content = termsText.get(lang);
                    if (StringUtils.isEmpty(content)) {
                        content = termsText.get("en");
                        langUsed = "en";
                    }
                } else {
                    content = "";
                }
                break;
            }
            default: {
                content = "";
                break;
            }
        }


        if (loadUrl == null) {
            DialogHelper.applyLocale();
            // Wraps the content in a page with fixed font sizes and a white background. Direction
            // is rtl only when the app language is right-to-left and the text is not the English
            // fallback. So an RTL language with its own text gives rtl, while falling back to "en"
            // gives ltr.
            String html = "<html><head><style>*{font-size:13px;}h4{font-size:15px}b{font-size:14px;}body{padding-top:0px; background-color:#FFFFFF;}</style></head><body dir=" + (!TravelUtils.isRightToLeft() || langUsed.equalsIgnoreCase("en") ? "ltr" : "rtl") + ">" + content + "</body></html>";
            contentView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else {
            if (loadUrl.toLowerCase().contains(".pdf")) {
                try {
                    loadUrl = URLEncoder.encode(loadUrl, "utf-8");
                } catch (UnsupportedEncodingException ignored) {
                }
                loadUrl = "https://docs.google.com/gview?embedded=true&url=" + loadUrl;
            }

            // Clears the cache and history, then enables JavaScript, DOM storage and script-opened
            // windows before the remote page loads.
            contentView.clearCache(true);
            contentView.clearHistory();
            contentView.getSettings().setJavaScriptEnabled(true);
            contentView.getSettings().setDomStorageEnabled(true);
            contentView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            contentView.setWebViewClient(new SslWebViewClient(this));
            contentView.loadUrl(loadUrl);
        }
        // setWebViewClient replaces any client set before, so LoadingWebViewClient receives the
        // callbacks for both kinds of page, including its progress dialog and mailto handling.
        contentView.setWebViewClient(new LoadingWebViewClient(this));
        return rootView;
    }

    /**
     * Static accessors that LoadingWebViewClient uses to read the source type, the dismiss task
     * and the WebView.
     */
    public static int getSourceType(HtmlContentFragment fragment) {
        return fragment.sourceType;
    }

    public static Runnable getDismissTask(HtmlContentFragment fragment) {
        return fragment.dismissTask;
    }

    public static WebView getWebView(HtmlContentFragment fragment) {
        return fragment.contentView;
    }
}
