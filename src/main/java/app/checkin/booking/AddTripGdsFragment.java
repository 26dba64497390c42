/*
 * Shows a full-screen dialog form for adding a trip from a booking reference, last name, flight
 * number, departure date and departure airport, then sends a check-in passengers request built
 * from those values. The date field takes no typed text: it opens a date picker, and picking a
 * date moves on to the airport widget. submitForm checks every field, stores the booking reference
 * and cleaned last name in fields, builds the request URL and sends it with submitListener. That
 * listener and airportListener are separate classes that hold this fragment and read its state
 * through the static getters, so the fields they read must be set before a response arrives.
 */
package app.checkin.booking;

import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;
import app.booking.support.UrlBuilder;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.AirportWidget;
import aero.developer.itravel.foo.objects.Airport;
import aero.developer.itravel.foo.objects.AppConfig;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import app.widgets.pickers.DatePickerDialogCompat;
import app.net.request.ResponseListener;
import app.itinerary.util.ItineraryUtils;

/**
 * Acts as a focus listener through onFocusChange, which reacts only to the date field's id.
 */
public class AddTripGdsFragment extends DialogFragment implements View.OnFocusChangeListener {

    public TextInputLayout flightNumberLayout;
    public TextInputLayout bookingRefLayout;
    public TextInputLayout lastNameLayout;
    public TextInputLayout departureDateLayout;
    public EditText bookingRefField;
    public EditText lastNameField;
    public AirportWidget airportWidget;
    public EditText departureDateField;
    public EditText flightNumberField;
    public Toolbar toolbar;
    /**
     * Receives the check-in result. FormSubmitCallback casts it to MyTripsFragment, so any other
     * non-null value fails there with a ClassCastException.
     */
    public AddTripListener listener;
    /**
     * Number of days ahead of today allowed for departure. onCreate and showDatePicker replace any
     * value of zero or less with 330.
     */
    public int daysAhead = 0;
    /**
     * The date last picked, as dd/MM/yyyy text in the app locale. It stays null until the picker
     * reports a choice.
     */
    public String departureDate = null;
    /**
     * lastName and bookingRef are set by submitForm just before the request is sent, and
     * FormSubmitCallback reads them back when the response arrives.
     */
    public String lastName;
    public String bookingRef;
    public TextView airportError;
    /**
     * Both callbacks are built in field initializers, so they exist before any view does and keep
     * a reference to this fragment.
     */
    public final AirportWidget.AirportClickCallback airportListener = new AirportSelectionCallback(this);
    public final ResponseListener submitListener = new FormSubmitCallback(this);

    /**
     * These static getters let AirportSelectionCallback and FormSubmitCallback read this
     * fragment's state.
     */
    public static AirportWidget getAirportWidget(AddTripGdsFragment fragment) {
        return fragment.airportWidget;
    }

    public static AddTripListener getListener(AddTripGdsFragment fragment) {
        return fragment.listener;
    }

    public static String getLastName(AddTripGdsFragment fragment) {
        return fragment.lastName;
    }

    public static String getBookingRef(AddTripGdsFragment fragment) {
        return fragment.bookingRef;
    }

