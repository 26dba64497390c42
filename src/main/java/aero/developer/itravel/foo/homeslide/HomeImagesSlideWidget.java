/*
 * A horizontally scrolling strip of image slides. On construction it inflates its layout, finds
 * the slide container, and fills it from HomeSlidesConfigLoader's cached config. populateSlides
 * can be called again later with another config, and it replaces the current slides. The whole
 * widget is hidden when the config is null or has no localized slides, and shown otherwise.
 */
package aero.developer.itravel.foo.homeslide;

import app.booking.support.HomeSlidesConfigLoader;
import app.booking.tasks.DialogHelper;
import app.ui.slide.SlideImageView;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.SlideImage;
import aero.developer.itravel.foo.objects.additionaldata.AdditionalConfig;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

public class HomeImagesSlideWidget extends HorizontalScrollView {

    public LinearLayout slidesContainer;

    public HomeImagesSlideWidget(Context context) {
        super(context);
        initViews();
    }

    public HomeImagesSlideWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeImagesSlideWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    public final void initViews() {
        inflate(getContext(), R.layout.home_slides_widget, this);
        slidesContainer = findViewById(R.id.slidesContent);
        // Runs inside the constructor, so any cached config is displayed as soon as the view
        // exists.
        populateSlides(HomeSlidesConfigLoader.loadCachedConfig());
    }

    public void populateSlides(AdditionalConfig config) {
        if (config == null) {
            setVisibility(GONE);
            return;
        }
        List<SlideImage> slides = config.getLocalizedSlides();
        if (slides == null || slides.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        // The 200dp slide height and 2dp gap are converted to pixels for the screen density once,
        // before the loop.
        int height = DialogHelper.dpToPx(getContext(), 200.0F);
        int margin = DialogHelper.dpToPx(getContext(), 2.0F);
        // Clears slides from an earlier call so that repeated calls do not append duplicates.
        slidesContainer.removeAllViewsInLayout();
        for (int i = 0; i < slides.size(); i++) {
            SlideImage image = slides.get(i);
            SlideImageView imageView = new SlideImageView(getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setData(image);
            // Width follows the image, because adjustViewBounds lets the image scale to its aspect
            // ratio. The MATCH_PARENT height is replaced on the next line by the fixed 200dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            params.height = height;
            // The first slide gets a margin on both sides and the rest only on the right, so each
            // gap and both ends are one margin wide. For three slides this gives 2 A 2 B 2 C 2, in
            // dp.
            if (i == 0) {
                params.setMargins(margin, 0, margin, 0);
            } else {
                params.setMargins(0, 0, margin, 0);
            }
            imageView.setLayoutParams(params);
            slidesContainer.addView(imageView);
        }
        // Needed because an earlier call may have set the widget to GONE.
        setVisibility(VISIBLE);
    }
}
