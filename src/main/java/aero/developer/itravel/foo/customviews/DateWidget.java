/*
 * A tappable date field that shows one chosen day as a day number, weekday and month with year,
 * and opens a calendar picker dialog to change it. The constructor inflates the layout, reads the
 * styled attributes (error text, departure or return flag, text colours) and creates a single
 * CalendarDialog that is reused for every opening. openDialog copies the bounds, title, type,
 * selected date and range start into that dialog's public fields and attaches a
 * DateSelectionListener built from this widget. The dialog then clamps those values in
 * onCreateView and sets up the picker in single or multiple mode. Bounds left unset are filled
 * lazily by getMinDate and getMaxDate, and setDate accepts a date only when
 * DialogHelper.isOutOfRange does not reject it against the raw bound fields.
 */
package aero.developer.itravel.foo.customviews;

import app.home.widgets.DateSelectionListener;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.AppConfig;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.booking.tasks.DialogHelper;
import app.itinerary.util.ItineraryUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.squareup.timessquare.CalendarPickerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.SerializationUtils;

public class DateWidget extends RelativeLayout {

    public TextView monthYearView;
    public TextView dayNumberView;
    public TextView dayTextView;
    public TextView typeView;
    public TextView hintView;

    public DateSelectedListener selectedDateListener;

    public CalendarDialog dialog;
    public Date minDate;
    public Date maxDate;
    public Date startDate;
    public Date selectedDate;
    public DateType dateType;

    public DateWidgetCallback callback;

    public String invalidDateMessage = null;
    public String calendarTitle = null;

    /**
     * Updates the widget first and then forwards the date to the outside listener, but only when
     * one is set and the date is non-null. The outside listener is still told even when setDate
     * ignored the date for being out of range.
     */
    public final DateSelectedListener internalDateListener = date -> {
        setDate(date);
        if (selectedDateListener != null){
            if(date != null)
                selectedDateListener.onDateSelected(date);
        }
    };

    public DateWidget(Context context) {
        this(context, null);
    }

    public DateWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(11)
    public DateWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflation runs before the edit-mode check, so the layout editor still renders the layout
        // even though nothing below runs there.
        inflate(getContext(), R.layout.date_view_custom_widget, this);

        // In edit mode the view fields, click handler, attributes and dialog are all left unset,
        // so dialog and the text views stay null.
        if (!isInEditMode()) {

            dayNumberView = findViewById(R.id.textView_dayNumber);
            hintView = findViewById(R.id.hint_text_view);
            dayTextView = findViewById(R.id.textView_dayText);
            monthYearView = findViewById(R.id.textView_monthLettersAndYear);
            typeView = findViewById(R.id.textView_CalendarType);

            // Any exception from openDialog is swallowed. One example is the cast to
            // FragmentActivity failing when the widget sits in another kind of context.
            setOnClickListener(view -> {
                try {
                    openDialog();
                } catch (Exception ex) {
                    // No Op
                }
            });

            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.DateWidget);

            invalidDateMessage = typedArray.getString(R.styleable.DateWidget_dw_invalidDateMessage);
            // The attribute defaults to true, so a widget declared without it behaves as a
            // departure date.
            Boolean isDepart = typedArray.getBoolean(R.styleable.DateWidget_dw_isDepart, true);
            if (isDepart) {
                calendarTitle = ItineraryUtils.getAppString(R.string.booking__calender_title_departs);
                dateType = DateType.DEPARTURE;
            } else {
                calendarTitle = ItineraryUtils.getAppString(R.string.booking__calender_title_returns);
                dateType = DateType.RETURN;
            }

            // Each colour falls back to a shared resource colour. The hint view reuses the
            // day-number colour because the two occupy the same slot.
            int dayNumberColor = typedArray.getColor(R.styleable.DateWidget_dw_dayNumberColor,
            		DialogHelper.getColorById(R.color.quinary_text_color));

            int dayTextColor = typedArray.getColor(R.styleable.DateWidget_dw_dayTextColor,
            		DialogHelper.getColorById(R.color.quinary_text_color));

            int monthYearColor = typedArray.getColor(R.styleable.DateWidget_dw_monthYearColor,
            		DialogHelper.getColorById(R.color.quinary_text_color));

            int calendarTypeColor = typedArray.getColor(R.styleable.DateWidget_dw_calendarTypeColor,
            		DialogHelper.getColorById(R.color.senary_text_color));