    /**
     * Keeps the framework dialog but gives its window the standard dialog animation. On Lollipop
     * and later it also lets the window draw behind the system bars.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.windowAnimations = android.R.style.Animation_Dialog;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
        return dialog;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen each time the fragment resumes, not only when it is first shown.
        BookingHelper.trackScreen(getActivity(), R.string.TRIPS_ADD_GDS);
    }

    /**
     * Reacts only to the date field's id and ignores hasFocus, so both gaining and losing focus
     * run this branch.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.input_text_depDate:
                final Context context = getContext();
                new EditText(context).requestFocus();
                // Hides the soft keyboard. Any failure here is swallowed, so the picker still
                // opens.
                try {
                    if (getActivity() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null && getView() != null)
                            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    //ignore error
                }
                // Runs the date field's click listener, which opens the date picker.
                departureDateField.performClick();
                break;

            default:
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no frame, the layout fills the dialog window and uses the app theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme2);

        // AppConfig may be absent, which leaves daysAhead at 0. A config value of 0 or below is
        // replaced too, so 0 or -5 both become 330.
        if (AppConfig.getInstance() != null)
            daysAhead = AppConfig.getInstance().getDaysToMaxDepartDate();

        if (daysAhead <= 0)
            daysAhead = 330;

    }



    /**
     * Every check runs even after one fails, so all field errors show at once. The request is sent
     * only if canSubmit is still true at the end.
     */
    public final void submitForm() {
        boolean canSubmit = true;
        // Lengths are measured after trimming. An empty or all-space reference gets the
        // required-field error, one of 1 to 5 characters such as "AB12" gets the invalid-reference
        // error, and 6 or more passes.
        if (ItineraryUtils.getTrimmedLength(bookingRefField) < 1) {
            bookingRefLayout.setError(getString(R.string.error__requiredField));
            canSubmit = false;
        } else if (ItineraryUtils.getTrimmedLength(bookingRefField) < 6) {
            bookingRefLayout.setError(getString(R.string.mytripsv2__invalid_booking_ref));
            canSubmit = false;
        } else bookingRefLayout.setErrorEnabled(false);

        if (ItineraryUtils.getTrimmedLength(lastNameField) < 1) {
            lastNameLayout.setError(getString(R.string.error__requiredField));
            canSubmit = false;
        } else lastNameLayout.setErrorEnabled(false);

        if (ItineraryUtils.getTrimmedLength(departureDateField) < 1) {
            departureDateLayout.setError(getString(R.string.error__requiredField));
            canSubmit = false;
        } else {
            departureDateLayout.setErrorEnabled(false);
        }

        if (ItineraryUtils.getTrimmedLength(flightNumberField) < 1) {
            flightNumberLayout.setError(getString(R.string.error__requiredField));
            canSubmit = false;
        } else {
            flightNumberLayout.setErrorEnabled(false);
        }

        // The airport widget has no input layout, so its error is shown through the separate
        // airportError text view.
        if (airportWidget.getSelectedAirport() == null) {
            airportError.setVisibility(View.VISIBLE);
            airportError.setText(getString(R.string.error__requiredField));

            canSubmit = false;
        } else {
            airportError.setVisibility(View.GONE);
        }

        if (canSubmit) {
            // The booking reference and last name are kept untrimmed, unlike the flight number,
            // whose text is trimmed.
            bookingRef = bookingRefField.getText().toString();
            lastName = lastNameField.getText().toString() ;
            String flightNumber = ItineraryUtils.getTrimmedText(flightNumberField);
            Airport departureAirport = airportWidget.getSelectedAirport();
            String departureDateLocal = departureDate != null ? departureDate : departureDateField.getText().toString();
            // departureDate is set only by the date picker. While it is null, the field text, which
            // the picker wrote in the same format, is used instead.
            if (departureDateLocal != null) {
                // The picker writes dd/MM/yyyy but the URL needs yyyy-MM-dd, so the text is parsed
                // and then formatted again in the app locale.
                departureDateLocal = departureDateLocal.trim();
                SimpleDateFormat convert = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                Date dateObject = null;
                try {
                    dateObject = convert.parse(departureDateLocal);
                } catch (ParseException e) {
                    //ignore error
                }
                convert.applyPattern("yyyy-MM-dd");
                departureDateLocal = TravelUtils.formatDateInAppLocale(dateObject, "yyyy-MM-dd");
                // Separators are removed from the stored last name, which FormSubmitCallback reads
                // later. The name is not part of the request URL.
                lastName = TravelUtils.removeSeparators(lastName);
                FragmentActivity hostActivity = getActivity();
                // The URL carries the date, flight number, airport code and booking reference;
                // every other argument is fixed.
                String requestUrl = UrlBuilder.buildCheckInPassengersUrl(departureDateLocal, flightNumber, departureAirport.getCode(), null, null, false, bookingRef, null, null, true);
                if (!TextUtils.isEmpty(requestUrl)) {
                    // Spaces left in any value are percent-encoded so the URL stays valid.
                    requestUrl = requestUrl.replace(" ", "%20");
                    // The departure country is set before the request goes out, and submitListener
                    // handles the reply.
                    DialogHelper.setCountryName(departureAirport.getCountry());
                    BookingHelper.sendRequest(hostActivity, requestUrl, null, submitListener, true);
                }
            }
        }
    }

    /**
     * Opens a picker that starts on today's date. A choice fills the date field and moves on to
     * the airport widget.
     */
    public final void showDatePicker() {
        if (daysAhead <= 0)
           daysAhead = 330;

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);

