/*
 * Shows a modal progress wheel while the fragment's WebView loads and dismisses it when the page
 * finishes. It also sends SSL errors to the shared dialog and hands mailto links to a mail app.
 * The dialog lives in the static DialogHelper.progressDialog, so showing and dismissing both go
 * through that one shared slot. dialogShown limits the dialog to the first resource this client
 * sees.
 */
package app.info;

import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.ProgressWheel;

import androidx.fragment.app.FragmentActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.http.SslError;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LoadingWebViewClient extends WebViewClient {

    public final HtmlContentFragment fragment;
    /**
     * Becomes true after the first dialog and again on page finish. Nothing here resets it.
     */
    public boolean dialogShown = false;

    public LoadingWebViewClient(HtmlContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Once the fragment is detached or has no context, does nothing, not even calling super.
        if (fragment.isAdded() && fragment.getContext() != null) {
            if (!dialogShown) {
                boolean isDisclaimer = HtmlContentFragment.getSourceType(fragment) == R.string.I_Disclaimer;

                Context context = fragment.getContext();
                FragmentActivity activity = fragment.getActivity();
                // Replaces whatever progress dialog DialogHelper held with a new one that dims the
                // screen behind it by 50%.
                DialogHelper.progressDialog = null;
                DialogHelper.progressDialog = new Dialog(context, R.style.CustomDialogTheme_NoTitle);
                DialogHelper.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (DialogHelper.progressDialog.getWindow() != null) {
                    DialogHelper.progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    DialogHelper.progressDialog.getWindow().setDimAmount(0.5F);
                }
                DialogHelper.progressDialog.setContentView(R.layout.progress_wheel);
                final ProgressWheel pb = DialogHelper.progressDialog.findViewById(R.id.progressBarTwo);
                // When TravelUtils.isAirlineAI() is true, the wheel shows DialogHelper's flag
                // image.
                if (TravelUtils.isAirlineAI()) {
                    pb.setImageResource(DialogHelper.getFlagResId());
                }
                pb.setBarWidth(DialogHelper.dpToPx(context, 5.0F));
                pb.setBarLength(DialogHelper.dpToPx(context, 35.0F));
                pb.setSpinSpeed(10f);
                pb.setDelayMillis(3);
                pb.startSpinning();
                // Back always cancels, but touching outside cancels only on the disclaimer page.
                // Cancelling passes the wheel, the disclaimer flag and the activity to
                // DialogHelper.onProgressCancel.
                DialogHelper.progressDialog.setCancelable(true);
                DialogHelper.progressDialog.setCanceledOnTouchOutside(isDisclaimer);
                final boolean showingDisclaimer = isDisclaimer;
                DialogHelper.progressDialog.setOnCancelListener(dialog -> {
                    DialogHelper.onProgressCancel(pb, showingDisclaimer, activity, dialog);
                });
                // A failing show, for example when the window is gone, is ignored.
                try {
                    DialogHelper.progressDialog.show();
                } catch (Exception ignored) {
                }
                if (isDisclaimer) {
                    // On the disclaimer page the dialog closes after 10,000 ms, even if the page
                    // is still loading.
                    new Handler().postDelayed(HtmlContentFragment.getDismissTask(fragment), 10000L);
                }
                dialogShown = true;
            }
            super.onLoadResource(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Turns on zoom controls only for pages from the portal address matched here.
        if (url.contains("https://erpportal.example/irj/portal")) {
            HtmlContentFragment.getWebView(fragment).getSettings().setBuiltInZoomControls(true);
            HtmlContentFragment.getWebView(fragment).getSettings().setDisplayZoomControls(true);
        }

        // Marks the dialog as shown, so a resource that loads after the page finished does not
        // raise a new one.
        dialogShown = true;
        DialogHelper.dismissProgressDialog();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (handler != null) {
            BookingHelper.showSslErrorDialog(fragment.getContext(), handler);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only mailto: URLs containing "@" or "%40" go to a mail app, and the page
        // reloads afterwards. Every other URL is loaded in this same WebView.
        if ((url.contains("@") || url.contains("%40")) && (url.startsWith("mailto:"))) {
            // MailTo.parse splits the link into address, subject, body and cc for the send intent.
            // The intent starts only if some app can receive it.
            MailTo mt = MailTo.parse(url);
            Intent i = HtmlContentFragment.buildEmailIntent(mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
            if (i.resolveActivity(AppController.getContext().getPackageManager()) != null) {
                AppController.getContext().startActivity(i);
            }
            view.reload();
            return true;
        } else {
            view.loadUrl(url);
            return false;
        }
    }
}
