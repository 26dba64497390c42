/*
 * Shows the localized destination slides from the cached home-slides config in a ViewPager with a
 * circle indicator, and a title holding the city of the current page. The config loads when the
 * view is built, and the whole view becomes GONE when there is no config or no slide. While slides
 * are shown, a Timer runs SliderAutoScrollTask with this view every two seconds. The static
 * accessors read and write currentPage, pendingPage, the pager and the title of the given view, so
 * code outside it can move the slideshow.
 */
package aero.developer.itravel.foo.customviews;

import app.airport.ui.DestinationPagerAdapter;
import app.home.widgets.DestinationPageListener;
import app.home.widgets.SliderAutoScrollTask;
import app.booking.support.HomeSlidesConfigLoader;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customview.pagerview.CirclePageIndicator;
import aero.developer.itravel.foo.objects.DestinationItem;
import aero.developer.itravel.foo.objects.additionaldata.AdditionalConfig;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;
import java.util.Timer;

public class DestinationSliderView extends LinearLayout {

    public ViewPager viewPager;
    /**
     * Index of the page shown; showSlides reopens the pager at this index, so it must stay below
     * the slide count.
     */
    public int currentPage = 0;
    public int pendingPage;
    /**
     * Replaced on every startSlideshow, because a cancelled java.util.Timer cannot schedule new
     * tasks.
     */
    public Timer swipeTimer = new Timer();
    public CirclePageIndicator circleIndicator;
    public TextView tripsTo;

    public DestinationSliderView(Context context) {
        super(context);
        initViews();
    }

    public DestinationSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DestinationSliderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(21)
    public DestinationSliderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public final void initViews() {
        inflate(getContext(), R.layout.welcome_widget_layout, this);
        // In the layout editor only the inflate runs, so no lookup, gravity change or config load
        // happens there.
        if (!isInEditMode()) {
            viewPager = findViewById(R.id.view_pager);
            circleIndicator = findViewById(R.id.circle_page_indicator);
            tripsTo = findViewById(R.id.trips_to_title);
            LinearLayout brandLayout = findViewById(R.id.maharaja_layout);
            // For KB the brand block turns INVISIBLE and still keeps its space. For other airlines
            // the title aligns END, or START in right-to-left locales, and the brand block becomes
            // visible only for AI; otherwise it keeps its layout visibility.
            if (TravelUtils.isAirlineKB()) {
                tripsTo.setGravity(Gravity.START);
                brandLayout.setVisibility(View.INVISIBLE);
            } else {
                if (TravelUtils.isRightToLeft()) {
                    tripsTo.setGravity(Gravity.START);
                } else {
                    tripsTo.setGravity(Gravity.END);
                }
                if (TravelUtils.isAirlineAI()) {
                    brandLayout.setVisibility(View.VISIBLE);
                }
            }


            showSlides(HomeSlidesConfigLoader.loadCachedConfig());
        }
    }

    public void showSlides(AdditionalConfig slidesConfig) {
        if (slidesConfig != null) {
            final List<DestinationItem> slides = slidesConfig.getLocalizedDestinationSlides();
            if (slides != null && !slides.isEmpty()) {
                setVisibility(VISIBLE);
                DestinationPagerAdapter adapter = new DestinationPagerAdapter(getContext(), slides);
                viewPager.setAdapter(adapter);
                // Keeps every page alive: with 4 slides the limit is 3, so no page is dropped
                // while the slideshow cycles.
                viewPager.setOffscreenPageLimit(slides.size() - 1);
                viewPager.addOnPageChangeListener(new DestinationPageListener(this, slides));
                circleIndicator.setViewPager(viewPager);
                circleIndicator.setCurrentItem(currentPage);
                viewPager.setCurrentItem(currentPage);
                // The title starts on the city of the restored page; later page changes are
                // handled by DestinationPageListener, which receives this view and the same slide
                // list.
                tripsTo.setText(slides.get(currentPage).getCityName());
                startSlideshow();
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Cancels any running timer first, so repeated calls never leave two timers advancing the
     * pager. The first tick comes after 2000 ms, then one every 2000 ms, on the Timer's own
     * background thread.
     */
    public void startSlideshow() {
        stopSlideshow();
        swipeTimer = new Timer();
        swipeTimer.schedule(new SliderAutoScrollTask(this), 2000, 2000);
    }

    /**
     * Exceptions from cancel are swallowed, so this can be called at any time, including before a
     * slideshow has started.
     */
    public void stopSlideshow() {
        try {
            swipeTimer.cancel();
        } catch (Exception e) {
        }
    }

    public static ViewPager getViewPager(DestinationSliderView view) {
        return view.viewPager;
    }

    public static int getCurrentPage(DestinationSliderView view) {
        return view.currentPage;
    }

    public static void setCurrentPage(DestinationSliderView view, int page) {
        view.currentPage = page;
    }

    public static TextView getTripsTitle(DestinationSliderView view) {
        return view.tripsTo;
    }

    public static int getPendingPage(DestinationSliderView view) {
        return view.pendingPage;
    }

    public static void setPendingPage(DestinationSliderView view, int state) {
        view.pendingPage = state;
    }
}
