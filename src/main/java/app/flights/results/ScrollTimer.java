/*
 * CountDownTimer that scrolls the presenter's flights fragment horizontally on each tick and
 * highlights the given flight view when time runs out.
 */
package app.flights.results;

import app.flights.multicity.MultiCityFlightItemView;

import android.os.CountDownTimer;

public class ScrollTimer extends CountDownTimer {
    public final MultiCityPresenter controller;
    public final int scrollStart;
    public final int scrollStep;
    public final int scrollPadding;
    public final MultiCityFlightItemView flightToHighlight;

    public ScrollTimer(MultiCityPresenter controller, long millisInFuture, long countDownInterval,
                       int scrollStart, int scrollStep, int scrollPadding,
                       MultiCityFlightItemView flightToHighlight) {
        super(millisInFuture, countDownInterval);
        this.controller = controller;
        this.scrollStart = scrollStart;
        this.scrollStep = scrollStep;
        this.scrollPadding = scrollPadding;
        this.flightToHighlight = flightToHighlight;
    }

    /**
     * Runs once the countdown ends, after the last tick's scroll.
     */
    @Override
    public void onFinish() {
        controller.highlightFlight(flightToHighlight);
    }

    /**
     * Scroll x is scrollStart + scrollStep + scrollPadding minus scrollStep times the whole 20 ms
     * units left. For example, start 0, step 10, padding 5 and 100 ms left give 0+10+5-5*10 = -35,
     * and 0 ms gives 15, so the position moves forward as the timer runs down. The presenter's
     * view must be a MultiCityFlightsFragment for the cast to succeed.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        ((MultiCityFlightsFragment) controller.view).scrollView.scrollTo(scrollStart + scrollStep + scrollPadding -
                (int) (millisUntilFinished / 20) * scrollStep, 0);
    }
}