            // The typed array is released once every attribute has been read; it must not be
            // touched after this.
            typedArray.recycle();

            dayNumberView.setTextColor(dayNumberColor);
            hintView.setTextColor(dayNumberColor);
            dayTextView.setTextColor(dayTextColor);
            monthYearView.setTextColor(monthYearColor);
            typeView.setTextColor(calendarTypeColor);

            // A single dialog instance is kept per widget, and openDialog rewrites its fields
            // before each showing.
            dialog = new CalendarDialog();

            // Starts empty, with only the "select date" hint visible.
            updateDisplay(null);
        }
    }

    public static DateSelectedListener getInternalDateListener(DateWidget widget) {
        return widget.internalDateListener;
    }

    public static CalendarDialog getDialog(DateWidget widget) {
        return widget.dialog;
    }

    public Date getDate() {
        return selectedDate;
    }

    /**
     * Computes a missing maximum as the minimum plus two months and caches it; for example, a
     * minimum on day 10 of a month gives a maximum on day 10 two months later. Calling this also
     * forces getMinDate to fill minDate.
     */
    public Date getMaxDate() {
        if (null == maxDate){
            Calendar maxDate = Calendar.getInstance();
            maxDate.setTime(getMinDate());
            maxDate.add(Calendar.MONTH,2);
            this.maxDate = maxDate.getTime();
        }
        return maxDate;
    }

    /**
     * A missing minimum becomes the current selection or, if there is none, the present moment. It
     * is cached, so later calls keep returning that first value until setMinDate replaces it.
     */
    public Date getMinDate() {
        if (null == minDate) {
            if (selectedDate != null){
                minDate = selectedDate;
            }else{
                minDate = Calendar.getInstance().getTime();
            }
        }
        return minDate;
    }

    public void setCallback(DateWidgetCallback callback) {
        this.callback = callback;
    }

    /**
     * Out-of-range dates are dropped silently, keeping the previous selection and display. The
     * check uses the raw fields, not the lazily filled getters.
     */
    public void setDate(Date date) {
        if (!DialogHelper.isOutOfRange(date, this.minDate, this.maxDate)) {
            this.selectedDate = date;
            updateDisplay(this.selectedDate);
        }
    }

    /**
     * 0 means departure, 1 means return and 2 means hidden; departure text and type are preset, so
     * any other value ends as departure. Case 2 and the default case do not touch calendarTitle,
     * and case 2 hides the type label with nothing here making it visible again.
     */
    public void setDateViewFlag(int typeId) {
        String calendarTypeText = getContext().getString(R.string.dateWidget_departure);
        dateType = DateType.DEPARTURE;

        switch (typeId) {
            case 0:
                calendarTypeText = getContext().getString(R.string.dateWidget_departure);
                calendarTitle = getContext().getString(R.string.booking__calender_title_departs);
                dateType = DateType.DEPARTURE;
                break;

            case 1:
                calendarTypeText = getContext().getString(R.string.dateWidget_return);
                calendarTitle = getContext().getString(R.string.booking__calender_title_returns);
                dateType = DateType.RETURN;
                break;

            case 2:
                calendarTypeText = "";
                dateType = DateType.HIDDEN;
                typeView.setVisibility(GONE);
                break;

            default:
                // No Op
                break;
        }

        typeView.setText(calendarTypeText);
    }

    public void setDateWidgetClick(boolean clickable) {
        setClickable(clickable);
    }

    /**
     * When the current selection falls outside the new bounds, only the display reverts to the
     * hint. selectedDate is kept, so getDate still returns it.
     */
    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        if (DialogHelper.isOutOfRange(this.selectedDate, this.minDate, this.maxDate)) {
            updateDisplay(null);
        }
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
        if (DialogHelper.isOutOfRange(this.selectedDate, this.minDate, this.maxDate)) {
            updateDisplay(null);
        }
    }

    public void setOnSelectedDate(DateSelectedListener listener) {
        this.selectedDateListener = listener;
    }

    public void setStartDate(Date startDate){
        this.startDate = startDate;
    }

    /**
     * The title is shown in the type label as well as used for the dialog.
     */
    public void setTitleAndType(String title, DateType type) {
        this.calendarTitle = title;
        this.dateType = type;
        this.typeView.setText(title);
    }

    public void clear() {
        selectedDate = null;
        updateDisplay(null);
    }

    /**
     * The day is formatted with "#00.###" to at least two digits, so day 5 becomes "05", and is
     * then converted to Western digits. The weekday uses "EEEE" for the full name and the month
     * "MMM" plus the year. Passing null blanks all three fields and shows the hint instead.
     */
    public final void updateDisplay(Date date) {
        if (date != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            DecimalFormat decimalFormatter = new DecimalFormat("#00.###");
            decimalFormatter.setDecimalSeparatorAlwaysShown(false);
            dayNumberView.setText(TravelUtils.toWesternDigits(decimalFormatter.format(cal.get(Calendar.DAY_OF_MONTH))));
            hintView.setText(null);
            dayTextView.setText(TravelUtils.formatTime(date, "EEEE"));
            monthYearView.setText(TravelUtils.formatTime(date, "MMM") + " " + cal.get(Calendar.YEAR));
        } else {
            dayNumberView.setText(null);
            hintView.setText(AppController.getInstance().getString(R.string.booking__hint_select_date));
            dayTextView.setText(null);
            monthYearView.setText(null);
        }
    }

    /**
     * onBeforeOpen fires on every call, even when the dialog is already visible and the method
     * returns straight away.
     */
    public void openDialog() {
        if(this.callback != null)
            this.callback.onBeforeOpen();
        if (dialog.isVisible()) {
            return;
        }
        FragmentManager fragmentManager = ((FragmentActivity)getContext()).getSupportFragmentManager();
        // These getters fill and cache any missing bounds on the widget before they are copied
        // into the dialog as new Calendar objects.
        dialog.setMinDate(getMinDate());
        dialog.setMaxDate(getMaxDate());
        dialog.title = this.calendarTitle;
        dialog.dateType = this.dateType;
        dialog.errorMessage = invalidDateMessage;
        DateSelectionListener pickerListener = new DateSelectionListener(this);
        // With no selection yet, the picker opens on the minimum date.
        Date initialDate = selectedDate;
        if (initialDate == null) {
            initialDate = dialog.minDate.getTime();
        }
        if (dialog.maxDate == null) {
            dialog.maxDate = Calendar.getInstance();
            dialog.maxDate.setTime(initialDate);
            dialog.maxDate.add(Calendar.YEAR, 1);
        }
        if (dialog.minDate == null) {
            dialog.minDate = Calendar.getInstance();
            dialog.minDate.setTime(initialDate);
            dialog.minDate.add(Calendar.DAY_OF_YEAR, -1);
        }
        dialog.dateSelectedListener = pickerListener;
        dialog.selectedDate = initialDate;
        // startDate becomes the start of the highlighted range only when it lies within the
        // bounds; otherwise the range starts at the minimum.
        if(!DialogHelper.isOutOfRange(startDate, this.getMinDate(),this.getMaxDate()))
            dialog.rangeStart = startDate;
        else
            dialog.rangeStart = getMinDate();
        try {
            // Skipping an already-added fragment avoids adding the same dialog twice, and any
            // failure to show is ignored.
            if (!dialog.isAdded()) {
                dialog.show(fragmentManager, "DatePickerDialog");
            }
        } catch (Exception ex) {
            // No Op
        }
    }

    /**
     * DialogFragment whose settings are plain public fields written by openDialog before show;
     * onCreateView reads them and may rewrite selectedDate, maxDate and rangeStart while building
     * the picker.
     */
    public static class CalendarDialog extends DialogFragment {

        public String title;
        public DateType dateType;
        public Date selectedDate;
        public CalendarPickerView.OnDateSelectedListener dateSelectedListener;
        public Date rangeStart;
        public Calendar maxDate;
        public Calendar minDate;
        public String errorMessage;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.date_picker_dialog_square_v2, container, false);

            final CalendarPickerView picker = v.findViewById(R.id.calendarPicker_dialog);
            TextView calenderTitle = v.findViewById(R.id.calendar_title);
            // A title equal to the short departure or return label is swapped for the full
            // calendar title; any other text is shown as given, and a null title leaves the
            // layout's own text.
            if(this.title != null){
                if (title.equalsIgnoreCase(getContext().getString(R.string.dateWidget_departure))) {
                    calenderTitle.setText(getContext().getString(R.string.booking__calender_title_departs));
                } else if(title.equalsIgnoreCase(getContext().getString(R.string.dateWidget_return))) {
                    calenderTitle.setText(getContext().getString(R.string.booking__calender_title_returns));
                } else{
                    calenderTitle.setText(title);
                }
            }

            if (this.selectedDate == null)
                if(minDate != null)
                    this.selectedDate = minDate.getTime();
            if (maxDate == null) {
                maxDate = Calendar.getInstance();
                maxDate.add(Calendar.YEAR, 1);
            }

            // The maximum is pushed to 23:59:59 so that its whole day counts as inside the range.
            maxDate.set(Calendar.HOUR_OF_DAY, 23);
            maxDate.set(Calendar.MINUTE, 59);
            maxDate.set(Calendar.SECOND, 59);

            final int daysToMaxDepartDate = AppConfig.getInstance().getDaysToMaxDepartDate();

            // An inverted range is replaced by a maximum of now plus the configured number of days
            // to the furthest departure.
            if (minDate != null){
                if (maxDate.getTime().before(minDate.getTime())) {
                    maxDate = Calendar.getInstance();
                    maxDate.add(Calendar.DAY_OF_MONTH, daysToMaxDepartDate);
                }
            }

            // An out-of-range selection is moved inside the bounds. One before the minimum becomes
            // the minimum plus 3 days for departures or 13 days for other types. One after the
            // maximum becomes the maximum minus (days - 3) or (days - 13); with 330 configured
            // days, a departure lands 327 days before the maximum.
            if (null != minDate && maxDate != null) {
                if (DialogHelper.isOutOfRange(selectedDate, minDate.getTime(), maxDate.getTime())) {
                    Calendar cal = null;
                    int delta = 0;
                    if (selectedDate.before(minDate.getTime())) {
                        cal = SerializationUtils.clone(minDate);
                        delta = dateType == DateType.DEPARTURE ? 3 : 13;
                    } else if(selectedDate.after(maxDate.getTime())) {
                        cal = SerializationUtils.clone(maxDate);
                        delta = -(dateType == DateType.DEPARTURE ? daysToMaxDepartDate - 3 : daysToMaxDepartDate - 13);
                    }

                    if (cal != null) {
                        cal.add(Calendar.DAY_OF_MONTH, delta);
                        this.selectedDate = cal.getTime();
                    }
                }
            }

            // Collects one Date per day from the clamped range start through the selected day,
            // inclusive, each keeping the start's time of day; a start on day 3 and a selection on
            // day 6 give days 3, 4, 5 and 6.
            final ArrayList<Date> rangeList = new ArrayList<>();

            if (this.rangeStart != null){
                Date clampedStart = rangeStart;
                // The range start is raised to the minimum only when it falls on an earlier
                // calendar day.
                if (!DialogHelper.isSameDay(clampedStart, minDate.getTime())){
                    if (clampedStart.before(minDate.getTime()))
                        clampedStart = minDate.getTime();
                }

                Calendar start = Calendar.getInstance();
                start.setTime(clampedStart);

                if (selectedDate != null) {
                    final Calendar endRange = Calendar.getInstance();
                    endRange.setTime(selectedDate);


                    if (start.before(endRange) || DialogHelper.isSameDay(start.getTime(), endRange.getTime())) {
                        while (start.before(endRange) || DialogHelper.isSameDay(start.getTime(), endRange.getTime())) {
                            rangeList.add(start.getTime());
                            start.add(Calendar.DAY_OF_YEAR, 1);
                        }
                    }
                }
            }

            // This mutates the maxDate field itself; openDialog replaces it through setMaxDate
            // before each showing.
            maxDate.add(Calendar.DAY_OF_YEAR,1); // Keep the last day selectable
            // Single-selection mode is used for departures or whenever there is no range. In
            // right-to-left layouts on Lollipop and later, the picker gets an Arabic locale with
            // the Latin numbering system ("nu-latn") so that digits stay Western.
            if (minDate != null && maxDate != null && (rangeList.isEmpty() || dateType == DateType.DEPARTURE)) {
                if (TravelUtils.isRightToLeft()) {
                    int apiLevel = android.os.Build.VERSION.SDK_INT;
                    if (apiLevel >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        CalendarPickerView.FluentInitializer selector = picker.init(minDate.getTime(), maxDate.getTime(), new Locale.Builder().setLanguageTag("ar-u-nu-latn").build());

                        selector.withSelectedDate(selectedDate);
                        selector.inMode(CalendarPickerView.SelectionMode.SINGLE);
                    }else{
                        CalendarPickerView.FluentInitializer selector = picker.init(minDate.getTime(), maxDate.getTime());
                        selector.withSelectedDate(selectedDate);
                        selector.inMode(CalendarPickerView.SelectionMode.SINGLE);
                    }
                } else {
                    CalendarPickerView.FluentInitializer selector = picker.init(minDate.getTime(), maxDate.getTime());
                    selector.withSelectedDate(selectedDate);
                    selector.inMode(CalendarPickerView.SelectionMode.SINGLE);
                }
            } else {
                // Range mode normalises the range start to noon and marks it as the selected date
                // in multiple mode, with every day of rangeList highlighted. Any
                // IllegalArgumentException during setup is swallowed.
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(rangeStart);
                    c.set(Calendar.HOUR_OF_DAY, 12);
                    c.set(Calendar.MINUTE, 0);
                    this.rangeStart = c.getTime();

                    if (minDate != null && maxDate != null) {
                        if (TravelUtils.isRightToLeft()) {
                            int apiLevel = android.os.Build.VERSION.SDK_INT;
                            if (apiLevel >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                CalendarPickerView.FluentInitializer selector = picker.init(minDate.getTime(), maxDate.getTime(), new Locale.Builder().setLanguageTag("ar-u-nu-latn").build());

                                selector.withSelectedDate(this.rangeStart);
                                selector.inMode(CalendarPickerView.SelectionMode.MULTIPLE);
                                picker.highlightDates((Collection<Date>) rangeList);
                            }else{
                                CalendarPickerView.FluentInitializer selector = picker.init(minDate.getTime(), maxDate.getTime());
                                selector.withSelectedDate(this.rangeStart);
                                selector.inMode(CalendarPickerView.SelectionMode.MULTIPLE);
                                picker.highlightDates((Collection<Date>) rangeList);
                            }
                        } else {
                            CalendarPickerView.FluentInitializer selector = picker.init(minDate.getTime(), maxDate.getTime());
                            selector.withSelectedDate(this.rangeStart);
                            selector.inMode(CalendarPickerView.SelectionMode.MULTIPLE);
                            picker.highlightDates((Collection<Date>) rangeList);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // No Op
                }
            }

            picker.setPadding(5, 0, 0, 5);
            // Selections go to the DateSelectionListener that openDialog stored.
            picker.setOnDateSelectedListener(dateSelectedListener);

            // An invalid tap shows a long toast. The text comes from the widget's attribute when
            // one was given, otherwise from a resource filled with both bounds in yyyy-MM-dd,
            // where the maximum is the value after the one-day extension above.
            if (this.errorMessage != null) {
                picker.setOnInvalidDateSelectedListener(date ->
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show());
            } else {
                if (minDate != null && maxDate != null) {
                    errorMessage = getString(R.string.booking__dateSelectionError,
                            TravelUtils.formatDateInAppLocale(minDate.getTime(), "yyyy-MM-dd"), TravelUtils.formatDateInAppLocale(maxDate.getTime(), "yyyy-MM-dd"));
                    picker.setOnInvalidDateSelectedListener(date ->
                            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show());
                }
            }

            return v;
        }

        /**
         * Wraps the Date in a fresh Calendar, so the dialog's later changes to time and day never
         * alter the caller's Date.
         */
        public void setMaxDate(Date maxDate) {
            Calendar maxDate1 = Calendar.getInstance();
            maxDate1.setTime(maxDate);
            this.maxDate = maxDate1;
        }

        public void setMinDate(Date minDate) {
            Calendar minDate1 = Calendar.getInstance();
            minDate1.setTime(minDate);
            this.minDate = minDate1;
        }

        /**
         * The title bar is removed here because a window feature has to be requested before any
         * content is added.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            return dialog;
        }
    }

    public interface DateSelectedListener {
        void onDateSelected(Date date);
    }

    /**
     * Package-private hook that openDialog calls before any other work.
     */
    interface DateWidgetCallback {
        void onBeforeOpen();
    }

    /**
     * HIDDEN is set only through setDateViewFlag(2), and everywhere a type is compared it counts
     * as a non-departure.
     */
    public enum DateType {
        DEPARTURE, RETURN, HIDDEN
    }
}
