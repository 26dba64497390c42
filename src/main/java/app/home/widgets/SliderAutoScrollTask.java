/*
 * Timer task that advances a DestinationSliderView's pager by one page on each run, wrapping to
 * the first page after the last.
 */
package app.home.widgets;

import aero.developer.itravel.foo.customviews.DestinationSliderView;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

public class SliderAutoScrollTask extends TimerTask {
    public final DestinationSliderView sliderView;

    public SliderAutoScrollTask(DestinationSliderView sliderView) {
        this.sliderView = sliderView;
    }

    @Override
    public void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        // TimerTask runs off the main thread, so the pager change is posted to the main looper.
        // With 3 children and current page 2, 3 is not below 3, so page 0 is shown.
        handler.post(() -> {
            if (DestinationSliderView.getCurrentPage(sliderView) + 1 < DestinationSliderView.getViewPager(sliderView).getChildCount()) {
                DestinationSliderView.getViewPager(sliderView).setCurrentItem(DestinationSliderView.getCurrentPage(sliderView) + 1);
            } else {
                DestinationSliderView.setCurrentPage(sliderView, 0);
                DestinationSliderView.getViewPager(sliderView).setCurrentItem(DestinationSliderView.getCurrentPage(sliderView));
            }
        });
    }
}
