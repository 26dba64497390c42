/*
 * Shows the sweepstakes result in an AlertDialog built around a custom layout. onCreateDialog
 * inflates the layout and adds the dismiss button. onCreateView, which DialogFragment runs
 * afterwards, looks up the views and starts a config loader with this dialog as its callback.
 * onConfigLoaded then fills the title and statement from the English sweepstakes entry. The
 * checkbox marks whether the winner coupon is cleared on dismiss, and the widgets row opens a
 * share dialog.
 */
package app.checkin.ui;

import app.BookingHelper;
import app.flights.share.ShareDialogFragment;
import app.booking.support.ConfigLoadCallback;
import app.booking.support.HomeSlidesConfigLoader;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.SweepStakesDetails;
import aero.developer.itravel.foo.objects.additionaldata.AdditionalConfig;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

public class SweepStakesDialog extends DialogFragment implements ConfigLoadCallback {

    public View dialogView;
    /**
     * These views are assigned in onCreateView and read by onConfigLoaded and the click handlers.
     */
    public TextView titleView;
    public TextView statementView;
    public CheckBox checkBox;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // If the box is checked, dismissing unchecks it and clears the winner coupon; otherwise it
        // only dismisses.
        builder.setPositiveButton(R.string.dialog__dismiss, (dialog, which) -> {
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                TravelUtils.clearWinnerCoupon();
            }
            dismiss();
        });
        // Inflated here, before onCreateView, which looks up its children and returns it.
        dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_sweep_stakes_dialog, null);
        builder.setView(dialogView);
        return builder.create();
    }

    @Override
    public void onConfigLoaded(AdditionalConfig config, boolean configChanged) {
        // Only the "en" entry is read; when it is missing, the title and statement keep their
        // layout text.
        SweepStakesDetails sweepStakesDetails = config.getSweepStakesContent().get("en");
        if (sweepStakesDetails != null) {
            titleView.setText(sweepStakesDetails.getTitle());
            statementView.setText(BookingHelper.getSweepstakesText(sweepStakesDetails));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView prizeCodeView = dialogView.findViewById(R.id.tv_Reedemed_Prise);
        titleView = dialogView.findViewById(R.id.tv_congratulations);
        statementView = dialogView.findViewById(R.id.tv_sweepsTakes_statement);
        LinearLayout layout = dialogView.findViewById(R.id.ll_widgets);
        checkBox = dialogView.findViewById(R.id.checkbox);
        // The loader is started only after titleView and statementView are assigned, because
        // onConfigLoaded writes to them.
        new HomeSlidesConfigLoader(this).load();
        // A tap on the prize code flips the checkbox.
        prizeCodeView.setOnClickListener(v -> {
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
        });
        // Each tap builds a new ShareDialogFragment, so the isAdded check is false and the share
        // dialog is shown.
        layout.setOnClickListener(v -> {
            ShareDialogFragment shareFragment = new ShareDialogFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            if (!shareFragment.isAdded()) {
                shareFragment.show(transaction, "ShareIntent");
            }
        });
        return dialogView;
    }
}