        // latest departure date, not passed on to the picker
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, this.daysAhead);

        ContextThemeWrapper ctw = new ContextThemeWrapper(getContext(), android.R.style.Theme_Holo_Light_Dialog);

        DatePickerDialog dpd = new DatePickerDialogCompat(ctw, (v, y, m, d) -> {
            Time chosenDate = new Time();
            chosenDate.set(d, m, y);

            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based like the picker's m, so the value passes through
            // unchanged; the time of day stays the current one.
            calendar.set(y, m, d);

            // The date is stored in departureDate as well as shown, so submitForm uses this value
            // rather than the field text.
            departureDate = TravelUtils.formatDateInAppLocale(calendar.getTime(), "dd/MM/yyyy");
            departureDateField.setText(departureDate);
            // Sends the next action to move input on, then opens the airport widget so the form
            // continues in order.
            departureDateField.onEditorAction(EditorInfo.IME_ACTION_NEXT);
            airportWidget.performClick();
        }, year, month, day);
        dpd.setTitle("");
        dpd.show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Removes the title and sets the keyboard to pan, so the focused field stays visible
        // without the window resizing.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        View view = inflater.inflate(R.layout.mytripsv2_add_trip_gds, null);

        TravelUtils.showAppVersion(view.findViewById(R.id.view_build_number));

        bookingRefField = view.findViewById(R.id.inputTextBookrefSearch);
        TextView addTriptTbtn = view.findViewById(R.id.add_trip);
        lastNameField = view.findViewById(R.id.inputTextLastNameSearch);
        lastName = lastNameField.toString();
        departureDateField = view.findViewById(R.id.input_text_depDate);
        airportWidget = view.findViewById(R.id.add_a_trip_dialog_airport);
        flightNumberField = view.findViewById(R.id.input_text_flightNumber);
        TextView checkinNotes = view.findViewById(R.id.mytrips_notes);
        LinearLayout checkinLayout = view.findViewById(R.id.checkin_notes_layout);
        ItineraryUtils.cloneBackground(bookingRefField);
        ItineraryUtils.cloneBackground(lastNameField);

        ItineraryUtils.cloneBackground(departureDateField);
        // Gives the flight number field a new drawable from its background's constant state
        // instead of the shared instance.
        flightNumberField.setBackground(flightNumberField.getBackground().getConstantState().newDrawable());

        toolbar = view.findViewById(R.id.toolbar);
        flightNumberLayout = view.findViewById(R.id.input_layout_flightNumber);
        departureDateLayout = view.findViewById(R.id.input_layout_depDate);
        bookingRefLayout = view.findViewById(R.id.inputLayoutPNR);
        airportError = view.findViewById(R.id.airport_error);
        airportError.setVisibility(View.GONE);
        lastNameLayout = view.findViewById(R.id.inputLayoutLastname);

        TextView title = toolbar.findViewById(R.id.title);
        // The 48 left margin is in pixels.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.START;
        layoutParams.setMargins(48, 0, 0, 0);
        title.setLayoutParams(layoutParams);
        title.setTypeface(null, Typeface.BOLD);

        Resources res = AppController.getContext().getResources();
        String newTrip = res.getString(R.string.mytripsv2__new_trip);
        title.setText(StringUtils.capitalize(newTrip));

        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.inflateMenu(R.menu.mytripsv2_add_flight);
        // The close icon cancels the dialog, so any cancel handling runs as well.
        toolbar.setNavigationOnClickListener(v -> getDialog().cancel());

        // Always returns true, marking the menu event as handled whether or not it was the add
        // item.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.add_trip)
                submitForm();
            return true;
        });

        // The flight number field gets focus first when the form opens.
        flightNumberField.requestFocus();
        Resources mResources = AppController.getContext().getResources();
        String mText = mResources.getString(R.string.booking__select_dep_city);
        airportWidget.setSearchHint(mText);
        airportWidget.setOnClickCallBack(airportListener);
        // With no key listener the date can't be typed. Focus and click both open the picker
        // instead.
        departureDateField.setKeyListener(null);
        departureDateField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showDatePicker();
            }
        });

        departureDateField.setOnClickListener(v -> showDatePicker());
        // AllCaps upper-cases the typed reference and name.
        bookingRefField.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        lastNameField.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

        addTriptTbtn.setOnClickListener(viewIn -> submitForm());
        // Arguments prefill the reference and name only when both keys are present; a lone value
        // is ignored.
        if (getArguments() != null) {
            if ((getArguments().getString("BOOKING_REFERENCE") != null) && (getArguments().getString("PASSENGER_LAST_NAME") != null)) {
                String passengerLastName = this.getArguments().getString("PASSENGER_LAST_NAME");
                String pnr = this.getArguments().getString("BOOKING_REFERENCE");
                bookingRefField.setText(pnr);
                lastNameField.setText(passengerLastName);
            }
        }

        // A boolean resource decides whether the check-in notes show, and the movement method
        // makes their links clickable.
        if (getResources().getBoolean(R.bool.show_check_in_notes_add_trip)) {
            checkinNotes.setText(TravelUtils.getCheckinNotes());
            checkinNotes.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            checkinLayout.setVisibility(View.GONE);
        }

        return view;

    }

    /**
     * Inflates the same menu used by the toolbar, for when the host shows an options menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.mytripsv2_add_flight, menu);
    }

    /**
     * Returns false even after submitting, so the selection is not reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.add_trip) {
            submitForm();
        }

        return false;
    }


    /**
     * Declares no callbacks. FormSubmitCallback casts the listener to MyTripsFragment instead of
     * calling this type.
     */
    public interface AddTripListener {
    }

}
