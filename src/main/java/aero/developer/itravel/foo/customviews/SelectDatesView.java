/*
 * Holds a departure and a return DateWidget and keeps their ranges in step. The return minimum
 * follows the departure, both share a maximum taken from the app config, and the departure minimum
 * is the set-up moment. At runtime initViews presets the departure to three days ahead and the
 * return to thirteen days ahead. After a departure is picked, or when the view becomes visible,
 * openNextEmptyDate clicks the first widget whose date is out of range, departure first.
 */
package aero.developer.itravel.foo.customviews;

import app.booking.tasks.DialogHelper;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.objects.AppConfig;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.itinerary.util.ItineraryUtils;

import java.util.Calendar;
import java.util.Date;

public class SelectDatesView extends LinearLayout {

    public DateWidget departureWidget;

    public DateWidget arrivalWidget;

    /**
     * Returns three days from now, keeping the current time of day. getDefaultArrivalDate works
     * the same way with thirteen days.
     */
    public static Date getDefaultDepartureDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 3);
        return calendar.getTime();
    }

    public static Date getDefaultArrivalDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 13);
        return calendar.getTime();
    }

    public static Date getMaxDate() {
        // days comes from AppConfig; for example, 330 yields a date 330 days from now.
        int days = AppConfig.getInstance().getDaysToMaxDepartDate();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    public SelectDatesView(Context context) {
        super(context);

        initViews();
    }

    public SelectDatesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public SelectDatesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectDatesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews();
    }

    public final void initViews() {

        LinearLayout.inflate(getContext(), R.layout.select_dates_view_layout, this);

        // The preview only inflates the layout, and no widget set-up runs there.
        if (isInEditMode()) {

        } else {
            departureWidget = findViewById(R.id.booking_departureDate);
            arrivalWidget = findViewById(R.id.booking_arrivalDate);

            departureWidget.setTitleAndType(ItineraryUtils.getAppString(R.string.dateWidget_departure), DateWidget.DateType.DEPARTURE);
            arrivalWidget.setTitleAndType(ItineraryUtils.getAppString(R.string.dateWidget_return), DateWidget.DateType.RETURN);

            arrivalWidget.setMaxDate(getMaxDate());
            departureWidget.setMaxDate(getMaxDate());

            // The minimum is the current moment, not the start of today.
            departureWidget.setMinDate(Calendar.getInstance().getTime());

            departureWidget.setOnSelectedDate(date -> onDepartureDateSelected(date));

            // The return widget's callback clears its date by setting it to null.
            arrivalWidget.setCallback(() -> setArrivalDate(null));

                // preset default dates
            setDepartureDate(getDefaultDepartureDate());
            setArrivalDate(getDefaultArrivalDate());
            }
    }

    /**
     * Also moves the return minimum to this date, so the return range starts at the departure.
     */
    public void setDepartureDate(Date date) {
        departureWidget.setDate(date);
        arrivalWidget.setMinDate(date);
    }

    public void setArrivalDate(Date date) {
        arrivalWidget.setDate(date);
    }

    /**
     * Does nothing when the return widget is hidden or the date is null. Any exception is
     * swallowed, leaving whatever steps had already run.
     */
    public void onDepartureDateSelected(Date selectedDate) {

        try {

            if (arrivalWidget.getVisibility() == VISIBLE && selectedDate != null) {

                arrivalWidget.setMinDate(selectedDate);
                // Moves both the return picker's starting point and its minimum to the departure.
                arrivalWidget.setStartDate(selectedDate);

                openNextEmptyDate();
            }

        } catch (Exception ignored) {

        }
    }

    /**
     * The departure is checked first. The return widget opens only if it is visible and the
     * departure is within its range.
     */
    public void openNextEmptyDate() {

        if (DialogHelper.isOutOfRange(departureWidget.getDate(), departureWidget.getMinDate(), departureWidget.getMaxDate())) {
            departureWidget.performClick();

        } else if (arrivalWidget.getVisibility() == VISIBLE && DialogHelper.isOutOfRange(arrivalWidget.getDate(), arrivalWidget.getMinDate(), arrivalWidget.getMaxDate())) {
            arrivalWidget.performClick();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (!isInEditMode()) {
            // Whenever this view or an ancestor becomes visible at runtime, the user is prompted
            // for the first out-of-range date.
            if (visibility == VISIBLE) {
                openNextEmptyDate();
            }
        }
    }

    public void hideArrival() {
        arrivalWidget.setVisibility(GONE);
    }

    /**
     * Resets the return minimum and start to the current departure before showing the widget,
     * replacing any range left over from before hideArrival.
     */
    public void showArrival() {
        arrivalWidget.setMinDate(departureWidget.getDate());
        arrivalWidget.setStartDate(departureWidget.getDate());
        arrivalWidget.setVisibility(VISIBLE);
    }

    public Date getFlightDepartureDate() {
        return departureWidget.getDate();
    }

    public Date getFlightArrivalDate() {
        return arrivalWidget.getDate();
    }
}
