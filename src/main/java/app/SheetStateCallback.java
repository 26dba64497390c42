/*
 * Dismisses the owning TraceInfoBottomSheet once its bottom sheet reaches the hidden state; slide
 * progress is ignored.
 */
package app;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final TraceInfoBottomSheet owner;


    public SheetStateCallback(TraceInfoBottomSheet traceInfoBottomSheet) {
        this.owner = traceInfoBottomSheet;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            owner.dismiss();
        }
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

    }

}
