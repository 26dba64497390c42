/*
 * Shows a bottom sheet with the request trace id and the configuration's last-update value;
 * tapping either row copies that value to the clipboard. The sheet also offers share and refresh
 * actions. setupDialog builds the whole view, applies the window features for the chosen
 * DialogFragment style, and attaches SheetStateCallback so that hiding the sheet dismisses the
 * fragment. Refresh asks for new configuration through BookingHelper, and LastUpdateCallback
 * writes the result back into lastUpdatedText.
 */
package app;

import app.net.request.ResponseListener;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.AppConfig;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class TraceInfoBottomSheet extends BottomSheetDialogFragment {
    /**
     * Public so that LastUpdateCallback can set its text after a refresh.
     */
    public TextView lastUpdatedText;

    /**
     * Created with the fragment, so every run of setupDialog attaches this same instance.
     */
    public BottomSheetBehavior.BottomSheetCallback sheetCallback = new SheetStateCallback(this);


    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        if (dialog instanceof AppCompatDialog) {
            AppCompatDialog ad = (AppCompatDialog) (dialog);

            // Both no-title and no-frame styles drop the title bar, and no-input also makes the
            // window neither focusable nor touchable. AppCompatDialog needs
            // supportRequestWindowFeature rather than requestWindowFeature to remove its title.
            if (style == DialogFragment.STYLE_NO_TITLE || style == DialogFragment.STYLE_NO_FRAME) {
                ad.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            } else if (style == DialogFragment.STYLE_NO_INPUT) {
                dialog.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                ad.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            }
        } else {
            if (style == DialogFragment.STYLE_NO_TITLE || style == DialogFragment.STYLE_NO_FRAME) {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            } else if (style == DialogFragment.STYLE_NO_INPUT) {
                dialog.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
        }

        // Removes the window's background drawable, so only the inflated layout's own background
        // is drawn.
        dialog.getWindow().setBackgroundDrawable(null);

        View contentView = View.inflate(getContext(), R.layout.custom_bottom_sheet_layout, null);

        TextView traceIdText = contentView.findViewById(R.id.tv_bottom_sheet_trace_id);
       lastUpdatedText = contentView.findViewById(R.id.tv_bottom_sheet_config_last_updated);

        TextView refreshText = contentView.findViewById(R.id.tv_bottom_sheet_refresh_text);
        TextView shareText = contentView.findViewById(R.id.tv_bottom_sheet_share);

        RelativeLayout configLastUpdatedrr = contentView.findViewById(R.id.config_last_updated_relative_layout);
        RelativeLayout traceIdrr = contentView.findViewById(R.id.trace_id_relative_layout);

        dialog.setContentView(contentView);

        // After setContentView, the content view's parent is the sheet container inside the
        // dialog's CoordinatorLayout, and its layout params carry the behavior. Before that call
        // the parent would be null.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();

        // When the behavior is null or of another type, the instanceof test skips attaching the
        // callback rather than failing.
        if (behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(sheetCallback);
        }

        traceIdText.setText(UrlBuilder.getTraceId());
        lastUpdatedText.setText(AppConfig.getInstance().getLastUpdate());

        shareText.setOnClickListener(v -> DialogHelper.shareApp(getActivity()));

        // setCompoundDrawablesWithIntrinsicBounds takes absolute left and right slots, so
        // right-to-left layouts put the icons in the right slot and others in the left.
        if (TravelUtils.isRightToLeft()) {
            refreshText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_refresh_grey_700_24dp), null);
            shareText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getContext(), R.drawable.ic_share_grey_700_24dp), null);
        } else {
            refreshText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_refresh_grey_700_24dp), null, null, null);
            shareText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_share_grey_700_24dp), null, null, null);
        }

        // Sends the current last-update value. LastUpdateCallback rewrites lastUpdatedText on both
        // success and error. Nothing is sent while getContext() returns null.
        refreshText.setOnClickListener(v -> {
            String lastUpdate = AppConfig.getInstance().getLastUpdate();
            String url = UrlBuilder.buildAirlineConfigUrl(lastUpdate);
            // The callback keeps this same lastUpdate value and hands it to AppConfigLoader along
            // with the reply.
            ResponseListener lastUpdateCallback = new LastUpdateCallback(this, lastUpdate);
            if (getContext() != null) {
                BookingHelper.sendRequest(getContext(), url, null, lastUpdateCallback, true);
            }
        });

        traceIdrr.setOnClickListener(v -> {
            // Copies whatever the view currently shows.
            String traceId = traceIdText.getText().toString();
            ClipboardManager clipboard =
                    (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip =
                    ClipData.newPlainText("Trace-ID", traceId);
            clipboard.setPrimaryClip(clip);
                  Toast.makeText(getActivity(), R.string.dialog__copy, Toast.LENGTH_LONG).show();
        });

        configLastUpdatedrr.setOnClickListener(v -> {
            // Reads the text view rather than AppConfig, so after a refresh the copied value is
            // the one that LastUpdateCallback wrote.
            String configLastUpdatedStr = lastUpdatedText.getText().toString();
            ClipboardManager clipboard =
                    (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip =
                    ClipData.newPlainText("Config last updated", configLastUpdatedStr);
            clipboard.setPrimaryClip(clip);

            Toast.makeText(getActivity(), R.string.dialog__copy, Toast.LENGTH_LONG).show();
        });
    }

}
