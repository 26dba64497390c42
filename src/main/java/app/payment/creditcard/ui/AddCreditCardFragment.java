/*
 * Collects a new payment card in a form, with camera scanning, a month-and-year expiry picker and
 * billing contact fields, and either stores the card in the user's profile behind a keychain
 * password or hands it straight to the payment screen for one use. onCreate reads the fragment
 * arguments first, and onCreateView then binds the views, loads the stored cards from the
 * profile's traveler info and creates the presenter, so the two must run in that order. A tap on
 * the save button or the save menu item goes through onSaveClicked. That method either opens the
 * keychain password dialog via saveCreditCard or builds a one-time card for PaymentFragment. The
 * card list is shared with the profile, and addCard writes it back there. The saved flag tells
 * onBackPressed whether to warn about discarding the form.
 */
package app.payment.creditcard.ui;

import app.AppFragment;
import app.BookingHelper;
import app.KeyChainDialogClickListener;
import app.KeyChainHelper;
import app.callback.CardCallback;
import app.booking.payment2.PaymentFlowListener;
import app.booking.payment2.PaymentFragment;
import app.booking.tasks.DialogHelper;
import app.booking.support.TravelUtils;
import app.widgets.pickers.DatePickerDialogCompat;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.CountryWidget;
import aero.developer.itravel.foo.customviews.creditcardcustomview.CreditCardEditText;
import aero.developer.itravel.foo.objects.Country;
import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;
import aero.developer.itravel.foo.objects.TravelerInfo;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.Passenger;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.material.textfield.TextInputLayout;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddCreditCardFragment extends AppFragment implements ActivityCompat.OnRequestPermissionsResultCallback, CreditCardFormContract, CardCallback {
    /**
     * The billing fields are public so the presenter and the other helpers built in onCreateView
     * can read and mark them through this fragment.
     */
    public EditText postCodeField;
    public EditText addressField;
    public EditText cityField;
    public EditText stateField;
    public EditText emailField;
    public CountryWidget countryWidget;

    public CheckBox saveCardCheckBox;
    public CreditCardEditText cardNumberField;
    public EditText securityCodeField;
    public EditText fullNameField;
    public EditText expireDateField;
    public TextInputLayout cardNumberLayout;
    public TextInputLayout securityCodeLayout;
    public TextInputLayout expireDateLayout;
    public TextInputLayout fullNameLayout;
    public TextInputLayout addressLayout;
    public TextInputLayout cityLayout;
    public TextInputLayout stateLayout;
    public TextInputLayout postCodeLayout;
    public TextInputLayout emailLayout;
    public TextView countryErrorView;
    /**
     * The name prefilled from the main user, such as "JOHN SMITH"; stays empty when there is no
     * main user or first name.
     */
    public String defaultName = "";
    /**
     * Set once the card has been stored or handed on, or the user agreed to discard it; while
     * false, onBackPressed asks before leaving a form with changes.
     */
    public boolean saved = false;
    /**
     * The date chosen in the picker, kept so the picker reopens on that month and year; scan
     * results fill only the text field and leave this unchanged.
     */
    public Date expiryDate = null;
    /**
     * addMode makes onBackPressed pop one more back stack entry when no cards are stored;
     * useWithoutSaving shows the save checkbox so the card can be used without storing it.
     */
    public boolean addMode, useWithoutSaving = false;
    public LinearLayout additionalInfoContainer;
    /**
     * Card types the presenter may accept, read from the "validCreditCards" argument; onCreate
     * replaces a missing list with an empty one.
     */
    public ArrayList<String> validCreditCards;
    public CreditCardFormPresenter presenter;
    public PaymentFlowListener listener;
    public DatePickerDialog expiryDatePickerDialog;
    public String cardType;
    /**
     * Cards already in the profile; saveCreditCard takes the last one's key and checks this list
     * for duplicates, and removeCards and addCard change it.
     */
    public List<CreditCardPaymentInfo> creditCards = new ArrayList<>();
    /**
     * Payment method code from the "methods" argument; 0 gives the generic card title, 7 means
     * debit card, and any other value gives the credit card title.
     */
    public int paymentMethods = 0;
    public String getPostCode() {
        return postCodeField.getText().toString();
    }
    public String getState() {
        return stateField.getText().toString();
    }
    /**
     * Opens the country picker and raises the keyboard.
     */
    public void selectCountry() {
        countryWidget.performClick();
        DialogHelper.showKeyboard(countryWidget, this.getContext());
    }

    /**
     * Stores the form's card behind the keychain. It stops early if the presenter builds no card,
     * if the card type is not allowed, or if too many keychain attempts have failed. A card
     * already in the list goes to the repeated-card dialog instead of the password dialog.
     */
    public final void saveCreditCard() {
        CreditCardPaymentInfo newCard = presenter.createPaymentInfo(cardType);
        if (newCard == null) {
            return;
        }

        DialogHelper.hideKeyboard(this.getContext());
        if (!presenter.validateAllowedCard(newCard)) {
            return;
        }
        // Each new card gets the key one above the last stored card's key, with a floor of 11.
        // With no cards: 0 is raised to 10 and becomes 11. Last key 5: raised to 10 and becomes
        // 11. Last key 12: becomes 13.
        int keyForDataSafe = 0;
        //if creditCards has any items this => last item .
        if (!creditCards.isEmpty()) {
            keyForDataSafe = creditCards.get(creditCards.size() - 1).getKeyForDataSafe();
        }
        // Keys below 10 are never handed out.
        if (keyForDataSafe < 10) {
            keyForDataSafe = 10;
        }
        keyForDataSafe = keyForDataSafe + 1;
        newCard.setKeyForDataSafe(keyForDataSafe);

        // Set the card type for debit card payments
        if (paymentMethods == 7) {
            // Inside this branch paymentMethods is 7, so the ternary always yields "DEBIT_CARD";
            // other method codes leave the type as createPaymentInfo set it.
            String creditCardType = paymentMethods == 6 ? "CREDIT_CARD" : paymentMethods == 7 ? "DEBIT_CARD" : null;
            newCard.setType(creditCardType);
        }

        // This visible entry goes to the keychain together with the secure card number below; both
        // are passed to the click listener and to the repeated-card dialog.
        String cardToKeychain = newCard.getVisibleUserInfoFormat();
        // The secure entry is the card number, which is trimmed but keeps any inner spaces. The CVV
        // is not stored.
        String cardToSecureKeychain = getCardNumber();

        if (KeyChainHelper.hasExceededAttempts()) {
            KeyChainHelper.showTooManyAttemptsDialog(AppController.getContext(), null);
            return;
        }

        CreditCardPaymentInfo repeatedCard = null;

        // A card counts as repeated when both its MMyyyy expiry and its card number equal the new
        // card's; the first match in list order is used.
        if (creditCards != null && !creditCards.isEmpty()) {
            for (int i = 0; i < creditCards.size(); i++) {
                CreditCardPaymentInfo card = creditCards.get(i);

                if (card.getexpireDate_MMyyyy().equals(newCard.getexpireDate_MMyyyy()) && card.getCardNumber().equals(newCard.getCardNumber())) {
                    repeatedCard = card;
                    break;
                }
            }
        }

        if (repeatedCard == null) {
            // The keychain entry is named by the new card's numeric key, for example "13".
            final String keyChainKey = "" + newCard.getKeyForDataSafe();
            final String pass = cardToSecureKeychain;

            Context theContext = getContext();

            // Create the password dialog.
            final AlertDialog.Builder builder = KeyChainHelper.createBaseDialogBuilder(theContext);

            LayoutInflater inflater = (LayoutInflater) theContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View dialogView = inflater.inflate(R.layout.keychainpass_dialog, null);

            builder.setView(dialogView);
            final EditText keyChainPassword = (EditText) dialogView.findViewById(R.id.KeyChainPassword);
            final EditText keyChainPasswordConfirm = (EditText) dialogView.findViewById(R.id.KeyChainPasswordConfirm);

            // Giving each field its own copy of the background drawable lets an error tint on one
            // field leave the other untouched when the drawable state is shared.
            keyChainPassword.setBackground(keyChainPassword.getBackground().getConstantState().newDrawable());
            keyChainPasswordConfirm.setBackground(keyChainPasswordConfirm.getBackground().getConstantState().newDrawable());

            final TextView passwordText = (TextView) dialogView.findViewById(R.id.textView1);
            final TextInputLayout input_layout_keychainpass = (TextInputLayout) dialogView.findViewById(R.id.input_layout_keychainpass);
            final TextInputLayout input_layout_keychainpass_confirm = (TextInputLayout) dialogView.findViewById(R.id.input_layout_keychainpass_confirm);

            builder.setCancelable(false);
            // The placeholder click handler is replaced below once the dialog is shown.
            // AlertDialog buttons exist only after show(), and a listener set directly on the
            // button stops the dialog from closing by itself, so it stays open until the password
            // passes KeyChainDialogClickListener's checks.
            builder.setPositiveButton(R.string.paymentinfov2__Continue, KeyChainHelper::ignoreDialogClick);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);

            // With no keychain yet, the dialog asks for a new password twice; otherwise a single
            // field unlocks the existing keychain.
            if ((KeyChainHelper.keyChainExists()) == false) {
                keyChainPasswordConfirm.setVisibility(View.VISIBLE);
                input_layout_keychainpass_confirm.setVisibility(View.VISIBLE);
                passwordText.setText(theContext.getString(R.string.paymentinfov2__KeyChainPassInfo_create));
                dialog.setTitle(R.string.paymentinfov2__KeyStoreDialogTitle_create);
            } else {
                keyChainPasswordConfirm.setVisibility(View.GONE);
                input_layout_keychainpass_confirm.setVisibility(View.GONE);
                passwordText.setText(theContext.getString(R.string.paymentinfov2__KeyChainPassInfo));
                dialog.setTitle(R.string.paymentinfov2__KeyStoreDialogTitle);
            }

            dialog.show();

            Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

            okButton.setOnClickListener(new KeyChainDialogClickListener(input_layout_keychainpass, input_layout_keychainpass_confirm, keyChainPassword, keyChainPasswordConfirm, theContext,
                cardToKeychain, keyChainKey, pass, this, newCard, dialog));

            AppFragment.showKeyboard(keyChainPassword, theContext);
        } else {
            // If users enter same credit card again.
            KeyChainHelper.showRepeatedCardDialog(this.getContext(), this, cardToSecureKeychain, newCard, repeatedCard);
        }
    }

    /**
     * Chooses how the card leaves the form. If the save checkbox is ticked or hidden, the card is
     * stored through saveCreditCard. Otherwise a one-time card is handed to the payment screen
     * without touching the keychain or the profile.
     */
    public final void onSaveClicked() {

        if (saveCardCheckBox.isChecked() || (saveCardCheckBox.getVisibility() == View.GONE)) {
            // The storage permission is requested only when it is not the first run, the device is
            // on API 23 or later, the permission is not granted and no keychain file exists yet.
            // The answer arrives in onRequestPermissionsResult under request code 0.
            if (TravelUtils.isFirstRun() == false && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppController.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && KeyChainHelper.getKeyChainFile().exists() == false) {
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permissions, 0);
            } else {
                saveCreditCard();
            }
        } else {
            CreditCardPaymentInfo info = presenter.createPaymentInfo(cardType);
            if (info == null) {
                return;
            }

            if (!presenter.validateAllowedCard(info)) {
                return;
            }

            // The clone carries the card number with all spaces removed, so "4111 1111" becomes
            // "41111111", and the CVV. The original info is passed next to it as the card to
            // display.
            CreditCardPaymentInfo cardWeb = info.clone();
            cardWeb.setCardNumber(getCardNumber().replace(" ", ""));
            cardWeb.setCcv(getSecurityCode());
            // The listener is cast to PaymentFragment, so any other PaymentFlowListener here throws
            // ClassCastException.
            if (listener != null) {
                ((PaymentFragment) listener).addSavedCard(cardWeb, info);
            }
            // Set before popping so the unsaved-changes check in onBackPressed does not fire.
            saved = true;
            hideKeyboardAndPop(AddCreditCardFragment.this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resizing the window for the keyboard keeps the lower billing fields reachable while
        // typing.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // A missing traveler record is replaced by a fresh one, and a null card list by an empty
        // one, so the rest of the fragment can use creditCards without null checks.
        TravelerInfo traveler = UserProfile.getInstance().getTravelerInfo();
        if (traveler == null) {
            traveler = new TravelerInfo();
        }

        creditCards = traveler.getCreditCards();

        if (creditCards == null) {
            this.creditCards = new ArrayList<CreditCardPaymentInfo>();
        }

        View view = inflater.inflate(R.layout.paymentinfo_add, container, false);
        TextView addPaymentText = view.findViewById(R.id.add_payment_text);


        if (paymentMethods == 0) {
            addPaymentText.setText(R.string.new_payment_card);
        } else {
            if (paymentMethods == 7) {
                addPaymentText.setText(R.string.new_debit_card);
            } else {
                addPaymentText.setText(R.string.booking__new_credit_card);
            }
        }

        cardNumberField = view.findViewById(R.id.CC_Number);
        securityCodeField = view.findViewById(R.id.SecurityCode);
        fullNameField = view.findViewById(R.id.fullName);
        expireDateField = view.findViewById(R.id.ExpireDate);

        cardNumberLayout = view.findViewById(R.id.input_layout_CCNumber);
        securityCodeLayout = view.findViewById(R.id.input_layout_SecurityCode);
        expireDateLayout = view.findViewById(R.id.input_layout_ExpireDate);
        fullNameLayout = view.findViewById(R.id.input_layout_fullname);
        additionalInfoContainer = view.findViewById(R.id.additional_info_container);

        countryWidget = view.findViewById(R.id.country);
        countryErrorView = view.findViewById(R.id.country_error);
        countryWidget.setFragment(this);

        addressLayout = view.findViewById(R.id.input_layout_address);
        cityLayout = view.findViewById(R.id.input_layout_city);
        stateLayout = view.findViewById(R.id.input_layout_state);
        postCodeLayout = view.findViewById(R.id.input_layout_post_code);
        emailLayout = view.findViewById(R.id.input_layout_email);
        addressField = view.findViewById(R.id.address_field);
        cityField = view.findViewById(R.id.city_field);
        stateField = view.findViewById(R.id.state_field);
        postCodeField = view.findViewById(R.id.post_code_field);
        emailField = view.findViewById(R.id.email_field);
        TextView header = view.findViewById(R.id.headerText);
        Passenger mainUser = UserProfile.getInstance().getMainUser();
        // Prefills the billing email only when the main user has a non-empty one.
        if (mainUser != null && mainUser.getEmail() != null && !mainUser.getEmail().isEmpty()) {
            emailField.setText(mainUser.getEmail());
        }

        if (TravelUtils.isAirlineAI()) {
            header.setVisibility(View.VISIBLE);
        } else {
            header.setVisibility(View.GONE);
        }
        // The keyboard's Next action on the post code opens the country picker, which is the next
        // input in the form.
        postCodeField.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_NEXT) {
                countryWidget.performClick();
                countryWidget.requestFocus();
                return true;
            }
            return false;
        });
        saveCardCheckBox = view.findViewById(R.id.checkToSaveCreditCard);

        FrameLayout checkboxFrame = view.findViewById(R.id.fl_checkbox_save_or_use);
        TextView scanButton = view.findViewById(R.id.scan);
        TextView saveCardButton = view.findViewById(R.id.save_credit_card);

        // Lets the card number field report back to this fragment through the callback interfaces
        // it implements.
        cardNumberField.setDataView(this);

        cardNumberField.setBackground(cardNumberField.getBackground().getConstantState().newDrawable());
        securityCodeField.setBackground(securityCodeField.getBackground().getConstantState().newDrawable());
        fullNameField.setBackground(fullNameField.getBackground().getConstantState().newDrawable());
        expireDateField.setBackground(expireDateField.getBackground().getConstantState().newDrawable());
        // Card numbers and dates are forced left-to-right and start-aligned so digit groups keep
        // their order in right-to-left locales.
        cardNumberField.setTextDirection(View.TEXT_DIRECTION_LTR);
        expireDateField.setGravity(Gravity.START);
        cardNumberField.setGravity(Gravity.START);
        // Without a key listener the expiry field cannot be typed into; its value comes only from
        // the picker below or from a scan.
        expireDateField.setKeyListener(null);

        // Opens a month-and-year picker. The keyboard is hidden in a posted task so it runs after
        // the current click has been handled.
        expireDateField.setOnClickListener(cardListener -> {
            Handler handler = new Handler();
            handler.post(() -> hideKeyboard(getContext()));

            // A new picker is built only when none is on screen; the focus listener below also
            // triggers this click, and this check keeps a second dialog from stacking on the
            // first.
            if (expiryDatePickerDialog == null || (expiryDatePickerDialog != null && !expiryDatePickerDialog.isShowing())) {
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                if (expiryDate != null) {
                    c.setTime(expiryDate);
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                }

                // The Time month is zero-based like the picker's, so picking March 2027 stores a
                // date in March 2027 and shows "03/2027". After a 300 ms delay, focus and the
                // keyboard move on to the security code.
                DatePickerDialog.OnDateSetListener mDateSetListener = (view1, y, m, d) -> {
                    Time theDate = new Time();
                    theDate.set(d, m, y);
                    long millis = theDate.toMillis(true);
                    expiryDate = new Date(millis);

                    String formatedDate = TravelUtils.formatDateInAppLocale(expiryDate, "MM/yyyy");
                    expireDateField.setText(formatedDate);

                    new Handler().postDelayed(() -> {
                        securityCodeField.requestFocusFromTouch();
                        DialogHelper.showKeyboard(securityCodeField, this.getContext());                    },300);
                };

                int dialogCustomStyle = android.R.style.Theme_Holo_Light_Dialog;

                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this.getContext(), dialogCustomStyle);

                // The picker opens on day 1 of the stored month and year, or of the current month
                // when nothing was picked yet.
                expiryDatePickerDialog = new DatePickerDialogCompat(contextThemeWrapper, mDateSetListener, year, month, 1);

                expiryDatePickerDialog.setTitle("");
                expiryDatePickerDialog.show();

                // The DatePicker is searched for in the shown dialog's view tree, because its
                // inner day spinner must be hidden after show().
                final DatePicker datePickerInstance = findDatePicker((ViewGroup) expiryDatePickerDialog.getWindow().getDecorView());

                // Hide the day column so only month and year can be picked
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The framework's "day" view id is looked up at runtime; a result of 0 means
                    // it was not found, and the day column then stays visible.
                    int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
                    if (daySpinnerId != 0) {
                        if (datePickerInstance != null) {
                            View daySpinner = datePickerInstance.findViewById(daySpinnerId);
                            if (daySpinner != null) {
                                daySpinner.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (datePickerInstance != null) {
                    try {
                        // On older versions the day spinner is reached through the picker's
                        // private fields by reflection. If that fails, the listener returns and
                        // the dialog stays open with its day column.
                        Field[] pickerFields = datePickerInstance.getClass().getDeclaredFields();

                        for (Field pickerField : pickerFields) {
                            if (pickerField.getName().equals("mDayPicker") || pickerField.getName().equals("mDaySpinner")) {
                                pickerField.setAccessible(true);
                                Object dayPicker = pickerField.get(datePickerInstance);
                                ((View) dayPicker).setVisibility(View.GONE);
                            }
                        }
                    } catch (SecurityException | IllegalArgumentException | IllegalAccessException e) {
                        return;
                    }
                }
            }
        });

        // Starts the card scanner, which requires an expiry and skips manual entry, CVV and postal
        // code. Results come back in onActivityResult.
        scanButton.setOnClickListener(cardListener -> {

            //Build intent
            Intent scanIntent = new Intent(AppController.getContext()
                .getApplicationContext(), CardIOActivity.class);

            //Show configuration
            scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
            scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
            scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
            scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
            scanIntent.putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, true);

            BookingHelper.trackScreen(getActivity(), R.string.PAYMENTS_SCAN);

            //Start the scanner
            startActivityForResult(scanIntent, 100);
        });

        // Clears any error from earlier use so the form opens without error marks.
        cardNumberLayout.setError("");
        securityCodeLayout.setError("");
        expireDateLayout.setError("");
        fullNameLayout.setError("");

        cardNumberLayout.setErrorEnabled(false);
        securityCodeLayout.setErrorEnabled(false);
        expireDateLayout.setErrorEnabled(false);
        fullNameLayout.setErrorEnabled(false);

        cardNumberLayout.refreshDrawableState();
        securityCodeLayout.refreshDrawableState();
        expireDateLayout.refreshDrawableState();
        fullNameLayout.refreshDrawableState();

        cardNumberField.setText("");
        fullNameField.setText("");
        expireDateField.setText("");
        securityCodeField.setText("");
        // Turns the name into capitals as it is typed, and the prefilled default below goes
        // through the same filter.
        fullNameField.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        cardNumberField.setRawInputType(Configuration.KEYBOARD_12KEY);
        securityCodeField.setRawInputType(Configuration.KEYBOARD_12KEY);

        // Focusing the expiry field, for example by moving on from the previous field, opens the
        // picker just as a tap does.
        expireDateField.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                expireDateField.performClick();
            }
        });

        Passenger mainGuest = UserProfile.getInstance().getMainUser();
        if (mainGuest != null && mainGuest.getFirstName() != null) {
            // onBackPressed compares the name field with this value, ignoring case, to decide
            // whether the name was changed.
            this.defaultName = mainGuest.getFirstName() + " " + mainGuest.getLastName();
            fullNameField.setText(defaultName);
        }

        // When the card may be used without saving, the checkbox is shown and ticked, so storing
        // it stays the default. Otherwise it is hidden, and onSaveClicked then always stores the
        // card.
        if (useWithoutSaving) {
            checkboxFrame.setVisibility(View.VISIBLE);
            saveCardCheckBox.setVisibility(View.VISIBLE);
            saveCardCheckBox.setChecked(true);
        } else {
            checkboxFrame.setVisibility(View.GONE);
            saveCardCheckBox.setVisibility(View.GONE);
        }

        // The button and the save menu item both go through onSaveClicked.
        saveCardButton.setOnClickListener((credit -> {
            onSaveClicked();
        }));
        // Created last, after all views are bound and onCreate has made validCreditCards non-null.
        presenter = new CreditCardFormPresenter(getContext(), this, validCreditCards);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate, and a missing or null card type list
        // becomes an empty list, because onCreateView passes it to the presenter.
        Bundle args = getArguments();
        if (args != null) {
            try {
                if (args.containsKey("add")) {
                    addMode = args.getBoolean("add");
                }
            } catch (Exception ex) {
            }

            if (args.containsKey("useWithoutSaving")) {
                useWithoutSaving = args.getBoolean("useWithoutSaving");
            }

            if (args.containsKey("validCreditCards")) {
                validCreditCards = args.getStringArrayList("validCreditCards");
            }
        }
        if (validCreditCards == null) {
            validCreditCards = new ArrayList<String>();
        }

        super.onCreate(savedInstanceState);

        // A missing "methods" key gives 0, which selects the generic card title.
        paymentMethods = getArguments().getInt("methods");
    }

    /**
     * Maestro cards hide and disable both the expiry and the security code fields. Other types
     * turn them back on, taking a default key listener from a throwaway EditText. When the
     * fragment is detached, the application context is used for that EditText.
     */
    public void setCardType(String cardType) {
        this.cardType = cardType;

        Context ctx = this.getContext() == null ? AppController.getContext() : this.getContext();

        if ("Maestro".equals(cardType)) {
            expireDateField.setFocusable(false);
            expireDateField.setEnabled(false);
            expireDateField.setCursorVisible(false);
            expireDateField.setKeyListener(null);
            expireDateField.setVisibility(View.GONE);
            securityCodeField.setVisibility(View.GONE);
            securityCodeField.setFocusable(false);
            securityCodeField.setEnabled(false);
            securityCodeField.setCursorVisible(false);
            securityCodeField.setKeyListener(null);
        } else {
            expireDateField.setFocusable(true);
            expireDateField.setEnabled(true);
            expireDateField.setFocusableInTouchMode(true);
            expireDateField.setCursorVisible(true);
            expireDateField.setKeyListener(new EditText(ctx).getKeyListener());
            expireDateField.setVisibility(View.VISIBLE);
            securityCodeField.setVisibility(View.VISIBLE);
            securityCodeField.setFocusable(true);
            securityCodeField.setFocusableInTouchMode(true);
            securityCodeField.setEnabled(true);
            securityCodeField.setCursorVisible(true);
            securityCodeField.setKeyListener(new EditText(ctx).getKeyListener());
            securityCodeField.setRawInputType(Configuration.KEYBOARD_12KEY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the screen view and sets the title each time the fragment returns to the front.
        BookingHelper.trackScreen(this.getActivity(), R.string.PAYMENTS_MANAGE);
        if (this.getActivity() != null) {
            this.getActivity().setTitle(getString(R.string.profilev2__add_payment_card_text));
        }
    }

    /**
     * Only request code 0, the storage request from onSaveClicked, is handled. saveCreditCard runs
     * after the answer whatever grantResults holds.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request permission to write external
            case 0: {
                saveCreditCard();
                break;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Counts the form as changed if the card number, CVV or expiry holds any text. It also
        // counts the name differing from defaultName apart from case, or the presenter reporting
        // new contact details. A changed form that is not yet saved shows the discard dialog, and
        // false is returned so the back press is held.
        if (!saved && (!TextUtils.isEmpty(this.getCardNumber()) || !TextUtils.isEmpty(this.getSecurityCode()) || !TextUtils.isEmpty(this.expireDateField.getText().toString().trim()) || this.getFullName() == null || !this.getFullName().equalsIgnoreCase(this.defaultName) || this.presenter.hasNewContactInfo())) {
            //show warning dialog
            ContextThemeWrapper parentCtx = new ContextThemeWrapper(this.getContext(), R.style.AppTheme2);
            AlertDialog.Builder builder = new AlertDialog.Builder(parentCtx);
            builder.setTitle(DialogHelper.getStringById(R.string.profilev2__not_saved_discard));
            builder.setMessage(getString(R.string.profilev2__are_you_sure_discard));
            // Confirming sets saved and calls the activity's back press again; this method is then
            // entered once more and goes past the warning.
            builder.setPositiveButton(getString(R.string.profilev2__onbackdialog_yes), (dialog, i) -> {
                saved = true;
                dialog.dismiss();
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            });
            builder.setNegativeButton(getString(R.string.dialog__cancel), (dialog, i) -> {
                saved = false;
                dialog.dismiss();
            });
            builder.show();
            return false;
        }

        // In add mode, if the profile still has no stored cards, one more back stack entry is
        // popped, so the screen behind that was waiting for a card closes as well.
        if (addMode ) {
            TravelerInfo traveler = UserProfile.getInstance().getTravelerInfo();
            if (traveler == null) {
                traveler = new TravelerInfo();
            }

            creditCards = traveler.getCreditCards();

            if (this.getActivity() != null && (this.creditCards == null || this.creditCards.isEmpty())) {
                this.getActivity().getSupportFragmentManager().popBackStack();
            }
        }

        return true;
    }

    public void clearCardNumberError() {
        cardNumberLayout.setError("");
        cardNumberLayout.setErrorEnabled(false);
        cardNumberLayout.refreshDrawableState();
    }

    public String getAddress() {
        return addressField.getText().toString();
    }

    public String getCity() {
        return cityField.getText().toString();
    }

    public Country getCountry() {     return countryWidget.getSelectedCountry();   }

    /**
     * Trimmed at both ends with inner spaces kept; onSaveClicked strips those spaces for the
     * one-time card.
     */
    public String getCardNumber() {
        return cardNumberField.getText().toString().trim();
    }

    public String getSecurityCode() {
        return securityCodeField.getText().toString();
    }

    public String getEmail() {
        return emailField.getText().toString();
    }

    public String getFullName() {
        return fullNameField.getText().toString().trim();
    }

    /**
     * The request code is not checked; any result carrying a card scan extra fills the form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        //Ignore any results without scan data
        if (data == null || !data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT))
            return;

        //Get scan result
        CreditCard creditCard = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

        //And add the credit card details from the result to the form
        cardNumberField.setText(creditCard.getFormattedCardNumber());
        if (creditCard.isExpiryValid()) {
            // One-digit months get a leading zero, so month 3 of year 2027 gives "03/2027", which
            // is then turned into Western digits.
            String item = new StringBuilder("").append(creditCard.expiryMonth).toString();

            if (creditCard.expiryMonth < 10) {
                item = new StringBuilder("0").append(creditCard.expiryMonth).toString();
            }
            expireDateField.setText(TravelUtils.toWesternDigits(new StringBuilder().append(item).append("/").append(creditCard.expiryYear).toString()));
        }
    }

    /**
     * Depth-first search that returns the first DatePicker in view order, or null when the group
     * is null or holds none.
     */
    public final DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);

                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);

                    if (result != null) {
                        return result;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.creditcard_add_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always returns false, whichever item was picked.
        if (item.getItemId() == R.id.save) {
            onSaveClicked();
        }

        return false;
    }

    /**
     * Dismisses the dialog, drops the stored cards at the given list indices, then stores the new
     * card through the keychain. The indices are removed from the last entry of unlockedKeys back
     * to the first. With ascending indices such as [1, 3], index 3 goes before 1, so no removal
     * shifts the index still waiting.
     */
    public void removeCards(ArrayList<Integer> unlockedKeys, char[] pass, String cardToKeychain, String cardToSecureKeychain, CreditCardPaymentInfo newCard, DialogInterface dialog, int id) {
        dialog.dismiss();
        if (!unlockedKeys.isEmpty()) {
            for (int index = unlockedKeys.size() - 1; index >= 0; index--) {
                String keyHolder = this.creditCards.get(unlockedKeys.get(index)).getServerName();

                // Each removed card's server name is passed to the keychain helper with the
                // password and the visible entry, before the card leaves the list.
                KeyChainHelper.isKeyChainValid(pass, cardToKeychain.toCharArray(), keyHolder.toCharArray());
                this.creditCards.remove((int) unlockedKeys.get(index));
            }
        }

        KeyChainHelper.unlockAndSubmitCard(pass, cardToKeychain, cardToSecureKeychain, this, "" + newCard.getKeyForDataSafe(), newCard);
    }

    /**
     * Static two-argument form that fits a dialog button's click handler.
     */
    public static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
    /**
     * Appends the stored card to the shared list and writes the list back into the profile's
     * traveler info. It then marks the form saved, closes it and tells the payment screen to reset
     * its selection.
     */
    public void addCard(CreditCardPaymentInfo card) {
        this.creditCards.add(card);
        TravelerInfo traveler = UserProfile.getInstance().getTravelerInfo();
        if (traveler == null) {
            traveler = new TravelerInfo();
        }
        traveler.setCreditCards(this.creditCards);
        UserProfile.getInstance().setTravelerInfo(traveler);

        saved = true;
        hideKeyboardAndPop(AddCreditCardFragment.this);
        if (listener != null) {
            ((PaymentFragment) listener).resetPaymentSelection();
        }
    }

    /**
     * Focus is cleared before it is requested again so the field goes through a fresh focus
     * change. The cursor is then placed after the last character.
     */
    public void focusFieldAtEnd(EditText editText) {
        editText.clearFocus();
        DialogHelper.showKeyboard(editText, this.getContext());
        editText.requestFocusFromTouch();
        editText.setSelection(editText.getText().length());
    }
}
