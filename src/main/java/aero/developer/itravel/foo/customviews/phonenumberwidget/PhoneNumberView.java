/*
 * A compound view that pairs a dial-code label with a phone-number field and lets the user pick
 * the code from a bottom-anchored list dialog. initView inflates the layout and reads the hint and
 * autoEnable attributes. It then either locks the code area, or loads dial codes from AppConfig
 * into an adapter and preselects the entry matching the default_country string. A tap or focus on
 * the code container shows the single CountryFilterDialog kept per view, which lists that same
 * adapter; picking a row writes the code back through ownerView, may notify a host fragment, and
 * dismisses. The activity must be set before the picker opens, because both listeners take their
 * FragmentManager from it.
 */
package aero.developer.itravel.foo.customviews.phonenumberwidget;

import app.dialcode.ui.DialCodeAdapter;
import app.travel.client.core.views.dialcode.DialCodeTextWatcher;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.DialCodeNumber;
import aero.developer.itravel.foo.objects.PhoneNumber;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class PhoneNumberView extends LinearLayout {

    public TextView countryCodeView;
    public EditText phoneNumberField;
    public DialCodeAdapter adapter;
    /**
     * Created lazily by whichever listener fires first, then reused for every later opening from
     * this view.
     */
    public CountryFilterDialog countryDialog;
    public Fragment fragment;
    public FragmentActivity activity;
    /**
     * Filled from AppConfig only when autoEnable is true.
     */
    public List<DialCodeNumber> dialCodes;
    /**
     * Holds the android:hint value after initView, and is passed to FilterResultListener.onResult
     * after a pick.
     */
    public String hint = null;
    public TextInputLayout inputLayout;
    public RelativeLayout countryCodeContainer;


    /**
     * The only constructor, so the view is built from XML with an attribute set.
     */
    public PhoneNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context, attrs);
    }

    public static EditText getPhoneNumberField(PhoneNumberView view) {
        return view.phoneNumberField;
    }

    public static String getHint(PhoneNumberView view) {
        return view.hint;
    }

    private DialCodeAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns an empty string unless TravelUtils.isAirlineAI() is true and the config holds
     * an entry whose code is "IN".
     */
    public static String getDefaultPhoneCode() {
        String defaultCountryCode = "";
        if (TravelUtils.isAirlineAI()) {
            for (DialCodeNumber code : AppConfig.getInstance().getDialCodes()) {
                if (code.getCode().equalsIgnoreCase("IN")) {
                    // Example: an entry whose dial code is "+12" yields "12 " with a trailing
                    // space; isDefaultCountry adds the "+" back and trims before it compares.
                    defaultCountryCode = code.getDial_code().replace("+", "") + " ";
                    break;
                }
            }
        }
        return defaultCountryCode;
    }

    /**
     * A null dialCode leaves the label unchanged, so setSelectedCountry(null) does not clear it.
     */
    private void showDialCode(DialCodeNumber dialCode) {
        if (countryCodeView != null && dialCode != null)
            countryCodeView.setText(dialCode.getDial_code());
    }

    public void initView(Context context, AttributeSet attrs) {
        // The layout is attached to this view, which lets the findViewById calls below find its
        // children.
        inflate(context, R.layout.profilev2_phonenumber_view, this);

        // In the layout editor the method stops after inflating, so no attributes or AppConfig are
        // read there.
        if (isInEditMode()) {
            return;
        }

        // A self reference that the listeners hand to the dialog, so the dialog can reach this
        // view's adapter and number field. In edit mode it stays null.
        ownerView = this;

        countryCodeView = findViewById(R.id.country_code);
        phoneNumberField = findViewById(R.id.phone_number);
        inputLayout = findViewById(R.id.input_layout_PhoneNumber);
        countryCodeContainer = findViewById(R.id.country_code_container);
        phoneNumberField.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneNumberField.setBackground(phoneNumberField.getBackground().getConstantState().newDrawable());

        boolean autoEnable = true;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomView);
        try {
            hint = typedArray.getString(R.styleable.CustomView_cv_hint);
            autoEnable = typedArray.getBoolean(R.styleable.CustomView_cv_autoEnable, true);
            // Reads android:hint from the same attribute set; whatever it returns, null included,
            // is the value hint keeps.
            final TypedArray hintAttrs = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.hint}
            );
            hint = hintAttrs.getString(0);
            hintAttrs.recycle();
        } finally {
            // The finally block recycles the styled array even if one of the reads throws.
            typedArray.recycle();
        }

        // With autoEnable false the input layout is hidden and the code area disabled, and no
        // click or focus listener is attached, so the picker never opens from this view.
        if (!autoEnable) {
            DialCodeNumber defaultDialCode = DialogHelper.findDefaultDialCode(dialCodes);
            setSelectedCountry(defaultDialCode);
            inputLayout.setVisibility(GONE);
            countryCodeView.setEnabled(false);
            countryCodeContainer.setEnabled(false);
        } else {
            inputLayout.setVisibility(VISIBLE);
            countryCodeView.setEnabled(true);
            countryCodeContainer.setEnabled(true);
            dialCodes = AppConfig.getInstance().getDialCodes();
            // The dialog's list shows this adapter through adapterOf, and setAdapter can replace
            // it later.
            adapter = new DialCodeAdapter(getContext(), dialCodes);

            countryCodeContainer.setOnClickListener(countryClickListener);
            countryCodeContainer.setOnFocusChangeListener(focusChangeListener);
            DialCodeNumber defaultDialCode = null;
            if (dialCodes != null && !dialCodes.isEmpty()) {
                for (DialCodeNumber dialCode : dialCodes) {
                    // Country codes are compared without regard to case against the
                    // default_country string resource.
                    if (dialCode.getCode().toUpperCase().equalsIgnoreCase(getContext().getString(R.string.default_country).toUpperCase())) {
                        defaultDialCode = dialCode;
                        break;
                    }
                }
            }

            // The default is written only into an empty label, so a code already shown stays.
            if (defaultDialCode != null &&
                    countryCodeView.getText().toString().isEmpty())
                countryCodeView.setText(defaultDialCode.getDial_code());
        }
    }

    /**
     * Example: a label of "44 " trims to "44" and becomes "+44"; "+44" is returned unchanged. The
     * "+" is added only when none appears anywhere in the text.
     */
    public String getCountryCode() {
        String result = countryCodeView.getText().toString().trim();

        if (!result.contains("+"))
            result = ItineraryUtils.concatStrings("+", result);
        return result;

    }

    public String getPhoneNumber() {
        return ItineraryUtils.getTrimmedText(phoneNumberField);
    }

    public PhoneNumber getPhoneNumberObject() {
        // The result combines the "+"-prefixed code with the trimmed number into a mobile-typed
        // PhoneNumber.
        PhoneNumber phoneNumber = new PhoneNumber("PhoneType_Mobile", getCountryCode(),
                getPhoneNumber(), false);
        return phoneNumber;
    }

    /**
     * Sets the same field as setFragmentActivity.
     */
    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setAdapter(DialCodeAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Uses the same "+" rule as getCountryCode. countryCode must not be null, because contains is
     * called on it.
     */
    public void setCountryCode(String countryCode) {
        String result = countryCode;
        if (!result.contains("+"))
            result = ItineraryUtils.concatStrings("+", result);
        countryCodeView.setText(result);
    }

    /**
     * Focus is cleared and the keyboard shown before focus is requested again as if from touch.
     */
    public void setFocus(EditText v) {
        v.clearFocus();
        DialogHelper.showKeyboard(v, getContext());
        v.requestFocusFromTouch();
    }

    public void setFragment(Fragment frag) {
        this.fragment = frag;
    }

    public void setFragmentActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setPhoneNumber(String phoneNumber) {
        phoneNumberField.setText(phoneNumber);
    }

    public void setSelectedCountry(DialCodeNumber dialCode) {
        showDialCode(dialCode);
    }

    /**
     * Clearing the text and then disabling the error removes both the message and the error view.
     */
    public void clearError() {
        inputLayout.setError("");
        inputLayout.setErrorEnabled(false);
        inputLayout.refreshDrawableState();
    }

    /**
     * Example: when TravelUtils.isAirlineAI() is false the default code is "", which becomes "+".
     * An empty label also reads as "+", so the check is true only for an empty label or a bare
     * "+".
     */
    public boolean isDefaultCountry() {
        String defaultCountryCode = getDefaultPhoneCode();
        if (!defaultCountryCode.contains("+"))
            defaultCountryCode = ItineraryUtils.concatStrings("+", defaultCountryCode);
        String currentCode = getCountryCode();
        return currentCode.trim().equalsIgnoreCase(defaultCountryCode.trim());
    }

    /**
     * The error text is set in every case; isForce also moves focus to the number field and shows
     * the keyboard.
     */
    public void setError(boolean isForce, String errorMsg) {
        inputLayout.setError(errorMsg);
        if (isForce)
            setFocus(phoneNumberField);
    }

    /**
     * A static accessor through which the nested dialog reads the owner view's adapter.
     */
    public static DialCodeAdapter adapterOf(PhoneNumberView view) {
        return view.adapter;
    }

    /**
     * Gaining focus on the dial-code container opens the picker instead of keeping focus. One
     * dialog instance per view is reused, and it is shown only while it is neither visible nor
     * added.
     */
    public final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                try {
                    // Any exception from clearFocus is swallowed, so the picker still opens.
                    clearFocus();
                } catch (Exception e) {
                }

                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                if (countryDialog == null) {
                    countryDialog = new CountryFilterDialog();
                }
                if (!countryDialog.isVisible()) {
                    // Falls back to the application context when the view returns no context.
                    countryDialog.context = getContext();
                    if (countryDialog.context == null) {
                        countryDialog.context = AppController.getContext();
                    }
                    countryDialog.ownerView = ownerView;
                    countryDialog.setCallback(null);
                    // The isAdded check keeps the same fragment instance from being shown twice,
                    // which FragmentManager rejects with an exception.
                    if (!countryDialog.isAdded())
                        countryDialog.show(fragmentManager, "FilterCountryDialog");
                }
            }
        }
    };

    /**
     * Unlike the focus path, a tap also registers the host fragment as the result listener before
     * the picker opens.
     */
    public final OnClickListener countryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            setSelectedCountry(null);
            if (countryDialog == null) {
                countryDialog = new CountryFilterDialog();
            }
            if (fragment != null)
                countryDialog.attachListener(fragment);
            if (!countryDialog.isVisible()) {
                countryDialog.context = getContext();
                if (countryDialog.context == null) {
                    countryDialog.context = AppController.getContext();
                }
                countryDialog.ownerView = ownerView;
                countryDialog.setCallback(null);
                if (!countryDialog.isAdded())
                    countryDialog.show(fragmentManager, "FilterCountryDialog");
            }
        }
    };

    public PhoneNumberView ownerView;

    /**
     * After a row is picked it is called with true and the owner view's hint.
     */
    public interface FilterResultListener {
        void onResult(boolean isForce, String hint);
    }

    /**
     * The picker for dial codes. context and ownerView are plain fields that the owner view sets
     * before show; they are not saved, which is why onCreateView closes an instance that the
     * system rebuilds.
     */
    public static class CountryFilterDialog extends DialogFragment {

        public EditText filterEditText;
        public Context context;
        public FilterResultListener resultListener;
        public PhoneNumberView ownerView;


        public void attachListener(Fragment targetFragment) {
            if (targetFragment instanceof FilterResultListener) {
                resultListener = (FilterResultListener) targetFragment;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The style is set before the dialog exists; STYLE_NO_FRAME removes the default frame.
            setStyle(STYLE_NO_FRAME, R.style.AppTheme2);
            super.onCreate(savedInstanceState);
        }
        @Override
        public  Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            Window window = dialog.getWindow();
            if (window != null) {
                window.getAttributes().windowAnimations = android.R.style.Animation_Dialog;
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from API 21, hence the version
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            return dialog;
        }

        @Override
        public  void onResume() {
            // A reopened picker starts with an empty filter.
            filterEditText.setText("");
            super.onResume();
        }


        /**
         * Returns focus to the number field with the cursor at the end and shows the keyboard.
         * A dialog recreated by the system has no ownerView and only closes.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (ownerView != null) {
                getPhoneNumberField(ownerView).requestFocus();
                getPhoneNumberField(ownerView).setSelection(getPhoneNumberField(ownerView).getText().length());
                DialogHelper.showKeyboard(getPhoneNumberField(ownerView), getContext());
            }
            super.onDismiss(dialog);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // The window is pinned to the bottom at the width of the activity's decor view and
            // full height. Its DialogAnimation replaces the animation chosen in onCreateDialog.
            Window window = getDialog().getWindow();
            if (window != null && getActivity() != null) {
                window.setGravity(Gravity.BOTTOM);
                window.getAttributes().windowAnimations = R.style.DialogAnimation;
                window.setLayout(getActivity().getWindow().peekDecorView().getWidth(),
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
            // Recreated by the system (the phone turned), the dialog has no owner view: it closes,
            // and a tap on the dial code opens it again.
            if (ownerView == null) {
                dismissAllowingStateLoss();
                return null;
            }

            // Views are built with the context field set by the owner view, not with getContext().
            LinearLayout rel = new LinearLayout(context);
            rel.setOrientation(LinearLayout.VERTICAL);

            rel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            rel.setBackgroundColor(DialogHelper.getColorById(R.color.text_white));

            filterEditText = new EditText(context);
            filterEditText.setLines(1);
            filterEditText.setSingleLine(true);
            // Returning true consumes Enter presses, so that key does nothing in the filter field.
            filterEditText.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            });
            filterEditText.setId(R.id.airport_widget_filterTextView);
            filterEditText.setHint(R.string.CountryCode);

            // Typed text is upper-cased by AllCaps plus the helper filter.
            filterEditText.setFilters(new InputFilter[] {
                    new InputFilter.AllCaps(), DialogHelper.createUpperFilter()});

            RelativeLayout.LayoutParams filterparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            filterEditText.setLayoutParams(filterparam);

            rel.addView(filterEditText);

            /* ListView and it's attributes */
            ListView myList = new ListView(context);
            myList.setId(R.id.airport_widget_list);

            View emptyStateView = layoutInflater.inflate(R.layout.list_empty_state,container);
            // The empty-state layout goes inside rel, so the lookup on rel below finds emptyState
            // for setEmptyView.
            rel.addView(emptyStateView);
            myList.setEmptyView(rel.findViewById(R.id.emptyState));

            myList.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            myList.setBackgroundColor(DialogHelper.getColorById(R.color.text_white));

            filterEditText.addTextChangedListener(new DialCodeTextWatcher(this));

            // The list shows the owner view's adapter, which is either built in initView from the
            // AppConfig dial codes or set through setAdapter.
            myList.setAdapter(adapterOf(ownerView));
            myList.setSelector(R.drawable.abc_list_selector_holo_dark);
            myList.setOnItemClickListener((parent, view, position, id) -> {
                // The item is taken by position from the list's own adapter, so it matches the row
                // as it is currently listed.
                DialCodeNumber country = (DialCodeNumber) parent.getAdapter().getItem(position);
                ownerView.setSelectedCountry(country);
                // A listener exists only if a tap with a suitable fragment attached one earlier.
                if (resultListener != null)
                    resultListener.onResult(true, getHint(ownerView));
                // Dismissing runs onDismiss, which returns focus and the keyboard to the number
                // field.
                getDialog().dismiss();
            });
            rel.addView(myList);


            filterEditText.clearFocus();

            return rel;
        }
        public void setCallback(DialogCallback callback) {
        }
    }
    public interface DialogCallback {
    }

    /**
     * Opens the picker the same way a tap does, but only if autoEnable attached the click
     * listener.
     */
    public void performCountryClick() {
        countryCodeContainer.performClick();
    }
}
