/*
 * Shows one slide image and opens its web action on tap. setData stores the slide, registers the
 * view as its own click listener and loads the image; onClick reads that same slide, so setData
 * must run first.
 */
package app.ui.slide;

import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.image.ImageRequest;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.SlideImage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class SlideImageView extends AppCompatImageView implements View.OnClickListener {

    public SlideImage slide;

    public SlideImageView(Context context) {
        super(context);
    }

    /**
     * Only a "web" action type, matched case-insensitively, does anything; other types ignore the
     * tap.
     */
    @Override
    public void onClick(View v) {
        String type = slide.getActionType();
        if (type != null && type.equalsIgnoreCase("web")) {

            String url = slide.getAction();
            if (!url.contains("http://") && !url.contains("https://")) {
                url = ItineraryUtils.concatStrings("http://", url);
            }

            if (TravelUtils.isAirlineAI()) {
                String msg = slide.getConfirmationMessage();
                String confirmBtn = slide.getConfirmationButton();
                String cancelBtn = slide.getCancelButton();
                final String _url = url;

                // Ask before leaving the app only when the slide supplies all dialog texts
                if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(confirmBtn) || TextUtils.isEmpty(cancelBtn)) {
                    DialogHelper.openUrl(url, null);
                } else {
                    TravelUtils.createDialogBuilder(-1, msg,
                            confirmBtn, cancelBtn, getContext(), () -> DialogHelper.openUrl(_url, null), null);
                }

            } else {
                DialogHelper.openUrl(url, null);
            }
        }
    }



    /**
     * Loads the image with the operator code in upper case as the third ImageRequest argument.
     */
    public void setData(SlideImage slide) {
        this.slide = slide;

        setOnClickListener(this);

        ImageRequest req = new ImageRequest(slide.getImg(), this,
                DialogHelper.getStringById(R.string.operator_code).toUpperCase());
        req.load(null);
    }
}
