/*
 * Highlights one fare family view at a time and mirrors its type text into a header. Selecting an
 * unselected view gives it the toolbar background, white texts and a visible checkmark. Every
 * other listed view is reset to a white background with black and light grey texts. The header is
 * updated on every selection call.
 */
package app.flight.farefamily;

import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.fragments.selectflight.farefamily.FareFamilyCustomView;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Single-choice highlighting across fare family views. fareFamilyViews is not set by the constructor
 * and must be assigned before selectItem runs.
 */
public class FareFamilySelector {
    public Context context;
    public List<FareFamilyCustomView> fareFamilyViews;
    public List<FareFamilyPrice> items;
    public TextView headerText;

    public FareFamilySelector(Context context, List<FareFamilyPrice> items, TextView headerText) {
        this.context = context;
        this.items = items;
        this.headerText = headerText;
    }

    public void onItemClick(FareFamilyCustomView clickedViewToDraw, View view) {
        selectItem(clickedViewToDraw);
    }


    public void selectItem(FareFamilyCustomView clickedViewToDraw) {
        // Checkmark visibility is the selected state. Only an INVISIBLE checkmark triggers
        // recoloring, so clicking the view that is already selected leaves all colors unchanged,
        // and a GONE checkmark also skips it.
        if (clickedViewToDraw.getImgCheckmark().getVisibility() == View.INVISIBLE) {
            clickedViewToDraw.setBackgroundColor(DialogHelper.getColorById(R.color.toolbar_background));
            clickedViewToDraw.getImgCheckmark().setVisibility(View.VISIBLE);
            clickedViewToDraw.getTxtType().setTextColor(DialogHelper.getColorById(R.color.white));
            clickedViewToDraw.getTxtLocalPrice().setTextColor(DialogHelper.getColorById(R.color.white));
            clickedViewToDraw.getTxtForeignPrice().setTextColor(DialogHelper.getColorById(R.color.white));
            clickedViewToDraw.getPlaceholderLocalPrice().setTextColor(DialogHelper.getColorById(R.color.white));
            clickedViewToDraw.getPlaceholderForeignPrice().setTextColor(DialogHelper.getColorById(R.color.white));

            for (FareFamilyCustomView v : fareFamilyViews) {
                // Views are compared with equals. Every other listed view is reset, whether or not
                // it was selected before.
                if (!v.equals(clickedViewToDraw)) {
                    v.setBackgroundColor(DialogHelper.getColorById(R.color.white));
                    v.getImgCheckmark().setVisibility(View.INVISIBLE);
                    v.getTxtType().setTextColor(DialogHelper.getColorById(R.color.black));
                    v.getTxtLocalPrice().setTextColor(DialogHelper.getColorById(R.color.black));
                    v.getTxtForeignPrice().setTextColor(DialogHelper.getColorById(R.color.black));
                    v.getPlaceholderLocalPrice().setTextColor(DialogHelper.getColorById(R.color.text_lightgrey));
                    v.getPlaceholderForeignPrice().setTextColor(DialogHelper.getColorById(R.color.text_lightgrey));
                }
            }


        }
        // Runs even when nothing was recolored, so reselecting still refreshes the header from the
        // view's type text.
        headerText.setText(clickedViewToDraw.getTxtType().getText());
    }
}
