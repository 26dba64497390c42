/*
 * Shows a full-screen dialog form for adding a trip from a booking reference and last name.
 * Validation and submission are left to a CheckinFormPresenter built with this fragment as its
 * view. showPnrError and showLastNameError set or clear the field errors, and clear them when
 * given null or empty text. The form can be prefilled from the activity's intent, which also
 * triggers one automatic submit, or from a deep-link argument that fills only the reference.
 */
package app.checkin.booking;

import app.DrawerMenuActivity;
import app.BookingHelper;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputLayout;

import org.apache.commons.lang3.StringUtils;

import app.itinerary.util.ItineraryUtils;

public class AddTripPnrFragment extends DialogFragment implements PnrFormContract {

    public TextInputLayout pnrLayout;
    public TextInputLayout lastNameLayout;
    public EditText bookingRefField;
    public EditText lastNameField;
    /**
     * Created in onCreateView, so it is null before the view exists. onViewCreated relies on it
     * already being set.
     */
    public CheckinFormPresenter presenter;
    /**
     * Set only through setTargetFragment below.
     */
    public Fragment targetFragment;
    public Toolbar toolbar;

    /**
     * Stores the fragment in this class's own field. This one-argument overload does not call the
     * framework's two-argument setTargetFragment.
     */
    public void setTargetFragment(Fragment fragment) {
        this.targetFragment = fragment;
    }

    /**
     * Enables or disables the drawer only when the host is a DrawerMenuActivity; otherwise it does
     * nothing.
     */
    public void setNavigationEnabled(boolean isNavEnabled) {
        if (getActivity() instanceof DrawerMenuActivity) {
            ((DrawerMenuActivity) getActivity()).setDrawerEnabled(isNavEnabled);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme2);

        // Colors the host activity's status bar on Lollipop and later, when the fragment is
        // attached.
        if (getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(DialogHelper.getColorById(R.color.toolbar_background));
        }
    }

    /**
     * Null or empty text clears the error; any other text is shown under the last name field.
     */
    public void showLastNameError(String error) {
        if (TextUtils.isEmpty(error)) {
            lastNameLayout.setErrorEnabled(false);
        } else {
            lastNameLayout.setError(error);
        }
    }

    /**
     * Besides the inline error, a message dialog shows the fixed PNR length text, whatever error
     * string was passed.
     */
    public void showPnrError(String error) {
        if (TextUtils.isEmpty(error)) {
            pnrLayout.setErrorEnabled(false);
        } else {
            pnrLayout.setError(error);
            TravelUtils.showMessageDialog(getContext(), getString(R.string.pnr_length_error));
        }
    }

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
        BookingHelper.trackScreen(getActivity(), R.string.TRIPS_ADD_PNR);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The extra is set back to false after use, so a later onViewCreated in the same activity
        // does not prefill and submit again.
        if (getActivity() != null && getActivity().getIntent().getBooleanExtra("AUTO_LOAD_PNR", false)) {
            bookingRefField.setText(getActivity().getIntent().getStringExtra("BOOKING_REFERENCE"));
            lastNameField.setText(getActivity().getIntent().getStringExtra("PASSENGER_LAST_NAME"));
            getActivity().getIntent().putExtra("AUTO_LOAD_PNR", false);
            // sent once My trips has resumed: its resume sync cancels the requests pending before it
            view.post(presenter::validateAndSubmit);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            // The keyboard shows at once and the window resizes to fit above it.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        View view = inflater.inflate(R.layout.mytripsv2_add_a_trip_pnr_dialog, null);
        TravelUtils.showAppVersion(view.findViewById(R.id.view_build_number));

        bookingRefField = view.findViewById(R.id.inputTextBookrefSearch);
        pnrLayout = view.findViewById(R.id.inputLayoutPNR);
        lastNameLayout = view.findViewById(R.id.inputLayoutLastname);
        lastNameField = view.findViewById(R.id.inputTextLastNameSearch);
        TextView checkinNotes = view.findViewById(R.id.mytripsNotes);
        LinearLayout checkinLayout = view.findViewById(R.id.checkinNotesLayout);

        ItineraryUtils.cloneBackground(bookingRefField);
        // Gives the last name field a new drawable from its background's constant state instead of
        // the shared one.
        lastNameField.setBackground(lastNameField.getBackground().getConstantState().newDrawable());

        toolbar = view.findViewById(R.id.toolbar);
        TextView addTripBtn = view.findViewById(R.id.add_trip);
        // The presenter takes this fragment as its PnrFormContract view.
        presenter = new CheckinFormPresenter(this);

        TextView title = toolbar.findViewById(R.id.title);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.START;
        layoutParams.setMargins(48, 0, 0, 0);
        title.setLayoutParams(layoutParams);
        title.setTypeface(null, Typeface.BOLD);

        Resources res = AppController.getContext().getResources();
        String newTrip = res.getString(R.string.mytripsv2__new_trip);
        title.setText(StringUtils.capitalize(newTrip));

        // The close icon is tinted with the navigation color before it is set.
        Drawable navigationIcon = DialogHelper.getDrawableById(R.drawable.ic_close_white_24dp);
        DialogHelper.tintDrawable(navigationIcon, DialogHelper.getColorById(R.color.navigation_icon_color));

        toolbar.setNavigationIcon(navigationIcon);
        toolbar.inflateMenu(R.menu.mytripsv2_add_flight);
        // Unlike the other forms, closing dismisses (allowing state loss) instead of cancelling.
        toolbar.setNavigationOnClickListener(v -> dismissAllowingStateLoss());

        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.add_trip) presenter.validateAndSubmit();
            return true;
        });

        if (getResources().getBoolean(R.bool.show_check_in_notes_add_trip)) {
            checkinNotes.setText(TravelUtils.getCheckinNotes());
            checkinNotes.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            checkinLayout.setVisibility(View.GONE);
        }

        // Caps the reference at 6 upper-case characters and the last name at 50, and cuts off
        // longer input as it is typed.
        bookingRefField.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(6)});
        lastNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(50)});
        addTripBtn.setOnClickListener(v -> presenter.validateAndSubmit());

        // getBoolean returns false when the key is missing, so only a true DEEPLINK flag fills the
        // reference; the last name stays empty.
        if (getArguments() != null && Boolean.TRUE.equals(getArguments().getBoolean("DEEPLINK"))) {
            bookingRefField.setText(getArguments().getString("pnr"));
        }

        return view;
    }

    public interface AddPnrListener {
    }
}
