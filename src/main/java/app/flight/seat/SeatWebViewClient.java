/*
 * WebViewClient for the seat page. SSL errors are handed, with their handler, to a shared dialog.
 * A navigation whose URL equals the fragment's callback URL, ignoring case, notifies the
 * fragment's callback if one is set and then closes the fragment.
 */
package app.flight.seat;

import app.BookingHelper;

import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SeatWebViewClient extends WebViewClient {

    public final SeatSelectionFragment seatFragment;

    public SeatWebViewClient(SeatSelectionFragment seatFragment) {
        this.seatFragment = seatFragment;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        BookingHelper.showSslErrorDialog(seatFragment.getActivity(), handler);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both URLs must be non-empty, so a fragment without CALLBACK_URL never fires the
        // callback.
        if (!TextUtils.isEmpty(seatFragment.callbackUrl)
                && !TextUtils.isEmpty(url)
                && url.equalsIgnoreCase(seatFragment.callbackUrl)) {
            if (seatFragment.callback != null) {
                seatFragment.callback.onSeatSelected();
            }
            SeatSelectionFragment.showFragment(seatFragment, seatFragment);
        }
        // Returning false lets the WebView load every URL itself, including the callback URL after
        // the fragment has been closed.
        return false;
    }

}
