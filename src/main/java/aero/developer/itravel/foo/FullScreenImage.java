/*
 * Displays one restricted image that fills the detail activity's frame container, under the
 * dangerous goods title.
 */
package aero.developer.itravel.foo;

import app.BaseDetailActivity;
import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FullScreenImage extends BaseDetailActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        FrameLayout root = findViewById(R.id.frame_container);
        ImageView image = new ImageView(this);
        // The layout params fill the parent, and FIT_XY then stretches the drawable over the whole
        // frame without keeping its aspect ratio.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        image.setLayoutParams(layoutParam);
        image.setImageDrawable(DialogHelper.loadRestrictedImage(this));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        root.addView(image);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume.
        this.setTitle(R.string.mytripsv2__dangerous_goods_title);
    }
}
