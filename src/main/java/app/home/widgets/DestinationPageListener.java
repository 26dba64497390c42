/*
 * Keeps a DestinationSliderView in step with its ViewPager. On each page selection it records the
 * current page and shows that destination's city name in the trips title. On each scroll-state
 * change it stops the slideshow when a user drag turns into settling. The last scroll state is
 * stored through setPendingPage and compared on the next change.
 */
package app.home.widgets;

import aero.developer.itravel.foo.customviews.DestinationSliderView;
import aero.developer.itravel.foo.objects.DestinationItem;

import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class DestinationPageListener implements ViewPager.OnPageChangeListener {

    public final List destinations;
    public final DestinationSliderView sliderView;

    public DestinationPageListener(DestinationSliderView sliderView, List destinations) {
        this.sliderView = sliderView;
        this.destinations = destinations;
    }

    @Override
    public void onPageSelected(int i) {
        if (i < DestinationSliderView.getViewPager(sliderView).getChildCount()) {
            DestinationSliderView.setCurrentPage(sliderView, i);
            if (destinations.size() > DestinationSliderView.getCurrentPage(sliderView)) {
                final Handler uiHandler = new Handler(Looper.getMainLooper());
                // The title update runs later on the main thread, so the current page and the list
                // size are checked again inside it before the list is read.
                uiHandler.post(() -> {
                    if (DestinationSliderView.getCurrentPage(sliderView) < destinations.size()
                            && destinations.get(DestinationSliderView.getCurrentPage(sliderView)) != null) {
                        DestinationSliderView.getTripsTitle(sliderView).setText(((DestinationItem) destinations.get(DestinationSliderView.getCurrentPage(sliderView))).getCityName());
                    }
                });
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // Dragging followed by settling means the user released a drag; settles started by
        // setCurrentItem begin from other states and leave the slideshow running.
        if (DestinationSliderView.getPendingPage(sliderView) == ViewPager.SCROLL_STATE_DRAGGING && i == ViewPager.SCROLL_STATE_SETTLING) {
            sliderView.stopSlideshow();
        }
        DestinationSliderView.setPendingPage(sliderView, i);
    }
}
