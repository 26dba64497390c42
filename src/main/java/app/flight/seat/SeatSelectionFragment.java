/*
 * Shows the seat selection web page in a WebView. onCreateView reads CALLBACK_URL and
 * DEEP_LINK_URL from the arguments, enables JavaScript, automatic windows and DOM storage, and
 * installs a SeatWebViewClient. It loads the deep link when one is given, and the client then
 * watches for the callback URL. Back presses step through the page history first.
 */
package app.flight.seat;

import app.AppFragment;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.mytripsv2.tripdetails.MyFlightsActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public class SeatSelectionFragment extends AppFragment {

    public String callbackUrl;
    public Toolbar toolbar;
    public WebView webView;
    public SeatSelectionCallback callback;

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is configured only inside MyFlightsActivity; in any other host it keeps its
        // state from the layout.
        if (getActivity() instanceof MyFlightsActivity) {
            ((MyFlightsActivity) getActivity()).configureToolbar(toolbar, false);
            toolbar.setTitle(R.string.select_seat);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false after stepping back one page, and true only once the WebView has no
        // history left.
        if (webView.canGoBack()) {
            webView.goBack();
            return false;
        } else {
            return true;
        }
    }

    // Lets SeatWebViewClient close a fragment through the base fragment class.
    public static void showFragment(SeatSelectionFragment owner, Fragment fragment) {
        owner.hideKeyboardAndPop(fragment);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_seat_web_handler, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        Bundle i = getArguments();
        // Without arguments, callbackUrl stays null and no page is loaded, so the WebView stays
        // empty.
        if (i != null){
            callbackUrl = i.getString("CALLBACK_URL");
        }
        webView = view.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new SeatWebViewClient(this));
        if (i != null && !TextUtils.isEmpty(i.getString("DEEP_LINK_URL"))) {
            webView.loadUrl(i.getString("DEEP_LINK_URL"));
        }
        return view;
    }

}
