package app.passenger.form.validation;

import app.AppFragment;
import app.BookingHelper;
import app.ErrorReporter;
import app.list.adapters.FrequentFlyerAdapter;
import app.list.adapters.ItemArrayAdapter;
import app.ui.mainbutton.states.State;
import app.info.HtmlContentFragment;
import app.booking.tasks.DialogHelper;
import app.booking.passengers.PassengerManager;
import app.booking.passengers.PassengerListFragment;
import app.passenger.form.validation.AddressFieldsContract;
import app.passenger.form.validation.PassengerFormValidator;
import app.passenger.form.validation.FormValidationCallback;
import app.passenger.form.validation.SpecialServiceFragment;
import app.passenger.form.validation.TitleSelectedListener;
import app.passenger.form.validation.FrequentFlyerSelectedListener;
import app.callbacks.PassengerFormCallback;
import app.booking.support.TravelUtils;
import app.itinerary.util.ItineraryUtils;
import app.widgets.pickers.DatePickerDialogCompat;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.AppController;
import aero.developer.itravel.foo.customviews.CountryWidget;
import aero.developer.itravel.foo.customviews.phonenumberwidget.PhoneNumberView;
import aero.developer.itravel.foo.customviews.profile.countrystates.CountryStatesView;
import aero.developer.itravel.foo.fragments.bookv2.ListOfPassengersActivity;
import aero.developer.itravel.foo.objects.AllowedFFProgram;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.Company;
import aero.developer.itravel.foo.objects.Country;
import aero.developer.itravel.foo.objects.UserProfile;
import aero.developer.itravel.foo.objects.profile.AdditionalDoc;
import aero.developer.itravel.foo.objects.profile.DocumentInfo;
import aero.developer.itravel.foo.objects.profile.Passenger;
import aero.developer.itravel.foo.objects.profile.PassengerSelect;
import aero.developer.itravel.foo.passportscanner.ActivityPassportScanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormat;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang3.SerializationUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Provides fields for entering passenger information along with field validation and
 * automatically filling of travel document information using passport scanning.
 */
public class PassengerProfileFragment extends AppFragment implements CountryWidget.OnCountrySelectedListener,
		View.OnFocusChangeListener, AddressFieldsContract, TextWatcher,
		FormValidationCallback {

	// region Member variables
	/**
	 * The passenger list notified when a passenger is saved or deleted.
	 */
	public PassengerFormCallback callback;

	/**
	 * Of the four flags declared here only titleAutoSelect starts true. textWatchActive stays
	 * false until the end of onCreateView, and onResume turns it off again while it copies the
	 * passenger into the fields, so those programmatic setText calls do not run updateSaveButton.
	 */
	public boolean
	/**
	 * Indicates whether the selected title is compared when checking for unsaved changes.
	 */
	titleCheckEnabled,
	/**
	 * Cleared when a gender selection changes the selected title.
	 */
	titleAutoSelect = true,

	/**
	 * indicates whether text changes update the save button.
	 */
	textWatchActive,
	/**
	 * indicates the form should validate contact information when required.
	 */
	needContactInfo;
	/**
	 * The validator to use for form validation.
	 */
	public PassengerFormValidator presenter;
	/**
	 * The inflated form, kept while the fragment lives.
	 */
	public View rootView;
	/**
	 * updateSaveButton toggles saveButton's enabled state, clickability and text colour together,
	 * and onResume may relabel it for the continue flow; privacyInfoView is shown only when
	 * TravelUtils.isAirlineAI() is true.
	 */
	public TextView saveButton, privacyInfoView;
	/**
	 * stateView is given this fragment as its host in onCreateView; onStateSelected, which this
	 * fragment overrides, forwards a picked state to the validator's GST state check.
	 */
	public CountryStatesView stateView;
	/**
	 * Business contact fields. Their text watchers and their section are turned on only when
	 * TravelUtils.isAirlineAI() is true, and savePassenger copies them into a Company;
	 * gstinEditText is limited to 15 upper-case characters.
	 */
	public TextInputEditText gstinEditText, companyNameEditText, businessAddressLine1EditText, businessAddressLine2EditText,
			businessEmailEditText, businessMobileEditText, businessLandlineEditText, businessLandlineAreaEditText, businessCityEditText, businessZipEditText;

	/**
	 * the title spinner titles.
	 */
	public String[] titles;
	/**
	 * the title spinner adapter.
	 */
	public ItemArrayAdapter titleAdapter;
	/**
	 * The rest field text input widgets.
	 */
	public TextInputLayout  firstNameLayout, lastNameLayout,
		emailLayout, nationalIdLayout, loyaltyLayout, birthDateLayout, passportNumberLayout, expiryDateLayout,
		documentIdLayout, nationalIdExpireLayout,
		gstnLayout, companyNameLayout, businessAddressLine1Layout, businessAddressLine2Layout, businessEmailLayout,
		businessMobileLayout, businessLandlineLayout, businessLandlineAreaLayout, businessCityLayout, businessZipLayout;
	/**
	 * The national id fields are filled only from a logged user's additional document in
	 * onCreateView; their section is hidden there and in GST-only mode.
	 */
	public TextInputEditText nationalIdEditText;
	public TextInputEditText birthDateEditText;
	/**
	 * The passport expiry and birth date fields take no key input; their text changes only through
	 * the pickers, the scanner result or the fill code.
	 */
	public TextInputEditText passportExpiryEditText;
	public TextInputEditText nationalIdExpireEditText;
	public TextInputEditText passportNumberEditText;
	/**
	 * the rest field text views.
	 */
	public TextView stateErrorView, gstMandatoryTextView, documentNoteView, specialServicesTitleView, ssrTextView, titleErrorView, nationalityErrorView, nationalIdIssueCountryErrorView, nationalIdNationalityErrorView, hijriExpiryDateView;
	/**
	 * Section headers and titles; all of them except gstInfoHeaderView are hidden when only the
	 * GST fields are shown. onBackPressed compares company data only while gstInfoHeaderView is
	 * visible.
	 */
	public TextView contactInfoHeaderView, headerView,
		passengerIdTitleView, loyaltyTitleView, passengerInfoHeaderView, nationalIdHeaderView,
		issueCountryErrorView, nameHintTextView, gstInfoHeaderView;
	/**
	 * Tapping concessionaryInfoIcon opens an HtmlContentFragment; gstMandatoryIcon belongs to the
	 * business section and follows its visibility.
	 */
	public ImageView concessionaryInfoIcon, gstMandatoryIcon;
	/**
	 * The text of the name hint label.
	 */
	public String nameHintText;

	/**
	 * The scrollable fields container
	 */
	public ScrollView scrollView;
	/**
	 * The rest field widgets.
	 */
	public Spinner titleSpinner, loyaltySpinner;
	/**
	 * nothingRadio stands for no chosen gender; while it is checked isGenderUnspecified returns
	 * true and updateSaveButton keeps the save button disabled.
	 */
	public RadioButton maleRadio, femaleRadio, nothingRadio;
	/**
	 * Radio group: gender.
	 */
	public RadioGroup genderGroup;
	/**
	 * name fields.
	 */
	public EditText phoneNumberEditText;
	/**
	 * The three name fields force upper case as text is typed; savePassenger later strips accents,
	 * collapses spaces and capitalizes their values.
	 */
	public TextInputEditText givenNameEditText, surnameEditText, middleNameEditText;
	/**
	 * passenger fields: email, frequent flyer number, document id.
	 */
	public TextInputEditText emailEditText, frequentFlyerNumberEditText,
		documentIdEditText;
	/**
	 * phoneNumberView holds the passenger's dialling code and number; gstPhoneCodeView is shown
	 * only with the business section.
	 */
	public PhoneNumberView phoneNumberView, gstPhoneCodeView;
	/**
	 * The phone number put on hold while the special services screen is open.
	 */
	public String pendingPhoneNumber;
	/**
	 * The countries put on hold while the special services screen is open.
	 */
	public Country pendingNationality, pendingIssueCountry;
	/**
	 * The date pickers and the picked dates.
	 */
	public DatePickerDialogCompat birthDateDialog, expiryDateDialog;
	/**
	 * birthDate and expiryDate are the values savePassenger stores, formatted as "dd/MM/yyyy"; the
	 * edit texts only display them in TravelUtils.getDatePattern(), or as "yyyy/MM/dd" in
	 * right-to-left locales when filled from a stored passenger.
	 */
	public Date birthDate, expiryDate;
	/**
	 * views used to convey the nationality and issue country selections.
	 */
	public CountryWidget issueCountryWidget, nationalIdIssueCountryWidget, nationalIdNationalityWidget,
															nationalityWidget;
	/**
	 * The allowed frequent flyer programs.
	 */
	public List<AllowedFFProgram> ffPrograms;
	/**
	 * Index in the allowed program list of the first program flagged as the airline's own, or -1
	 * when there is none; onBackPressed treats this position as unchanged when the stored
	 * passenger has no program type.
	 */
	public int airlineNativeIndex;
	/**
	 * Parcelable passenger object received by the fragment when called
	 * through its interface.
	 */
	public Passenger passenger, originalPassenger;

	/**
	 * Of the flags declared here, addingNew, focusOnError, insertNew, unchanged,
	 * previousUnchanged, titleSet and firstLoad start true and the rest start false. onCreate
	 * clears insertNew and sets editMode when the arguments carry a passenger.
	 */
	public boolean
	/**
	 * Set when the form adds a new traveler rather than editing one.
	 */
	addingNew = true,
	/**
	 * When this flag is true (the default), the first field with an error takes the focus.
	 */
	focusOnError = true,
	/**
	 * When true the passenger is inserted on save, otherwise it is updated.
	 */
	insertNew = true,
	/**
	 * This flag is set when an existing passenger is edited.
	 */
	editMode,

	//Flags used to decide [Exit] or [Discard] when back pressed
	unchanged = true,
	/**
	 * if the value is true, dismiss the passenger form without popping up the discard dialog.
	 */
	discardConfirmed,
	deleteConfirmed,

	/**
	 * Shows the switch that copies the main user's contact details.
	 */
	mainUserToggleAllowed,

	/**
	 * Set when the passenger belongs to a logged in user.
	 */
	hasLoggedUser,

	/**
	 * Opens the passport scanner when the form is shown.
	 */
	openPassportScanner,
	/**
	 * Set when an activity result was received.
	 */
	scannerReturned,

	/**
	 * The unchanged flag stored while the special services screen is open.
	 */
	previousUnchanged = true,

	/**
	 * Set while returning from the special services screen.
	 */
	restoringState,
	/**
	 * Used by the title selection listener.
	 */
	titleSet = true,

	/**
	 * flag to state whether the page is being loaded for the first time.
	 */
	firstLoad = true,

	/**
	 * when true only gst related fields are shown and others are hidden.
	 */
	showOnlyGstFields;

	/**
	 * change the default screen title if true.
	 */
	public static final String CHANGE_SCREEN_TITLE = "changeScreenTitle";
	/**
	 * the custom screen title stored under.
	 */
	public static final String CUSTOM_SCREEN_TITLE = "customScreenTitle";

    /**
     * Toggling the switch on copies the main user's email, phone number and dialling code;
     * toggling it off empties both fields and resets the code to PhoneNumberView's default. Both
     * branches set text, so the text watcher marks the form changed and re-runs updateSaveButton.
     */
    public View.OnClickListener mainPassengerClickListener = v -> {
		if (this.mainPassengerSwitch.isChecked()){
			Passenger mainPassenger = UserProfile.getInstance().getMainUser();
			// The copy happens only when the main user exists and all three values are non-null;
			// if any is missing the switch stays on and the fields keep what they held.
			if(mainPassenger != null && mainPassenger.getEmail() != null && mainPassenger.getPhoneNumber() != null && mainPassenger.getPhoneCode() != null){
				emailEditText.setText(mainPassenger.getEmail());
				phoneNumberEditText.setText(mainPassenger.getPhoneNumber());
				phoneNumberView.setCountryCode(mainPassenger.getPhoneCode());
			}
		}
		else {
            // Turning the switch off clears the contact fields even if the user typed their own
            // values after switching it on.
            emailEditText.setText("");
			phoneNumberEditText.setText("");
			phoneNumberView.setCountryCode(PhoneNumberView.getDefaultPhoneCode());
		}
    };

    /**
     * Shown only when mainUserToggleAllowed is true; onResume sets its visibility and reattaches
     * mainPassengerClickListener on every resume.
     */
    public Switch mainPassengerSwitch;
	// endregion

	/** {@inheritDoc} */
	@Override
	public void onResume() {
		// Runs on every return to the form: it reads the arguments, locks fields for a logged-in
		// main user, opens the scanner or fills the fields on the first pass, restores held state,
		// sets the screen title and applies GST-only and switch visibility.
		super.onResume();
		// The app locale is applied before any string resource is read below, so the titles and
		// labels use it.
		TravelUtils.updateAppLocale();
		boolean validateWithoutFocus = false;
		Bundle bundle = getArguments();
		boolean focusDocId = false;
		boolean focusDob = false;

		if (bundle != null) {
			// The argument passenger is read again and replaced by a deep copy from
			// SerializationUtils.clone, so originalPassenger shares no objects with the passenger
			// the form edits; a missing "item" stays null.
			originalPassenger = bundle.getParcelable("item");
			originalPassenger = SerializationUtils.clone(originalPassenger);
			// These keys must match the ones the caller writes, including the exact spelling of
			// "NeedContactINfo"; each defaults to false when absent.
			showOnlyGstFields = bundle.getBoolean("showOnlyGstFields", false);
			validateWithoutFocus = bundle.getBoolean("forceValidationWithoutFocus", false);
			needContactInfo = bundle.getBoolean("NeedContactINfo", false);
			focusDocId = bundle.getBoolean("focusDocumentId", false);
			focusDob = bundle.getBoolean("focusOnDateOfBirth", false);
			// In the continue flow the save button is relabelled, and the form scrolls to the
			// passenger info header unless it is coming back from the special services screen.
			boolean confirmContinue = bundle.getBoolean("confirmcontinue", false);
			if(confirmContinue){
				saveButton.setText(getResources().getString(R.string.mytripsv2__fqtv_step_continue).toUpperCase());
				if(!restoringState) {
					// Posting defers the scroll until the view has been laid out, so getTop
					// returns the header's real position.
					scrollView.post(() -> scrollView.smoothScrollTo(0, passengerInfoHeaderView.getTop()));
				}
			}
		}

		// For a main user who is logged in, the frequent flyer number and program cannot be
		// changed; under the listed airline checks the given name and surname are locked as well.
		if((passenger != null) && ((passenger.isMainUser())&&TravelUtils.isMainUserLogged())){
			frequentFlyerNumberEditText.setFocusable(false);
			frequentFlyerNumberEditText.setEnabled(false);
			frequentFlyerNumberEditText.setCursorVisible(false);
			frequentFlyerNumberEditText.setKeyListener(null);

			loyaltySpinner.setClickable(false);
			loyaltySpinner.setEnabled(false);
			if (TravelUtils.isAirlineAI() || TravelUtils.isAirlineIA() || TravelUtils.isAirlineKB()) {
				givenNameEditText.setFocusable(false);
				givenNameEditText.setEnabled(false);
				givenNameEditText.setCursorVisible(false);
				givenNameEditText.setKeyListener(null);
				givenNameEditText.setClickable(false);
				givenNameEditText.setEnabled(false);

				surnameEditText.setFocusable(false);
				surnameEditText.setEnabled(false);
				surnameEditText.setCursorVisible(false);
				surnameEditText.setKeyListener(null);
				surnameEditText.setClickable(false);
				surnameEditText.setEnabled(false);
			}
		}

        // The hint shows on click only while firstLoad is still true, that is, during the first
        // onResume.
        givenNameEditText.setOnClickListener(v -> {
			if (firstLoad) {
				showNameHint();
			}
        });

		// The flag is cleared before the scanner starts so later resumes do not open it again. In
		// this pass the first-load fill below is skipped, and firstLoad is still cleared
		// afterwards, so names and contact data come from the scan result instead.
		if(openPassportScanner){
			openPassportScanner = false;
			BookingHelper.setBooleanPref("SET_ORIENTATION", true);
			Intent intent = new Intent(getContext(), ActivityPassportScanner.class);
			// 234 is the request code that onActivityResult checks before reading the scan values.
			startActivityForResult(intent, 234);
		}
		else{
			BookingHelper.trackScreen(getActivity(), R.string.PROFILE_MANAGE);
			/*
			 * if the passenger is already initialized by its modifying fragment,
			 * populate the input fields.
			 */
			if(firstLoad) {
				// The names, birth date, loyalty program and contact data are copied only when the
				// passenger has a first name; a passenger without one is handled as a new traveler
				// and addingNew is set.
				if(passenger != null){
					textWatchActive = false;
					if(passenger.getFirstName() != null){
						givenNameEditText.setText(passenger.getFirstName());
						middleNameEditText.setText(passenger.getMiddleName());
						surnameEditText.setText(passenger.getLastName());
						addingNew = false;
						if(passenger.getDateOfBirth() != null){
							// Stored birth dates use "dd/MM/yyyy". In right-to-left locales the
							// field shows the parsed date as "yyyy/MM/dd", so a stored
							// "05/03/1990" shows "1990/03/05"; otherwise the stored text is shown
							// unchanged.
							birthDate = TravelUtils.parseDateStrict(passenger.getDateOfBirth(), "dd/MM/yyyy");
							if(TravelUtils.isRightToLeft()){
								birthDateEditText.setText(TravelUtils.formatDate(birthDate, "yyyy/MM/dd"));
							}
							else {
								birthDateEditText.setText(passenger.getDateOfBirth());
							}
						}

						if(passenger.getProgramType() != null){
							// The validator maps the stored program type to its spinner position,
							// and the number is copied only when a program type exists.
							int position = presenter.findProgramIndex(passenger.getProgramType());
							loyaltySpinner.setSelection(position);
							frequentFlyerNumberEditText.setText(passenger.getProgramNumber());
						}
						if(passenger.getEmail() != null) {
							String email = passenger.getEmail();
							emailEditText.setText(email);
						}
						// Code and number are set only when non-empty, so the view keeps its
						// default dialling code when the passenger has none.
						if(!StringUtils.isEmpty(passenger.getPhoneCode())) {
							String phoneCode = passenger.getPhoneCode();
							phoneNumberView.setCountryCode(phoneCode);
						}
						if(!StringUtils.isEmpty(passenger.getPhoneNumber())) {
							String phoneNo = passenger.getPhoneNumber();
							phoneNumberView.setPhoneNumber(phoneNo);
						}
					}
					else {
						addingNew = true;
					}


					ssrTextView.setText(getSpecialServiceText());
					// The setText calls above reached afterTextChanged, which clears unchanged
					// regardless of textWatchActive, so the flag is reset here to mark the freshly
					// filled form as unedited.
					unchanged = true;
				}
				else {
					addingNew = true;
				}
				textWatchActive = true;

				// The simulated click reaches the given name click listener while firstLoad is
				// still true, so the name hint dialog opens for an empty given name when the hint
				// text is not blank.
				if (TravelUtils.isAirlineAI() && !nameHintText.trim().isEmpty() && TextUtils.isEmpty(givenNameEditText.getText())) {
					givenNameEditText.performClick();
				}

			}
		}
		// After this point later resumes skip the field fill and given name clicks no longer open
		// the name hint.
		firstLoad = false;

		// Set by the special services click handler: the unchanged flag saved then is restored,
		// the held countries and phone number are applied again and the special services text is
		// rebuilt from the passenger.
		if(restoringState) {
			unchanged = previousUnchanged;
			restoringState = false;
			// Countries are reapplied only when one was selected before the special services
			// screen opened, and both held values are cleared afterwards.
			if(pendingIssueCountry != null)
				issueCountryWidget.setSelectedCountry(pendingIssueCountry);
			if(pendingNationality != null)
				nationalityWidget.setSelectedCountry(pendingNationality);

			if(pendingPhoneNumber != null && !StringUtils.isEmpty(pendingPhoneNumber)){
				String pno = pendingPhoneNumber;
				phoneNumberView.setPhoneNumber(pno);
			}
			if(passenger != null) ssrTextView.setText(getSpecialServiceText());

			pendingIssueCountry = null;
			pendingNationality = null;

		}

		// When hosted by ListOfPassengersActivity, its header container is emptied and its own
		// header restored.
		if (getActivity() instanceof ListOfPassengersActivity) {
			ListOfPassengersActivity listOfPassengersActivity = (ListOfPassengersActivity)getActivity();
			listOfPassengersActivity.getHeaderContainer().removeAllViews();
			listOfPassengersActivity.restoreHeader();
		}

		// A returned scan, including a cancelled one, makes the next save insert a new passenger
		// instead of updating.
		if(scannerReturned)
			insertNew = true;

			// The switch is allowed for a passenger who is not the main user, or when a main user
			// exists who is not this passenger; the check below then forces it off whenever the
			// passenger is the main user, so editing the main user never shows it.
			if ((passenger!=null && !passenger.isMainUser()) || (UserProfile.getInstance().getMainUser() != null && !UserProfile.getInstance().getMainUser().isSamePassenger(passenger))) {
				mainUserToggleAllowed = true;
			}
			if ((passenger!=null && passenger.isMainUser())) {
				mainUserToggleAllowed = false;
			}

		// Forced validation runs without moving focus to the first error, since focusOnError stays
		// false until savePassenger resets it; afterwards either the document id field is marked
		// required and focused or the birth date picker is opened.
		if(validateWithoutFocus){

			focusOnError = false;

			presenter.validate(needContactInfo);

			dismissDatePickers();
			if (focusDocId) {
				ItineraryUtils.showErrorText(this, R.string.error__requiredField, documentIdLayout);
				focusField(documentIdEditText);
			}
			else if (focusDob) {
				showBirthDatePicker();
			}
		}


		if(getActivity() != null) {
			// A custom title is used only when the change flag is set and a title string is
			// present; otherwise the title follows addingNew, which keeps its initial true unless
			// the first-load fill cleared it.
			if(bundle != null && bundle.getBoolean(CHANGE_SCREEN_TITLE) && bundle.getString(CUSTOM_SCREEN_TITLE) != null) {
				getActivity().setTitle(bundle.getString(CUSTOM_SCREEN_TITLE));
			}
			else {
				if(addingNew) {
					getActivity().setTitle(getString(R.string.profilev2__add_traveler_text));
				}
				else {
					getActivity().setTitle(getString(R.string.profilev2__edit_traveler_text));
				}
			}
		}

		// GST-only mode hides every passenger, contact, loyalty, document and special services
		// view, leaving the business section that onCreateView showed under
		// TravelUtils.isAirlineAI().
		if(showOnlyGstFields) {
			headerView.setVisibility(View.GONE);
			firstNameLayout.setVisibility(View.GONE);
			lastNameLayout.setVisibility(View.GONE);
			birthDateLayout.setVisibility(View.GONE);
			titleSpinner.setVisibility(View.GONE);
			genderGroup.setVisibility(View.GONE);
			contactInfoHeaderView.setVisibility(View.GONE);
			mainPassengerSwitch.setVisibility(View.GONE);
			emailLayout.setVisibility(View.GONE);
			phoneNumberView.setVisibility(View.GONE);
			loyaltyTitleView.setVisibility(View.GONE);
			loyaltySpinner.setVisibility(View.GONE);
			loyaltyLayout.setVisibility(View.GONE);
			passengerInfoHeaderView.setVisibility(View.GONE);
			nationalityWidget.setVisibility(View.GONE);
			nationalityErrorView.setVisibility(View.GONE);
			issueCountryWidget.setVisibility(View.GONE);
			issueCountryErrorView.setVisibility(View.GONE);
			passportNumberLayout.setVisibility(View.GONE);
			expiryDateLayout.setVisibility(View.GONE);
			specialServicesTitleView.setVisibility(View.GONE);
			ssrTextView.setVisibility(View.GONE);
			setPrivacyVisibility(View.GONE);
			setNationalIdSectionVisibility(View.GONE);
			passengerIdTitleView.setVisibility(View.GONE);
			concessionaryInfoIcon.setVisibility(View.GONE);
			documentIdLayout.setVisibility(View.GONE);
			documentNoteView.setVisibility(View.GONE);
		}

        if (mainUserToggleAllowed) {
            mainPassengerSwitch.setVisibility(View.VISIBLE);
        }
        else {
            mainPassengerSwitch.setVisibility(View.GONE);
        }
		mainPassengerSwitch.setOnClickListener(mainPassengerClickListener);
	}
	
	/** {@inheritDoc} */
	@Override
	public void onDestroyView() {
		// rootView outlives the view lifecycle, so on destroy it is removed from its container;
		// without this, onCreateView would return a view that still has a parent and attaching it
		// again would fail.
		super.onDestroyView();
		
		if(rootView != null) {
			
			ViewGroup parent = (ViewGroup) rootView.getParent();
			
			if(parent != null)
				parent.removeAllViews();
			
		}
		
	}
	
	/**
	 * Any text change marks the form as changed.
	 * {@inheritDoc}
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Runs for every watched field whether or not textWatchActive is set, so programmatic
		// fills also mark the form changed; the fill code resets unchanged after filling.
		unchanged = false;
	}

	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {

		// ADJUST_RESIZE shrinks the window when the keyboard opens, so the scroll view can still
		// reach the lower fields.
		if(getActivity() != null){
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		
		// The inflated form is cached, so all listener wiring, the validator and the field fill
		// below run once per fragment instance; later calls return the same view with its current
		// contents.
		if (rootView != null)
			return rootView;
		
		rootView = mInflater.inflate(R.layout.profilev2_passenger_profile_form, container, false);
		scrollView = (ScrollView) rootView.findViewById(R.id.mainScrollView);
		
		/*
		 * the delete passenger view is shown when an existing passenger that is not
		 * the main user is edited.
		 */
		final TextView removePassengerView = (TextView)rootView.findViewById(R.id.delete_passenger);
		// The delete view starts hidden and is shown below only for an editable companion; when
		// not in edit mode it is made invisible, keeping its space.
		removePassengerView.setVisibility(View.GONE);
		
		saveButton = (TextView) rootView.findViewById(R.id.save_passenger);
		privacyInfoView = rootView.findViewById(R.id.us_privacy_inf);


		// Enables onCreateOptionsMenu, which adds the save menu item handled by
		// onOptionsItemSelected.
		setHasOptionsMenu(true);

		// Returning "" drops the inserted text and returning null keeps it. A typed "/" or "\" is
		// dropped, but longer inserted text containing them is kept, because the whole inserted
		// text must be contained in the two-character string.
		InputFilter textFilter = (source, start, end, dest, dstart, dend) -> {
			if (source != null
					&& "\\/".contains(("" + source))) {
				return "";
			}
			return null;
		};
		gstinEditText = rootView.findViewById(R.id.gstin_number);
		companyNameEditText = rootView.findViewById(R.id.company_name);
		businessAddressLine1EditText = rootView.findViewById(R.id.business_address_line_1);
		businessAddressLine2EditText = rootView.findViewById(R.id.business_address_line_2);

		businessAddressLine1EditText.setFilters(new InputFilter[]{textFilter});
		businessAddressLine2EditText.setFilters(new InputFilter[]{textFilter});

		businessEmailEditText = rootView.findViewById(R.id.business_email_address);
		businessMobileEditText = rootView.findViewById(R.id.business_mobile);
		businessLandlineEditText = rootView.findViewById(R.id.business_landline);
		businessLandlineAreaEditText = rootView.findViewById(R.id.business_landline_area);
		businessCityEditText = rootView.findViewById(R.id.business_city);
		businessZipEditText = rootView.findViewById(R.id.business_zip);
		gstnLayout = rootView.findViewById(R.id.input_layout_gstn_number);
		companyNameLayout = rootView.findViewById(R.id.input_layout_company_name);
		businessAddressLine1Layout = rootView.findViewById(R.id.input_layout_business_address_line_1);
		businessAddressLine2Layout = rootView.findViewById(R.id.input_layout_business_address_line_2);
		businessEmailLayout = rootView.findViewById(R.id.input_layout_business_email_address);
		businessMobileLayout = rootView.findViewById(R.id.input_layout_business_mobile);
		businessLandlineLayout = rootView.findViewById(R.id.input_layout_business_landline);
		businessLandlineAreaLayout = rootView.findViewById(R.id.input_layout_business_landline_area);
		businessCityLayout = rootView.findViewById(R.id.input_layout_business_city);
		nationalIdExpireLayout = rootView.findViewById(R.id.input_layout_nationalIdExpireDate);
		stateView = rootView.findViewById(R.id.state_view);
		// The state picker is given this fragment for both of its host roles.
		stateView.setHost(this, this);
		stateErrorView = rootView.findViewById(R.id.state_error);
		headerView = rootView.findViewById(R.id.header);
		contactInfoHeaderView = rootView.findViewById(R.id.contactInfoHeader);
		passengerIdTitleView = rootView.findViewById(R.id.passenger_id_title);
		specialServicesTitleView = rootView.findViewById(R.id.special_services_title);
		loyaltyTitleView = rootView.findViewById(R.id.tv_loyalty_program_title);
		passengerInfoHeaderView = rootView.findViewById(R.id.passengerInfoHeader);
		nationalIdHeaderView = rootView.findViewById(R.id.nationalIdHeader);
		gstInfoHeaderView = rootView.findViewById(R.id.gstInfoHeader);

		gstMandatoryTextView = rootView.findViewById(R.id.gst_mandatory_text);
		documentNoteView = rootView.findViewById(R.id.document_note);
		gstMandatoryIcon = rootView.findViewById(R.id.gst_mandatory_icon);

		// name hint label
		nameHintTextView = rootView.findViewById(R.id.nameHintTextView);
		// The hint label's layout text is read once; onResume opens the name hint automatically
		// only when this text is not blank.
		nameHintText = nameHintTextView.getText().toString();

		businessZipLayout = rootView.findViewById(R.id.input_layout_business_zip);

		// references the name fields
		givenNameEditText = rootView.findViewById(R.id.givenName);
		middleNameEditText = rootView.findViewById(R.id.middleName);

		// setup a phone number view
		phoneNumberView = rootView.findViewById(R.id.phoneNumberView);
		phoneNumberView.setFragmentActivity(getActivity());

		gstPhoneCodeView = rootView.findViewById(R.id.gst_phone_code);
		gstPhoneCodeView.setFragmentActivity(getActivity());

		surnameEditText = rootView.findViewById(R.id.surname);

		emailEditText = rootView.findViewById(R.id.emailaddress);
		frequentFlyerNumberEditText = rootView.findViewById(R.id.enrichNom);

		birthDateEditText = rootView.findViewById(R.id.BirthDate);
		passportExpiryEditText = rootView.findViewById(R.id.expireDate);
		nationalIdExpireEditText = rootView.findViewById(R.id.nationalIdExpireDate);
		nationalIdEditText = rootView.findViewById(R.id.field_national_id_nb);
		passportNumberEditText = rootView.findViewById(R.id.passport_number);
		documentIdEditText = rootView.findViewById(R.id.document_id_field);
		hijriExpiryDateView = rootView.findViewById(R.id.hijriExpiryDate);
        mainPassengerSwitch = rootView.findViewById(R.id.main_passenger_swtich);

		ItineraryUtils.cloneBackground(nationalIdEditText);
		ItineraryUtils.cloneBackground(givenNameEditText);
		ItineraryUtils.cloneBackground(middleNameEditText);
		ItineraryUtils.cloneBackground(surnameEditText);
		ItineraryUtils.cloneBackground(emailEditText);
		ItineraryUtils.cloneBackground(frequentFlyerNumberEditText);
		ItineraryUtils.cloneBackground(birthDateEditText);
		ItineraryUtils.cloneBackground(passportExpiryEditText);
		ItineraryUtils.cloneBackground(nationalIdExpireEditText);
		ItineraryUtils.cloneBackground(documentIdEditText);
		ItineraryUtils.cloneBackground(passportNumberEditText);
		
		// Aligning the input EditText's to the view start for RTL
		givenNameEditText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
		givenNameEditText.setGravity(Gravity.START);
		surnameEditText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
		surnameEditText.setGravity(Gravity.START);
		passportNumberEditText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
		passportNumberEditText.setGravity(Gravity.START);
		emailEditText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
		emailEditText.setGravity(Gravity.START);
		// Android applies input filters in array order, so the name filter from DialogHelper
		// always receives text already turned to upper case.
		givenNameEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), DialogHelper.createInputFilter(true, false, true)});
		middleNameEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), DialogHelper.createInputFilter(true, false, true)});
		surnameEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), DialogHelper.createInputFilter(true, false, true)});
		gstinEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(15)});
		companyNameEditText.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

		// Passport numbers are cut to 15 characters and turned to upper case as they are typed.
		InputFilter [] inputFilter = new InputFilter[]
				{
						new InputFilter.LengthFilter(15),
						new InputFilter.AllCaps()
				};
		passportNumberEditText.setFilters(inputFilter);

		// Only under TravelUtils.isAirlineAI() are the name hint label and privacy link shown;
		// tapping the link shows the additional information requirement.
		if (TravelUtils.isAirlineAI() == true) {
			setPrivacyVisibility(View.VISIBLE);
			privacyInfoView.setOnClickListener(v -> TravelUtils.showAdditionalInfoRequirement(this));
		}
		else {
			setPrivacyVisibility(View.GONE);
		}

		firstNameLayout = rootView.findViewById(R.id.input_layout_firstName);
		lastNameLayout = rootView.findViewById(R.id.input_layout_lastName);
		emailLayout = rootView.findViewById(R.id.input_layout_emailaddress);
		nationalIdLayout = rootView.findViewById(R.id.input_national_id_nb);
		phoneNumberEditText = rootView.findViewById(R.id.phone_number);
		loyaltyLayout = rootView.findViewById(R.id.input_layout_enrichNom);
		birthDateLayout = rootView.findViewById(R.id.input_layout_BirthDate);
		passportNumberLayout = rootView.findViewById(R.id.input_layout_passportNumber);
		expiryDateLayout = rootView.findViewById(R.id.input_layout_expireDate);
		documentIdLayout = rootView.findViewById(R.id.input_layout_document_id);

		// Note: The title spinner has an error-view
		titleSpinner = rootView.findViewById(R.id.title);
		titleErrorView = rootView.findViewById(R.id.titleError);
		
		loyaltySpinner = rootView.findViewById(R.id.enrichType);
		maleRadio = rootView.findViewById(R.id.male);
		femaleRadio = rootView.findViewById(R.id.female);
		nothingRadio = rootView.findViewById(R.id.nothing);
		genderGroup = rootView.findViewById(R.id.gender);
		
		nationalityWidget = rootView.findViewById(R.id.nationality);
		// Each country widget is given this fragment, which implements
		// CountryWidget.OnCountrySelectedListener and moves focus on after a nationality or issue
		// country pick.
		nationalityWidget.setFragment(this);
		nationalityErrorView = rootView.findViewById(R.id.nationality_error);
		// Country error labels start hidden; validation shows them when a selection is missing.
		nationalityErrorView.setVisibility(View.GONE);

		
		issueCountryWidget = rootView.findViewById(R.id.issueCountry);
		issueCountryWidget.setFragment(this);

		nationalIdIssueCountryWidget = rootView.findViewById(R.id.national_id_issue_country);
		nationalIdIssueCountryWidget.setFragment(this);

		nationalIdNationalityWidget = rootView.findViewById(R.id.national_id_nationality);
		nationalIdNationalityWidget.setFragment(this);
		
		issueCountryErrorView = rootView.findViewById(R.id.issueCountry_error);
		issueCountryErrorView.setVisibility(View.GONE);

		nationalIdIssueCountryErrorView = rootView.findViewById(R.id.national_id_issue_country_error);
		nationalIdIssueCountryErrorView.setVisibility(View.GONE);

		nationalIdNationalityErrorView = rootView.findViewById(R.id.national_id_nationality_error);
		nationalIdNationalityErrorView.setVisibility(View.GONE);

		// setup the text view used to select the special services required by the passenger
		ssrTextView = rootView.findViewById(R.id.ssr_text);
		concessionaryInfoIcon = rootView.findViewById(R.id.concessionary_info);



		// The current countries, phone number and unchanged flag are saved before the special
		// services screen opens. onResume restores them when the form comes back.
		ssrTextView.setOnClickListener(v -> {
			// The keyboard is hidden before the special services screen covers the form.
			hideKeyboard(getActivity());
			// restoringState makes the next onResume restore the held values instead of scrolling
			// to the passenger info header.
			restoringState = true;
			pendingIssueCountry = issueCountryWidget.getSelectedCountry();
			pendingNationality = nationalityWidget.getSelectedCountry();
			pendingNationality = nationalityWidget.getSelectedCountry();
			pendingPhoneNumber = getPhoneNumber();
			previousUnchanged = unchanged;
			SpecialServiceFragment fragment = new SpecialServiceFragment();
			// The special services screen receives this form and the passenger's saved meal,
			// wheelchair, hearing and vision values as its starting selections.
			fragment.passengerForm = PassengerProfileFragment.this;

			if(passenger != null){
				String meal = passenger.getSpecialMeal();
				String wheelchair = passenger.getWheelchair();
				String hearing = passenger.getHearingDisability();
				String vision = passenger.getVisionDisability();
				fragment.savedSpecialMeal = meal;
				fragment.savedWheelchair = wheelchair;
				fragment.savedHearing = hearing;
				fragment.savedVision = vision;
			}

			// The name shown on the special services screen comes from the stored passenger when
			// it differs from an empty Passenger and has both names, otherwise from the two name
			// fields when both are filled; either way it is lower-cased, so "ANNA" and "BELL"
			// become "anna bell".
			if(passenger != null && !passenger.equals(new Passenger())
					&& passenger.getFirstName() != null && passenger.getLastName() != null){
				fragment.passengerName = passenger.getFirstName().toLowerCase() + " " + passenger.getLastName().toLowerCase();
			}
			else if(givenNameEditText.getText() != null && !TextUtils.isEmpty(givenNameEditText.getText().toString()) && surnameEditText.getText() != null && !TextUtils.isEmpty(surnameEditText.getText().toString())) {
				fragment.passengerName = givenNameEditText.getText().toString().toLowerCase() + " " + surnameEditText.getText().toString().toLowerCase();
			}
			DialogHelper.showFragment(getActivity(), fragment, true, true);
		});


		
		// Each watched field reaches onTextChanged, which re-runs updateSaveButton while text
		// watching is active, and afterTextChanged, which marks the form changed.
		givenNameEditText.addTextChangedListener(this);
		middleNameEditText.addTextChangedListener(this);
		surnameEditText.addTextChangedListener(this);
		emailEditText.addTextChangedListener(this);
		frequentFlyerNumberEditText.addTextChangedListener(this);
		birthDateEditText.addTextChangedListener(this);
		passportNumberEditText.addTextChangedListener(this);
		passportExpiryEditText.addTextChangedListener(this);
		phoneNumberEditText.addTextChangedListener(this);

		// The nationality name is watched except under TravelUtils.isAirlineAI(), matching
		// updateSaveButton, which requires a nationality only in that case.
		if (!TravelUtils.isAirlineAI()) {
			TextView nationalityNameTextView = rootView.findViewById(R.id.country_name);
			nationalityNameTextView.addTextChangedListener(this);
		}

		// Business fields are watched so that editing them re-runs the GST checks in
		// updateSaveButton.
		if (TravelUtils.isAirlineAI()) {
			gstinEditText.addTextChangedListener(this);
			companyNameEditText.addTextChangedListener(this);
			businessAddressLine1EditText.addTextChangedListener(this);
			businessAddressLine2EditText.addTextChangedListener(this);
			businessCityEditText.addTextChangedListener(this);
			businessZipEditText.addTextChangedListener(this);
			gstinEditText.addTextChangedListener(this);
			businessLandlineAreaEditText.addTextChangedListener(this);
			businessMobileEditText.addTextChangedListener(this);
			businessEmailEditText.addTextChangedListener(this);
		}

		frequentFlyerNumberEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		// the middle name field is shown only when enabled in the resources
		if(!getResources().getBoolean(R.bool.PaxMiddleNameEnabled)) {
			middleNameEditText.setVisibility(View.GONE);
		}

		// Hiding frequent flyer program enabled or not
		if(!AppConfig.getInstance().isAskForFFNumberWhenBooking()){
			loyaltyLayout.setVisibility(View.GONE);
			rootView.findViewById(R.id.tv_loyalty_program_title).setVisibility(View.GONE);
			loyaltySpinner.setVisibility(View.GONE);
			frequentFlyerNumberEditText.setVisibility(View.GONE);
		}


		if(passenger != null) {
			
			if(passenger.isMainUser()) {
				
				removePassengerView.setVisibility(View.GONE);
				
			}
			else if(!hasLoggedUser && passenger.getFirstName() != null) {
				// The delete option appears only when editing a passenger who is not the main
				// user, has a first name and belongs to no logged user.
				removePassengerView.setVisibility(View.VISIBLE);
				removePassengerView.setOnClickListener(v -> {
                    ContextThemeWrapper ctw = new ContextThemeWrapper( getContext(), R.style.AppTheme2 );
					AlertDialog.Builder dialog = new AlertDialog.Builder(ctw);
					dialog.setTitle(AppController.getContext().getString(R.string.profilev2__not_saved_delete));
					dialog.setMessage(getContext().getString(R.string.profilev2__are_you_sure_delete));
					dialog.setPositiveButton(getContext().getString(R.string.profilev2__onbackdialog_yes), (dialog1, which) -> {
						// On confirmation the companion is deleted from UserProfile before the
						// list is updated, so the list reflects the stored state.
						UserProfile.getInstance().deleteCompanion(passenger);
						if (callback != null) {
							// remove the deleted passenger from the passenger list
							Passenger deleted = passenger;
							// The callback must be a PassengerListFragment, since the list,
							// adapter and presenter are reached through that cast.
							PassengerListFragment listFragment = (PassengerListFragment) callback;
							Iterator<PassengerSelect> iterator = listFragment.passengers.iterator();
							while (iterator.hasNext()) {
								PassengerSelect item = iterator.next();
								if (item.getPassengerId() == deleted.getPassengerId()) {
									// The loop stops right after removing the match, so the
									// iterator is not advanced over a list that was changed under
									// it.
									listFragment.passengers.remove(item);
									break;
								}
							}
							listFragment.adapter.notifyDataSetChanged();
							listFragment.presenter.recountSelected();
						}
						if(getActivity() != null){

							// The activity's back handling then closes the form.
							getActivity().onBackPressed();
						}
					});
					dialog.setNegativeButton(getContext().getString(R.string.dialog__cancel), (dialog12, which) -> {
						deleteConfirmed = false;
						dialog12.dismiss();
					});

					dialog.show();
				});
			}
		}
		if(!editMode) {
			removePassengerView.setVisibility(View.INVISIBLE);
		}
		else {
			saveButton.setText(getString(R.string.menu__save).toUpperCase());
		}
		
		// Tapping the bottom button saves the same way as the save menu item.
		saveButton.setClickable(true);
		saveButton.setOnClickListener(v -> savePassenger());
		DisplayMetrics metrics = new DisplayMetrics(); 
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		
		// The title spinner lists UserTitles in array order; the gender radios and the scan result
		// assume index 1 holds the male title and index 3 the female title.
		titles = getResources().getStringArray(R.array.UserTitles);

		titleAdapter = new ItemArrayAdapter(getContext(), R.layout.loyalty_spinner_item, titles);
		titleSpinner.setAdapter(titleAdapter);

		titleSpinner.setOnItemSelectedListener(new TitleSelectedListener(this));			
		
		// The adapter is attached only when the configuration returns a program list, leaving the
		// spinner empty otherwise.
		ffPrograms = AppConfig.getInstance().getAllowedFFPrograms();
		FrequentFlyerAdapter ffpDataAdapter = new FrequentFlyerAdapter(getContext(), R.layout.loyalty_spinner_item, ffPrograms);
		if(ffPrograms != null)
			loyaltySpinner.setAdapter(ffpDataAdapter);
		
		// The first program marked as the airline's own becomes the default selection. It stays -1
		// when there is none, and onBackPressed compares against it.
		airlineNativeIndex = -1;
		List<AllowedFFProgram> airlineFFPprogramList = AppConfig.getInstance().getAllowedFFPrograms();
		if(airlineFFPprogramList != null) {
			for(int i = 0 ; i < airlineFFPprogramList.size() ; i++ ) {
				if(airlineFFPprogramList.get(i) != null && airlineFFPprogramList.get(i).isAirlineNativeFF()) {
					airlineNativeIndex = i;
					break;
				}
			}
		}

		// With no native program found the spinner keeps its default first position.
		if(airlineNativeIndex > -1) {
			loyaltySpinner.setSelection(airlineNativeIndex);
		}

		loyaltySpinner.setOnItemSelectedListener(new FrequentFlyerSelectedListener(this));

		// setup birth date editor
		birthDateEditText.setKeyListener(null);
		// The keyboard is hidden in a posted task so it runs after the current click handling; the
		// picker opens only when no tracked birth date dialog is showing.
		birthDateEditText.setOnClickListener(v -> {
			new Handler().post(()-> hideKeyboard(getContext()));
			if(birthDateDialog == null || !birthDateDialog.isShowing())
				showBirthDatePicker();
		});
				
		// setup passport expiry date editor
		passportExpiryEditText.setKeyListener(null);
		// The expiry field opens a picker limited to dates from now up to passportExpiryMaxYears
		// years ahead, under the same keyboard and showing checks as the birth date field.
		passportExpiryEditText.setOnClickListener(v -> {
			new Handler().post(()-> hideKeyboard(getContext()));
			if(expiryDateDialog == null || !expiryDateDialog.isShowing()) {

        		// With a configured value of 10 the latest selectable day is the same calendar day
        		// ten years from now; the time is moved to 23:59:59 so that whole day stays
        		// selectable.
        		Calendar maxPassportExpDate = Calendar.getInstance();
        		maxPassportExpDate.add(Calendar.YEAR, getContext().getResources().getInteger(R.integer.passportExpiryMaxYears));

				maxPassportExpDate.set(Calendar.HOUR_OF_DAY, 23);
				maxPassportExpDate.set(Calendar.MINUTE, 59);
				maxPassportExpDate.set(Calendar.SECOND, 59);

				Calendar minPassportExpDate = Calendar.getInstance();

				// The picker's month is zero-based like Calendar's, so it is passed through
				// unchanged; the stored date keeps the current time of day.
				DatePickerDialog.OnDateSetListener listener = (view, year, month, day) -> {
					Calendar newDate = Calendar.getInstance();
					newDate.set(year, month, day);
					passportExpiryEditText.setText(TravelUtils.formatDate(newDate.getTime(), TravelUtils.getDatePattern()));
					expiryDate = newDate.getTime();
				};

				BookingHelper.showDatePicker(getActivity(),
						expiryDate,
						listener,
						getString(R.string.profilev2___title_expire_date_dialog),
						minPassportExpDate,
						maxPassportExpDate);
			}
		});

				
		// The keyboard's next action on the frequent flyer number opens the nationality picker
		// instead of moving to the next field.
		frequentFlyerNumberEditText.setOnEditorActionListener((v, actionId, event) -> {
			if(actionId == EditorInfo.IME_ACTION_NEXT) {
				nationalityWidget.performClick();
				nationalityWidget.requestFocus();
                return true;
            }
            return false;
		}); 
		
        // Focus changes on the two date fields route to onFocusChange, which opens their pickers.
        birthDateEditText.setOnFocusChangeListener(this);
        passportExpiryEditText.setOnFocusChangeListener(this);
	        
        // A male click switches the title to index 1 only when the current title translates to one
        // of the five gender titles, so a title outside that set stays selected.
        maleRadio.setOnClickListener(v -> {
			String currentTitle = titles[titleSpinner.getSelectedItemPosition()];
			if(TravelUtils.translateKey(currentTitle).equalsIgnoreCase(getString(R.string.Title_Mr_))
					|| TravelUtils.translateKey(currentTitle).equalsIgnoreCase(getString(R.string.Title_Ms_))
					|| TravelUtils.translateKey(currentTitle).equalsIgnoreCase(getString(R.string.Title_Mrs_))
					|| TravelUtils.translateKey(currentTitle).equalsIgnoreCase(getString(R.string.Title_Miss_))
					|| TravelUtils.translateKey(currentTitle).equalsIgnoreCase(getString(R.string.Title_Master))) {
				titleAutoSelect = false;
				// titleAutoSelect is cleared before the selection changes, so the title selection
				// listener can tell this change came from a gender click.
				titleSpinner.setSelection(1);
			}

		});
		
		femaleRadio.setOnClickListener(v -> {
			String currentTitle = titles[titleSpinner.getSelectedItemPosition()];
			if(TravelUtils.translateKey(currentTitle).equalsIgnoreCase(getString(R.string.Title_Mr_))
					|| TravelUtils.translateKey(currentTitle).equalsIgnoreCase(getString(R.string.Title_Ms_))
					|| TravelUtils.translateKey(currentTitle).equalsIgnoreCase(getString(R.string.Title_Mrs_))
					|| TravelUtils.translateKey(currentTitle).equalsIgnoreCase(getString(R.string.Title_Miss_))
					|| TravelUtils.translateKey(currentTitle).equalsIgnoreCase(getString(R.string.Title_Master))) {
				titleAutoSelect = false;
				// Index 3 is the female title in UserTitles, the same index the scan result uses.
				titleSpinner.setSelection(3);
			}

		});


		ssrTextView.setText(getContext().getResources().getString(R.string.profilev2__special_service_click_here));
		
		// The keyboard's next action on the email moves focus into the phone number field of
		// phoneNumberView.
		emailEditText.setOnEditorActionListener((v, actionId, event) -> {
			if(actionId == EditorInfo.IME_ACTION_NEXT) {
				phoneNumberView.setFocus(phoneNumberView.phoneNumberField);
				return true;
			}
			return false;
		});
		
		// The validator is built once with the passenger from onCreate, which is an empty
		// Passenger when there are no arguments and null when the arguments lack "item".
		presenter = new PassengerFormValidator(this, passenger);
		PassengerFormValidator validator = presenter;
		// fill the form from the passenger given to the validator
		if (validator.passenger != null) {
			// Text watching is off while the document, title, gender and company fields are
			// filled, and turned on again after the section visibility is set.
			validator.form.setTextWatchActive(false);
			Passenger source = validator.passenger;
			// Passport data is used unless the passenger has a logged user whose passport number
			// is null or empty. A logged user with an empty passport number falls through to the
			// national id branch, which fills fields only when that user has a national id number.
			boolean usePassport = !(source != null && source.getLoggedUser() != null
					&& (source.getLoggedUser().getPassportNum() == null || source.getLoggedUser().getPassportNum().isEmpty()));
			if (usePassport) {
				// Countries are looked up by their stored ISO codes and may come back null,
				// leaving the widget empty.
				Country nationality = DialogHelper.findCountry(validator.passenger.getNationalityISO());
				validator.form.nationalityWidget.setSelectedCountry(nationality);
				Country issueCountry = DialogHelper.findCountry(validator.passenger.getCountryOfIssueISO());
				validator.form.issueCountryWidget.setSelectedCountry(issueCountry);
				String passportNumber = validator.passenger.getPassportNumber();
				validator.form.passportNumberEditText.setText(passportNumber);
				// The expiry date is parsed from "dd/MM/yyyy" and shown as "yyyy/MM/dd" in
				// right-to-left locales, otherwise as stored.
				Date passportExpiry = TravelUtils.parseDateStrict(validator.passenger.getPassportExpiryDate(), "dd/MM/yyyy");
				validator.form.expiryDate = passportExpiry;
				if (TravelUtils.isRightToLeft()) {
					validator.form.setExpiryText(TravelUtils.formatDate(passportExpiry, "yyyy/MM/dd"));
				}
				else {
					validator.form.setExpiryText(validator.passenger.getPassportExpiryDate());
				}
			}
			else if (validator.passenger.getLoggedUser() != null && !StringUtils.isEmpty(validator.passenger.getLoggedUser().getNationalIdNum())) {
				// The passenger's own additional documents are used when present and non-empty,
				// otherwise the logged user's; only the entry under key "I" is read.
				Map additionalDocs;
				if (validator.passenger.getAdditionalDocs() != null && !validator.passenger.getAdditionalDocs().isEmpty()) {
					additionalDocs = validator.passenger.getAdditionalDocs();
				}
				else {
					additionalDocs = validator.passenger.getLoggedUser().getAdditionalDocs();
				}
				if (additionalDocs != null && additionalDocs.get("I") != null) {
					DocumentInfo info = (AdditionalDoc) additionalDocs.get("I");
					String docId = info.getDocId();
					validator.form.nationalIdEditText.setText(docId);
					String docNationality = info.getNationality();
					validator.form.nationalIdNationalityWidget.setSelectedCountryByCode(docNationality);
					validator.form.setIssueCountryByCode(info.getDocIssueCountryCode());
					validator.form.setIssueCountryByCode(info.getDocIssueCountryCode());
					Date nationalIdExpiry = null;
					DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSSZ");
					try {
						// The stored expiry must match the ISO-like pattern with a time zone; any
						// parse failure leaves the expiry null and the field empty.
						nationalIdExpiry = format.parse(info.getExpireDate());
					} catch (Exception e) {
						// an unreadable expiry date leaves the field empty
					}
					if (nationalIdExpiry != null) {
						if (TravelUtils.isRightToLeft()) {
							validator.form.setNationalIdExpiryText(TravelUtils.formatDateLocalized(nationalIdExpiry, "dd MMM, yyyy"));
						}
						else {
							validator.form.setNationalIdExpiryText(TravelUtils.formatDateLocalized(nationalIdExpiry, "MMM dd, yyyy"));
						}
						validator.form.onDatePicked(nationalIdExpiry);
					}
				}
			}
			// An exact match in the adapter selects the title directly. Otherwise each array item
			// is translated and compared case-insensitively with the stored title, so a stored
			// translated title still finds its key; with no match the spinner keeps its selection.
			if (!TextUtils.isEmpty(validator.passenger.getTitle())) {
				PassengerProfileFragment form = validator.form;
				String title = validator.passenger.getTitle();
				int position = form.titleAdapter.getPosition(title);
				if (position == -1) {
					for (String item : form.titles) {
						if (title.toLowerCase().equalsIgnoreCase(TravelUtils.translateKey(item).toLowerCase())) {
							int itemPosition = form.titleAdapter.getPosition(item);
							form.titleSpinner.setSelection(itemPosition);
							break;
						}
					}
				}
				else {
					form.titleSpinner.setSelection(position);
				}
			}
			// setGender needs a non-null gender from the validator's passenger.
			validator.form.setGender(validator.passenger.getGender());
			if (TravelUtils.isAirlineAI()) {
				// A stored company for this passenger id fills the business fields and sets
				// companyLoaded, so savePassenger updates that company instead of adding one.
				Company company = UserProfile.getInstance().getCompany(validator.passenger.getPassengerId());
				if (company != null) {
					validator.company = company;
					validator.form.companyNameEditText.setText(company.getCompanyName());
					validator.form.businessAddressLine1EditText.setText(company.getAddressLine1());
					validator.form.businessAddressLine2EditText.setText(company.getAddressLine2());
					validator.form.businessCityEditText.setText(company.getCity());
					validator.form.stateView.setStateByCode(company.getState());
					validator.form.businessZipEditText.setText(company.getZip());
					validator.form.businessMobileEditText.setText(company.getMobileNumber());
					String landLineNumber = company.getLandLineNumber();
					// the landline is stored as "<area> <number>"
					if (landLineNumber != null && !landLineNumber.isEmpty() && landLineNumber.contains(" ")) {
						// The stored landline is split at its spaces, taking the first part as the
						// area code and the second as the number, so "022 1234567" fills area
						// "022" and number "1234567".
						String[] parts = landLineNumber.split(" ");
						validator.form.businessLandlineEditText.setText(parts[1]);
						validator.form.businessLandlineAreaEditText.setText(parts[0]);
					}
					validator.form.businessEmailEditText.setText(company.getEmailAddress());
					validator.form.gstinEditText.setText(company.getTaxNumber());
					validator.companyLoaded = true;
				}
			}
		}

		// The passenger id section, national id section and hijri expiry view are hidden on every
		// new view, and the business section is shown only under TravelUtils.isAirlineAI().
		validator.form.setPassengerIdSectionVisibility(View.GONE);
		validator.form.setNationalIdSectionVisibility(View.GONE);
		validator.form.hijriExpiryDateView.setVisibility(View.GONE);

		if (TravelUtils.isAirlineAI())
			validator.form.setBusinessSectionVisibility(View.VISIBLE);
		else
			validator.form.setBusinessSectionVisibility(View.GONE);

		validator.form.setTextWatchActive(true);

		// The info icon opens the concessionary fare page in an HtmlContentFragment, passing its
		// source type and URL as arguments.
		concessionaryInfoIcon.setOnClickListener(view1 -> {

			Fragment concessionaryInfoFragment = new HtmlContentFragment();

			Bundle concessionaryBundle = new Bundle();
			concessionaryBundle.putInt("SourceType", R.string.concessionary_fare);
			concessionaryBundle.putString("loadUrl", getString(R.string.concessionary_fare_url));
			concessionaryInfoFragment.setArguments(concessionaryBundle);

			DialogHelper.showFragment(getActivity(), concessionaryInfoFragment, true, true);
		});

		// With no passenger the save button starts disabled; updateSaveButton enables it once the
		// inputs pass its checks.
		if (passenger == null) {
			saveButton.setEnabled(false);
			saveButton.setClickable(false);
			saveButton.setTextColor(DialogHelper.getColorById(R.color.default_disabled));
		}

		return rootView;
	}

	/**
	 * Reads the passenger from the fragment arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh Passenger is the default when there are no arguments; with arguments it is
		// replaced by the "item" parcelable, which may be null.
		passenger = new Passenger();
		Bundle bundle = getArguments();
		
		if (bundle != null) {
			passenger = bundle.getParcelable("item");
			originalPassenger = bundle.getParcelable("item");
			// A passenger in the arguments means an existing traveler is edited, so saving updates
			// instead of inserting and the edit-mode views apply.
			if (passenger != null){
				insertNew = false;
				editMode = true;
			}

			if(passenger != null) {
				
				// A passenger tied to a logged user never gets the delete option in onCreateView.
				hasLoggedUser = (passenger.getLoggedUser() != null);
			}
			// Read here and consumed by the next onResume, which starts the scanner and clears it.
			openPassportScanner = bundle.getBoolean("openPassportScanner");
		}

	}

	/**
	 * value must not be null; "M" or "F" in any case checks the matching radio, and any other
	 * value leaves the radios as they are.
	 */
	public void setGender(final String value){
		if(value.equalsIgnoreCase("M"))
			maleRadio.setChecked(true);
		else if(value.equalsIgnoreCase("F"))
			femaleRadio.setChecked(true);
	}

	public void showGstinError(int msgId, boolean focus) {
		gstnLayout.setError(getResources().getString(msgId));
		// Whether the GSTIN field takes focus depends on focusOnError, which forced validation
		// turns off.
		if (focusOnError) {
			focusField(gstinEditText);
		}
	}

	/**
	 * Decomposes the input string and removes its combining diacritical marks.
	 * @param str the input string
	 * @return the normalized string
	 */
	public static String normalizeName(String str) {

		// NFD splits accented letters into a base letter and combining marks, which the pattern
		// then removes, so "É" becomes "E"; null input returns null.
		if (str == null)
			return null;

		return Normalizer
				.normalize(str, Normalizer.Form.NFD)
				.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");


	}

	/**
	 * Sets the national id issue country widget, not the passport issue country widget.
	 */
	public void setIssueCountryByCode(String issueCountry) {
		nationalIdIssueCountryWidget.setSelectedCountryByCode(issueCountry);
	}

	/**
	 * save the passenger and pop its fragment.
	 */
	public void savePassenger(){
		// initialize the focus on error flag to true. This flag guarantees that only the very first
		// error will force the focus on it.
		focusOnError = true;

		// trigger form validation
		if (presenter.validate(false)) {
			// first normalize whitespaces
			String givenName = StringUtils.capitalize(normalizeName(givenNameEditText.getText().toString().trim()).replaceAll(" +", " "));
			// Each name is trimmed, stripped of accents, reduced to single spaces and given an
			// upper-case first letter, so "  ANNA   MARIE " becomes "ANNA MARIE".
			String middleName = StringUtils.capitalize(normalizeName(middleNameEditText.getText().toString().trim()).replaceAll(" +", " "));
			String surname = StringUtils.capitalize(normalizeName(surnameEditText.getText().toString().trim()).replaceAll(" +", " "));
			String eMail = emailEditText.getText().toString().trim();
			// The title stays null when the spinner has no selection; otherwise getTitle returns
			// the translated title, or an empty string for the empty placeholder.
			String titleText = null;
			if(titleSpinner.getSelectedItem() != null) {
				titleText = getTitle();
			}

			// savePassenger can run with a null passenger when the arguments lacked "item", so a
			// fresh one is made.
			if(passenger == null) {
				passenger = new Passenger();
			}

			passenger.setTitle(titleText);
			passenger.setFirstName(givenName);
			passenger.setMiddleName(middleName);
			passenger.setLastName(surname);
			// Both dates are stored as "dd/MM/yyyy" text built from the picked Date values, not
			// from the displayed text.
			passenger.setDateOfBirth(TravelUtils.formatDate(birthDate, "dd/MM/yyyy"));
			// Any state other than the male radio checked is saved as "F".
			if(maleRadio.isChecked()) passenger.setGender("M");
			else passenger.setGender("F");

			if(ffPrograms != null && !ffPrograms.isEmpty()) {
				// get the loyalty number
				String ffpNumber = frequentFlyerNumberEditText.getText().toString().trim();
				// The program is taken at the spinner position; a non-blank number stores both the
				// number and the program prefix, and a blank number clears both.
				AllowedFFProgram selectedFFP = ffPrograms.get(loyaltySpinner.getSelectedItemPosition());

				if(ffpNumber.trim().length() > 0){
					passenger.setProgramNumber(ffpNumber);
					passenger.setProgramType(selectedFFP.getPrefix());
				}
				else{
					passenger.setProgramNumber(null);
					passenger.setProgramType(null);
				}
			}
			passenger.setEmail(eMail);
			passenger.setDocumentId(documentIdEditText.getText().toString());

			passenger.setPhoneCode(phoneNumberView.getCountryCode());
			passenger.setPhoneNumber(phoneNumberView.getPhoneNumber());

			// Countries are stored by ISO3 code, or as empty strings when none is selected.
			if(issueCountryWidget.getSelectedCountry() != null)
				passenger.setCountryOfIssueISO(issueCountryWidget.getSelectedCountry().getAbbreviation_iso3());
			else
				passenger.setCountryOfIssueISO("");

			if(nationalityWidget.getSelectedCountry() != null)
				passenger.setNationalityISO(nationalityWidget.getSelectedCountry().getAbbreviation_iso3());
			else
				passenger.setNationalityISO("");
			if(!StringUtils.isEmpty(passportNumberEditText.getText()))
				passenger.setPassportNumber(passportNumberEditText.getText().toString());
			else
				passenger.setPassportNumber(null);
			// The first passenger saved while UserProfile has no main user becomes the main user.
			if(UserProfile.getInstance().getMainUser()==null){
				passenger.setIsMainUser(1);
			}
			passenger.setPassportExpiryDate(TravelUtils.formatDate(expiryDate, "dd/MM/yyyy"));

			long returnId;

			// An insert returns the new id, an update keeps the passenger's own id; either way the
			// id is written back so the company and the list can match it.
			if(insertNew) {
				returnId = UserProfile.getInstance().insertPassenger(passenger);
			}
			else {
				UserProfile.getInstance().updatePassenger(passenger);
				returnId = passenger.getPassengerId();
			}

			passenger.setPassengerId(returnId);

			// Under TravelUtils.isAirlineAI() a company is saved when one was loaded with the form
			// or when updateSaveButton found GST input and set gstRequired.
			if (TravelUtils.isAirlineAI()) {
				PassengerFormValidator validator = presenter;
				if (validator.companyLoaded || validator.gstRequired) {
					if (validator.company == null) {
						validator.company = new Company();
					}
					validator.company.setCompanyName(validator.form.getCompanyName());
					validator.company.setAddressLine1(validator.form.getBusinessAddressLine1());
					validator.company.setAddressLine2(validator.form.getBusinessAddressLine2());
					validator.company.setEmailAddress(validator.form.getBusinessEmail());
					// Mobile and landline are written only when non-empty, so an emptied field
					// leaves a loaded company's earlier value in place.
					if (!validator.form.getBusinessMobile().isEmpty()) {
						validator.company.setMobileNumber(validator.form.getBusinessMobile());
					}
					if (!validator.form.getBusinessLandline().isEmpty()) {
						// The landline is stored as area code, a space and number, the format the
						// fill and onBackPressed split again.
						validator.company.setLandLineNumber(validator.form.getBusinessLandlineArea() + " " + validator.form.getBusinessLandline());
					}
					validator.company.setTaxNumber(validator.form.getTaxNumber());
					validator.company.setPassengerId((int) returnId);
					validator.company.setCity(validator.form.getBusinessCity());
					validator.company.setState(validator.form.getStateCode());
					validator.company.setZip(validator.form.getBusinessZip());
					UserProfile userProfile = UserProfile.getInstance();
					// companyLoaded means the company was loaded with the form, so it is updated.
					// Otherwise it was made here and is added.
					if (validator.companyLoaded) {
						userProfile.updateCompany(validator.company);
					}
					else {
						userProfile.addCompany(validator.company);
					}
				}
			}
			// The form is marked unchanged before it is popped, so back handling during the pop
			// shows no discard dialog.
			unchanged = true;

			if(callback != null){
				PassengerListFragment listFragment = (PassengerListFragment) callback;
				// In edit mode the passenger's list entry is found by id and re-checked with the
				// list presenter; an entry that no longer returns PROCEED is removed from the
				// selection and unselected, then the list is sorted, redrawn and recounted.
				if(editMode){
					// find the edited passenger in the list and unselect it when it can no longer be selected
					PassengerSelect selected = null;
					Iterator<PassengerSelect> iterator = listFragment.passengers.iterator();
					while (iterator.hasNext()) {
						PassengerSelect item = iterator.next();
						if (item.getPassengerId() == passenger.getPassengerId()) {
							selected = item;
							break;
						}
					}
					if (selected != null && !listFragment.presenter.validate(selected, true).equals(PassengerManager.ValidationResult.PROCEED)) {
						listFragment.presenter.removePassenger(selected);
						selected.setSelected(false);
					}
					listFragment.sortPassengerList();
					listFragment.adapter.notifyDataSetChanged();
					listFragment.presenter.recountSelected();
				}
				else{
					// A new passenger is appended, then the list is sorted and redrawn; the
					// selected count is not recounted here.
					listFragment.passengers.add(new PassengerSelect(passenger));
					listFragment.sortPassengerList();
					listFragment.adapter.notifyDataSetChanged();
				}
			}
			hideKeyboardAndPop(this);
		}
	}
	
	/**
	 * dismiss the date pickers.
	 */
	public final void dismissDatePickers() {

		// Each tracked dialog is dismissed and its reference cleared, so the click handlers see no
		// dialog showing and may open a new one.
		if (expiryDateDialog != null) {

			expiryDateDialog.dismiss();
			expiryDateDialog = null;
		}

		if (birthDateDialog != null) {

			birthDateDialog.dismiss();
			birthDateDialog = null;
		}
					
	}
		
	/**
	 * Show the date of birthday picker.
	 */
	public final void showBirthDatePicker() {

		// The birth date picker allows dates up to today with no lower limit and starts at the
		// current birthDate.
		Calendar today = Calendar.getInstance();
		// The picked date sets birthDate before the field text, so the text watcher run by setText
		// already sees the new date in updateSaveButton.
		DatePickerDialog.OnDateSetListener pickerListener = (datePicker, year, month, day) -> {
			Calendar newDate = Calendar.getInstance();
			newDate.set(year, month, day);
			birthDate = newDate.getTime();
			birthDateEditText.setText(TravelUtils.formatDate(newDate.getTime(), TravelUtils.getDatePattern()));
		};

		BookingHelper.showDatePicker(getActivity(), birthDate, pickerListener, getString(R.string.profilev2__title_birth_date_dialog), null, today);
	}

	public String getGivenName() {
		// When the field reference is missing it is looked up again in rootView, and an empty
		// string is returned if the layout has no such view.
		if (givenNameEditText == null) {
			givenNameEditText = (TextInputEditText) rootView.findViewById(R.id.givenName);
			if (givenNameEditText == null)
				return "";
		}
		return StringUtils.capitalize(normalizeName(givenNameEditText.getText().toString().trim()));
	}

	public String getSurname() {
		return StringUtils.capitalize(normalizeName(surnameEditText.getText().toString().trim()));
	}

	public String getTitle() {
		// The placeholder item "Title_Empty." yields an empty title; any other item is translated,
		// trimmed, stripped of accents and capitalized.
		if(titleSpinner.getSelectedItem() != null
				&& !titleSpinner.getSelectedItem().toString().equalsIgnoreCase("Title_Empty.")) {
			return StringUtils.capitalize(normalizeName(TravelUtils.translateKey(titleSpinner.getSelectedItem().toString()).trim()));
		}else {
			return StringUtils.capitalize(normalizeName("".trim()));
		}

	}

	public Spinner getTitleSpinner() {
		return titleSpinner;
	}

	public String getEmail() {
		return emailEditText.getText().toString().trim();
	}

	public String getPhoneNumber(){
		return phoneNumberView.getPhoneNumber();
	}

	public String getDocumentId() {
		return documentIdEditText.getText().toString();
	}

	/**
	 * Whether no gender was chosen.
	 */
	public boolean isGenderUnspecified() {

		return nothingRadio.isChecked();
	}

	public boolean isMainUserToggleAllowed() {
		return mainUserToggleAllowed;
	}

	public String getTaxNumber() {
		return gstinEditText.getText().toString();
	}

	public String getCompanyName() {
		return companyNameEditText.getText().toString();
	}

	public Country getNationality() {
		return nationalityWidget.getSelectedCountry();
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public String getBirthDateText() {
		return birthDateEditText.getText().toString();
	}

	/**
	 * An empty string stands for no selected state, which updateSaveButton treats as missing.
	 */
	public String getStateCode() {
		if (stateView.getSelectedState() != null)
			return stateView.getSelectedState().code;
		return "";
	}

	public State getSelectedState() {
		return stateView.getSelectedState();
	}

	public String getBusinessAddressLine1() {
		return businessAddressLine1EditText.getText().toString();
	}

	public String getBusinessAddressLine2() {
		return businessAddressLine2EditText.getText().toString();
	}

	public String getBusinessCity() {
		return businessCityEditText.getText().toString();
	}

	public String getBusinessZip() {
		return businessZipEditText.getText().toString();
	}

	public void setTextWatchActive(boolean flag) {
		textWatchActive = flag;
	}
		
	public String getFrequentFlyerNumber() {
		return frequentFlyerNumberEditText.getText().toString().trim();
	}
	
	public int getSelectedProgramPosition() {
		return loyaltySpinner.getSelectedItemPosition();
	}
	
	public List<AllowedFFProgram> getFrequentFlyerPrograms() {
		
		return ffPrograms;
		
	}

	public boolean isShowOnlyGstFields() {
		return showOnlyGstFields;
	}

	public void setExpiryText(CharSequence text) {
		passportExpiryEditText.setText(text);
	}

	public void setNationalIdExpiryText(CharSequence text) {
		nationalIdExpireEditText.setText(text);
	}

	public String getBusinessEmail() {
		return businessEmailEditText.getText().toString();
	}

	public String getBusinessMobile() {
		return businessMobileEditText.getText().toString();
	}

	public String getBusinessLandline() {
		return businessLandlineEditText.getText().toString();
	}

	public String getBusinessLandlineArea() {
		return businessLandlineAreaEditText.getText().toString();
	}

	public String getCountryCode() {
		return phoneNumberView.getCountryCode();
	}

	public void showPhoneError(int errorId, boolean focus, String text) {

		String errorMsg = null;

		// The required-field message takes no format argument; every other message is formatted
		// with text.
		if(errorId == R.string.error__requiredField)
			errorMsg = getResources().getString(errorId);
		else
			errorMsg = getResources().getString(errorId, text);

		// focus is passed on to phoneNumberView, which shows the message.
		phoneNumberView.setError(focus, errorMsg);
	}

	@Override
	public void onCountrySelected(String widgetHint) {
		// The widget reports its hint, so the choice between nationality and issue country depends
		// on matching those string resources in the current locale.
		if(widgetHint.equalsIgnoreCase(AppController.getContext().getString(R.string.profilev2__PassengerInfo_nationality_lower))){

			// After 300 ms the passport number field takes focus with the cursor at its end; if no
			// issue country is chosen yet its picker opens, otherwise the keyboard is shown.
			new Handler().postDelayed(() -> {
                if (passportNumberEditText!=null) {
                    passportNumberEditText.requestFocus();
                    passportNumberEditText.setSelection(passportNumberEditText.getText().length());
                    if (issueCountryWidget.getSelectedCountry() == null) {
                        issueCountryWidget.performClick();
                    } else {
                        DialogHelper.showKeyboard(passportNumberEditText, getContext());
                    }
                }
            }, 300);
		}
		else if(widgetHint.equalsIgnoreCase(AppController.getContext().getString(R.string.profilev2__PassengerInfo_countryofIssue_lower))){

			// After an issue country pick the passport number field takes focus with the cursor at
			// its end and the keyboard shown, after the same 300 ms delay.
			new Handler().postDelayed(() -> {
                if (passportNumberEditText!=null) {
                    passportNumberEditText.requestFocus();
                    passportNumberEditText.setSelection(passportNumberEditText.getText().length());
                    DialogHelper.showKeyboard(passportNumberEditText, getContext());
                }
            }, 300);
		}
	}


	/**
	 * helper method: show a custom message.
	 * @param msgRes the message to display.
	 */
	public void showResourceMessage(int msgRes) {
		// The message text is trimmed before it is shown, and the dialog has a single dismiss
		// button.
		ContextThemeWrapper ctw = new ContextThemeWrapper( getContext(), R.style.AppTheme2 );
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctw);
		dialogBuilder.setMessage(getResources().getString(msgRes).trim());
		dialogBuilder.setPositiveButton(getString(R.string.dialog__dismiss), (mainDialog, buttonPressed) -> mainDialog.dismiss());
		dialogBuilder.show();
	}

	/**
	 * helper method: show the birth date error.
	 * @param msgRes the error's resource ID.
	 */
	public void showDateError(int msgRes, boolean focus) {

		// Errors other than a required field clear the birth date text and value, so an invalid
		// date cannot be saved.
		if (msgRes != R.string.error__requiredField) {

			birthDateEditText.setText("");
			birthDate = null;
		}
		birthDateLayout.setError(getResources().getString(msgRes));
		
		// The field is focused only when both names are filled, so an earlier missing name keeps
		// the focus.
		if(focus && !TextUtils.isEmpty(givenNameEditText.getText().toString()) && !TextUtils.isEmpty(surnameEditText.getText().toString())) {
			birthDateEditText.clearFocus();
			birthDateEditText.requestFocusFromTouch();
		}
	}

	/**
	 * Focus the field and bring up the keyboard.
	 * @param selectedField the field to focus on.
	 */
	public void focusField(EditText selectedField) {
		ItineraryUtils.newBuilder("set focus on: ").append(selectedField.getHint()).toString();
		// Clearing focus first makes the following touch focus request take effect even when the
		// field already has focus; the cursor is then moved to the end of the text.
		selectedField.clearFocus();
		DialogHelper.showKeyboard(selectedField, getContext());
		selectedField.requestFocusFromTouch();
		selectedField.setSelection(selectedField.getText().length());
	}

	@Override
	public void onStateSelected(State selectedState) {
		// State picks arriving after the fragment is detached are ignored.
		if(!isAdded())
			return;
		presenter.validateGstState(selectedState);
	}

	public void onDatePicked(Date expiryDate) { }

	/** update the save button when the text changes. */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Programmatic fills run while textWatchActive is false, so they do not re-run the save
		// button checks.
		if(textWatchActive)
			updateSaveButton();
	}

	// region implements OnFocusChangeListener

	/** {@inheritDoc} */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {


		// Any focus change on a date field closes open pickers; gaining focus then clicks the
		// field, which opens the picker through its click listener.
		switch (view.getId()) {

		case R.id.BirthDate:
			dismissDatePickers();
			if(birthDateEditText.hasFocus()){
				birthDateEditText.performClick();
			}
			break;
		case R.id.expireDate:
			dismissDatePickers();
			if(passportExpiryEditText.hasFocus()){
				passportExpiryEditText.performClick();
			}
			break;
		}
	}
	// endregion

	// region implements TextWatcher
	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	// endregion

	/**
	 * Asks for confirmation before leaving a form with unsaved changes.
	 * {@inheritDoc}
	 */
	@Override
	public boolean onBackPressed() {

		// Returning true lets back go on; returning false keeps the form open while the discard
		// dialog is shown.
		hideKeyboard(getContext());
		dismissDatePickers();
		if (deleteConfirmed) {
			return true;
		}
		else if(discardConfirmed) { // user discards passenger info
			return true;
		}

		// haveDataChanged is set true for a stored passenger and cleared only when every
		// comparison below finds no difference.
		boolean haveDataChanged = false;
		try {
			if (passenger != null) {
				haveDataChanged = true;
				// An empty field counts as unchanged, and text compares case-insensitively, so
				// "anna" matches a stored "ANNA". Countries match by ISO3 or shorter code, the
				// title is compared only when titleCheckEnabled is set, and in right-to-left
				// locales the date fields must equal the stored dates reformatted as "yyyy/MM/dd".
				boolean fieldsUnchanged = (TextUtils.isEmpty(givenNameEditText.getText()) || givenNameEditText.getText().toString().equalsIgnoreCase(passenger.getFirstName()))
						&& (TextUtils.isEmpty(surnameEditText.getText()) || surnameEditText.getText().toString().equalsIgnoreCase(passenger.getLastName()))
						&& (TextUtils.isEmpty(emailEditText.getText()) || emailEditText.getText().toString().equalsIgnoreCase(passenger.getEmail()))
						&& (TextUtils.isEmpty(phoneNumberView.getPhoneNumber()) || phoneNumberView.getPhoneNumber().equalsIgnoreCase(passenger.getPhoneNumber()))
						&& (issueCountryWidget.getSelectedCountry() == null || TextUtils.isEmpty(issueCountryWidget.getSelectedCountry().getAbbreviation_iso3()) || issueCountryWidget.getSelectedCountry().getAbbreviation_iso3().equalsIgnoreCase(passenger.getCountryOfIssueISO()) || issueCountryWidget.getSelectedCountry().getAbbreviation().equalsIgnoreCase(passenger.getCountryOfIssueISO()))
						&& (nationalityWidget.getSelectedCountry() == null || TextUtils.isEmpty(nationalityWidget.getSelectedCountry().getAbbreviation_iso3()) || nationalityWidget.getSelectedCountry().getAbbreviation_iso3().equalsIgnoreCase(passenger.getNationalityISO()) || nationalityWidget.getSelectedCountry().getAbbreviation().equalsIgnoreCase(passenger.getNationalityISO()))
						&& (TextUtils.isEmpty(passportNumberEditText.getText()) || passenger.getPassportNumber() == null || passportNumberEditText.getText().toString().equalsIgnoreCase(passenger.getPassportNumber()))
						&& (passenger.getPassportNumber() != null || TextUtils.isEmpty(passportNumberEditText.getText().toString()))
						&& (!titleCheckEnabled || (TextUtils.isEmpty(getTitle()) || getTitle().equalsIgnoreCase(passenger.getTitle())) && (TextUtils.isEmpty(passenger.getTitle()) || !TravelUtils.translateKey(passenger.getTitle()).equalsIgnoreCase(getTitle())))
						&& (!maleRadio.isChecked() && !femaleRadio.isChecked() || !maleRadio.isChecked() || passenger.getGender().equalsIgnoreCase("M"))
						&& (!femaleRadio.isChecked() || passenger.getGender().equalsIgnoreCase("F"))
						&& (TravelUtils.isRightToLeft()
								// rtl locale will be based on "yyyy/MM/dd"
								? birthDateEditText.getText().toString().equalsIgnoreCase(TravelUtils.reformatDate(passenger.getDateOfBirth(), "dd/MM/yyyy", "yyyy/MM/dd"))
										&& (TextUtils.isEmpty(passenger.getPassportExpiryDate()) || passportExpiryEditText.getText().toString().equalsIgnoreCase(TravelUtils.reformatDate(passenger.getPassportExpiryDate(), "dd/MM/yyyy", "yyyy/MM/dd")))
								: (TextUtils.isEmpty(birthDateEditText.getText()) || birthDateEditText.getText().toString().equalsIgnoreCase(passenger.getDateOfBirth()))
										&& (TextUtils.isEmpty(passenger.getPassportExpiryDate()) || TextUtils.isEmpty(passportExpiryEditText.getText()) || passportExpiryEditText.getText().toString().equalsIgnoreCase(passenger.getPassportExpiryDate()))
										&& (!TextUtils.isEmpty(passenger.getPassportExpiryDate()) || TextUtils.isEmpty(passportExpiryEditText.getText().toString())));

				if (fieldsUnchanged) {
					boolean phoneCodeUnchanged;
					// With no stored code, only a code different from the view's default country
					// counts as a change.
					if (TextUtils.isEmpty(passenger.getPhoneCode())) {
						// no phone code was saved before, only a code the user entered counts as a change
						phoneCodeUnchanged = phoneNumberView.isDefaultCountry();
					} else {

						String oldPhoneCode = passenger.getPhoneCode().trim();

						// A stored code without "+" is given one before comparing, so a stored
						// "44" matches "+44" in the view.
						if (!oldPhoneCode.contains("+")) {
							oldPhoneCode = "+" + oldPhoneCode;
						}

						phoneCodeUnchanged = TextUtils.isEmpty(phoneNumberView.getCountryCode()) || phoneNumberView.getCountryCode().equalsIgnoreCase(oldPhoneCode);
					}

					// The frequent flyer number, program position and, when no program type is
					// stored, the spinner staying on airlineNativeIndex must all match.
					if (phoneCodeUnchanged
							&& (TextUtils.isEmpty(frequentFlyerNumberEditText.getText()) || passenger.getProgramNumber() == null || passenger.getProgramNumber().equalsIgnoreCase(frequentFlyerNumberEditText.getText().toString()))
							&& (!TextUtils.isEmpty(passenger.getProgramNumber()) || TextUtils.isEmpty(frequentFlyerNumberEditText.getText().toString()))
							&& (passenger.getProgramType() == null || presenter.findProgramIndex(passenger.getProgramType()) == getSelectedProgramPosition())
							&& (passenger.getProgramType() != null || loyaltySpinner.getSelectedItemPosition() == airlineNativeIndex)) {

						boolean companyChanged = false;
						// Company data is compared only while the business header is visible.
						if (gstInfoHeaderView.getVisibility() == View.VISIBLE) {
							Company c = UserProfile.getInstance().getCompany(passenger.getPassengerId());
							// A stored company is compared field by field, case-insensitively,
							// stopping at the first difference.
							if (c != null) {
								if (c.getTaxNumber() == null && getTaxNumber() != null || c.getTaxNumber() != null && !c.getTaxNumber().equalsIgnoreCase(getTaxNumber()))
									companyChanged = true;
								else if (c.getCompanyName() == null && getCompanyName() != null || c.getCompanyName() != null && !c.getCompanyName().equalsIgnoreCase(getCompanyName()))
									companyChanged = true;
								else if (c.getAddressLine1() == null && getBusinessAddressLine1() != null || c.getAddressLine1() != null && !c.getAddressLine1().equalsIgnoreCase(getBusinessAddressLine1()))
									companyChanged = true;
								else if (c.getAddressLine2() == null && getBusinessAddressLine2() != null || c.getAddressLine2() != null && !c.getAddressLine2().equalsIgnoreCase(getBusinessAddressLine2()))
									companyChanged = true;
								else if (c.getCity() == null && getBusinessCity() != null || c.getCity() != null && !c.getCity().equalsIgnoreCase(getBusinessCity()))
									companyChanged = true;
								else if (c.getState() == null && getStateCode() != null || c.getState() != null && !c.getState().equalsIgnoreCase(getStateCode()))
									companyChanged = true;
								else if (c.getZip() == null && getBusinessZip() != null || c.getZip() != null && !c.getZip().equalsIgnoreCase(getBusinessZip()))
									companyChanged = true;
								else if (c.getMobileNumber() == null && !TextUtils.isEmpty(getBusinessMobile()) || c.getMobileNumber() != null && !c.getMobileNumber().equalsIgnoreCase(getBusinessMobile()))
									companyChanged = true;
								else {
									String landlineWithArea = c.getLandLineNumber();
									String landline = null;
									String landlinearea = null;
									// The stored landline is split the same way as in the fill
									// code before both parts are compared.
									if (!TextUtils.isEmpty(landlineWithArea) && landlineWithArea.contains(" ")) {
										String[] parts = landlineWithArea.split(" ");
										landline = parts[1];
										landlinearea = parts[0];
									}
									if (landline == null && !TextUtils.isEmpty(getBusinessLandline()) || landline != null && !landline.equalsIgnoreCase(getBusinessLandline()))
										companyChanged = true;
									else if (landlinearea == null && !getBusinessLandlineArea().isEmpty() || landlinearea != null && !landlinearea.equalsIgnoreCase(getBusinessLandlineArea()))
										companyChanged = true;
									else if (c.getEmailAddress() == null && !getBusinessEmail().isEmpty() || c.getEmailAddress() != null && !c.getEmailAddress().equalsIgnoreCase(getBusinessEmail()))
										companyChanged = true;
								}
							} else {

								// With no stored company, any non-empty business field counts as a
								// change.
								if (!getTaxNumber().equalsIgnoreCase("")
										|| !getCompanyName().equalsIgnoreCase("")
										|| !getBusinessAddressLine1().equalsIgnoreCase("")
										|| !getBusinessAddressLine2().equalsIgnoreCase("")
										|| !getStateCode().equalsIgnoreCase("")
										|| !getBusinessMobile().equalsIgnoreCase("")
										|| !getBusinessLandline().equalsIgnoreCase("")
										|| !getBusinessLandlineArea().equalsIgnoreCase("")
										|| !getBusinessEmail().equalsIgnoreCase("")
										|| !getBusinessZip().equalsIgnoreCase("")) {
									companyChanged = true;
								}
							}
						}
						// The form counts as unchanged only when the company is unchanged and the
						// stored document id is null or equals the field.
						if (!companyChanged && (passenger.getDocumentId() == null || passenger.getDocumentId().equalsIgnoreCase(getDocumentId()))) {
							haveDataChanged = false;
						}
					}
				}
			}
		}
		catch (Exception e){
			// Any exception while comparing is reported and the form is treated as unchanged.
			ErrorReporter.report();
			haveDataChanged = false;
		}

		if (haveDataChanged) {

			buildDiscardDialog().show();
			return false;
		}

		// Without a stored difference, back goes on when unchanged is set or when every main field
		// is empty; otherwise a new form asks before discarding and an edited one closes.
		if (unchanged) {
			return true;
		}
		else if ((givenNameEditText.getText().toString().equalsIgnoreCase("") && surnameEditText.getText().toString().equalsIgnoreCase("")
				&& emailEditText.getText().toString().equalsIgnoreCase("")
				&& phoneNumberView.getPhoneNumber().equalsIgnoreCase("")
				&& passportNumberEditText.getText().toString().equalsIgnoreCase("")
				&& birthDateEditText.getText().toString().equalsIgnoreCase("")
				&& nationalityWidget.getText().equalsIgnoreCase("")
				&& issueCountryWidget.getText().equalsIgnoreCase("")
				&& passportExpiryEditText.getText().toString().equalsIgnoreCase(""))) {
			return true;
		} else {

			if (!editMode) {
				buildDiscardDialog().show();
				return false;
			}
			else {
				return true;
			}

		}
	}

	/**
	 * Enables the save button only when the form is valid.
	 */
	public final void updateSaveButton() {

		// A text change arriving after detachment does nothing.
		if(!isAdded())
			return;
		PassengerFormValidator validator = presenter;
		String givenName = validator.form.getGivenName();
		// The birth date text is checked against the same display pattern the pickers write.
		SimpleDateFormat dateFormat = new SimpleDateFormat(TravelUtils.getDatePattern());
		String title = validator.form.getTitle();
		String surname = validator.form.getSurname();
		String email = validator.form.getEmail();
		String phoneNumber = validator.form.getPhoneNumber();
		String countryCode = validator.form.getCountryCode();
		List<AllowedFFProgram> programs = validator.form.getFrequentFlyerPrograms();
		String birthDateText = validator.form.getBirthDateText();
		Date selectedBirthDate = validator.form.getBirthDate();
		boolean formValidity;

		// formValidity starts true and each failed check sets it false; breaking out of this
		// labelled block leaves it false and skips every later check, including the GST ones.
		validation: {
			if (!validator.form.isShowOnlyGstFields()) {
				// Under TravelUtils.isAirlineKB() a title other than the first item is required
				// and the given name may be empty; otherwise a given name is required.
				if (TravelUtils.isAirlineKB() && validator.form.getTitleSpinner().getSelectedItemPosition() == 0) {
					formValidity = false;
				}
				else {
					formValidity = true;
				}
				if (!TravelUtils.isAirlineKB() && givenName.length() < 1) {
					formValidity = false;
				}
				if (surname.length() < 1) {
					formValidity = false;
				}
				// the full name must fit the allowed length; no further checks are made otherwise
				if ((title + givenName + "/" + surname).length()
						> validator.context.getResources().getInteger(R.integer.fullname_lenght)) {
					// For title "Mr", given name "ANNA" and surname "BELL" the checked text is
					// "MrANNA/BELL", 11 characters, compared with the fullname_lenght integer
					// resource.
					formValidity = false;
					break validation;
				}
				// An empty date text or a null birthDate fails; the && binds tighter, so a null
				// text alone does not fail when birthDate is set.
				if (birthDateText != null && birthDateText.trim().length() < 1 || selectedBirthDate == null) {
					formValidity = false;
				}
				if (validator.form.isGenderUnspecified()) {
					formValidity = false;
				}
				// A ten-character date text is parsed strictly, so a day 31 in a 30-day month
				// fails, and a date after now fails; the original leniency is restored in both
				// paths.
				if (birthDateText != null && birthDateText.trim().length() == 10) {
					boolean lenient = dateFormat.isLenient();
					dateFormat.setLenient(false);
					try {
						if (dateFormat.parse(birthDateText).after(Calendar.getInstance().getTime())) {
							formValidity = false;
						}
						dateFormat.setLenient(lenient);
					} catch (ParseException e) {
						dateFormat.setLenient(lenient);
						formValidity = false;
					}
				}
				else if (birthDateText != null && birthDateText.length() > 0) {
					// Non-empty date text of any other length fails.
					formValidity = false;
				}
				// The email must pass TravelUtils.isValidEmail.
				if (!TravelUtils.isValidEmail(email)) {
					formValidity = false;
				}
				// A non-empty number is joined with its dialling code before parsing, and the
				// parse check runs only when the main user switch is not allowed.
				if (phoneNumber != null && phoneNumber.length() > 0) {
					phoneNumber = ItineraryUtils.concatStrings(countryCode, phoneNumber);
				}
				if (!validator.form.isMainUserToggleAllowed() && phoneNumber != null && !phoneNumber.isEmpty()
						&& TravelUtils.parsePhoneNumber(validator.context, phoneNumber) == null) {
					formValidity = false;
				}
				// A non-empty frequent flyer number, trimmed and upper-cased, must fully match the
				// selected program's regular expression; an invalid expression also fails the
				// form.
				if (programs != null && validator.form.getSelectedProgramPosition() > -1) {
					AllowedFFProgram program = programs.get(validator.form.getSelectedProgramPosition());
					String ffpNumber = validator.form.getFrequentFlyerNumber();
					try {
						if (ffpNumber.length() > 0 && !Pattern.matches(program.getRegExp(), ffpNumber.trim().toUpperCase())) {
							formValidity = false;
						}
					} catch (PatternSyntaxException e) {
						formValidity = false;
					}
				}
				// A nationality is required except under TravelUtils.isAirlineAI().
				if (!TravelUtils.isAirlineAI() && validator.form.getNationality() == null) {
					formValidity = false;
				}
			}
			else {
				// In GST-only mode only the GST checks below decide the result.
				formValidity = true;
			}
			// These checks run under TravelUtils.isAirlineAI() when the validator reports GST
			// input; without a loaded company this also sets gstRequired, so savePassenger adds a
			// new company.
			if (TravelUtils.isAirlineAI() && validator.hasGstInput()) {
				if (!validator.companyLoaded) {
					validator.gstRequired = true;
				}
				// Each required business field fails the form when empty; the GSTIN must also pass
				// the validator's check and the business email must be valid.
				if (validator.form.getTaxNumber().isEmpty() || !validator.isGstinValid()) {
					formValidity = false;
				}
				if (validator.form.getCompanyName().isEmpty()) {
					formValidity = false;
				}
				if (validator.form.getBusinessCity().isEmpty()) {
					formValidity = false;
				}
				if (validator.form.getStateCode().isEmpty()) {
					formValidity = false;
				}
				if (validator.form.getBusinessZip().isEmpty()) {
					formValidity = false;
				}
				if (validator.form.getBusinessAddressLine1().isEmpty()) {
					formValidity = false;
				}
				if (validator.form.getBusinessEmail().isEmpty() || !TravelUtils.isValidEmail(validator.form.getBusinessEmail())) {
					formValidity = false;
				}
				// The form fails when both the mobile number and the landline area code are empty.
				if (validator.form.getBusinessMobile().isEmpty() && validator.form.getBusinessLandlineArea().isEmpty()) {
					formValidity = false;
				}
				// Area code and landline together must be exactly 10 characters when present, so
				// "022" with "1234567" passes; a mobile must be at least 10 characters; and at
				// least one of mobile or landline number is required.
				String landline = validator.form.getBusinessLandlineArea() + validator.form.getBusinessLandline();
				if (!TextUtils.isEmpty(landline) && landline.length() != 10
						|| !TextUtils.isEmpty(validator.form.getBusinessMobile()) && validator.form.getBusinessMobile().length() < 10
						|| validator.form.getBusinessMobile().isEmpty() && validator.form.getBusinessLandline().isEmpty()) {
					formValidity = false;
				}
				// The state check runs only when every earlier check passed.
				if (formValidity) {
					formValidity = validator.validateGstState(validator.form.getSelectedState());
				}
				if (validator.form.getBusinessAddressLine1().isEmpty()) {
					formValidity = false;
				}
			}
		}

		// Enabled state, clickability and text colour always change together, so the button looks
		// the way it behaves.
		if (formValidity) {
			saveButton.setEnabled(true);
			saveButton.setClickable(true);
			saveButton.setTextColor(DialogHelper.getColorById(R.color.white));
		}
		else {
			saveButton.setEnabled(false);
			saveButton.setClickable(false);
			saveButton.setTextColor(DialogHelper.getColorById(R.color.default_disabled));
		}
	}

	/**
	 * Builds the text listing the passenger's special services.
	 * @return the joined special services, or the click-here text when there are none.
	 */
	public final String getSpecialServiceText() {
		// The meal, wheelchair, hearing and vision values are translated and joined with " - " in
		// that order, skipping empty ones; with only meal and vision set the text is "<meal> -
		// <vision>". passenger must not be null.
		String text;
		if (!StringUtils.isEmpty(passenger.getSpecialMeal())) {
			text = ItineraryUtils.newBuilder("").append(TravelUtils.translateKey(passenger.getSpecialMeal())).toString();
		}
		else {
			text = "";
		}
		if (!StringUtils.isEmpty(passenger.getWheelchair())) {
			if (!text.equalsIgnoreCase("")) {
				text = ItineraryUtils.concatStrings(text, " - ");
			}
			text = ItineraryUtils.newBuilder(text).append(TravelUtils.translateKey(passenger.getWheelchair())).toString();
		}
		if (!StringUtils.isEmpty(passenger.getHearingDisability())) {
			if (!text.equalsIgnoreCase("")) {
				text = ItineraryUtils.concatStrings(text, " - ");
			}
			text = ItineraryUtils.newBuilder(text).append(TravelUtils.translateKey(passenger.getHearingDisability())).toString();
		}
		if (!StringUtils.isEmpty(passenger.getVisionDisability())) {
			if (!text.equalsIgnoreCase("")) {
				text = ItineraryUtils.concatStrings(text, " - ");
			}
			text = ItineraryUtils.newBuilder(text).append(TravelUtils.translateKey(passenger.getVisionDisability())).toString();
		}
		// With no services set, the click-here prompt is returned instead of an empty string.
		return text.equalsIgnoreCase("")
				? AppController.getContext().getResources().getString(R.string.profilev2__special_service_click_here)
				: text;
	}

	/**
	 * Sets one visibility on every view of the national id section, including the hijri expiry
	 * view.
	 */
	public final void setNationalIdSectionVisibility(int viewStatus) {

		nationalIdHeaderView.setVisibility(viewStatus);
		nationalIdNationalityWidget.setVisibility(viewStatus);
		nationalIdIssueCountryWidget.setVisibility(viewStatus);
		nationalIdLayout.setVisibility(viewStatus);
		nationalIdExpireLayout.setVisibility(viewStatus);
		hijriExpiryDateView.setVisibility(viewStatus);
	}

	/**
	 * The name hint label and privacy link are always shown or hidden together.
	 */
	public final void setPrivacyVisibility(int viewStatus) {
		nameHintTextView.setVisibility(viewStatus);
		privacyInfoView.setVisibility(viewStatus);
	}

	public final void setPassengerIdSectionVisibility(int viewStatus) {

		passengerIdTitleView.setVisibility(viewStatus);
		concessionaryInfoIcon.setVisibility(viewStatus);
		documentIdLayout.setVisibility(viewStatus);
		documentNoteView.setVisibility(viewStatus);

	}

	/**
	 * Sets one visibility on every view of the business section, including gstPhoneCodeView and
	 * gstInfoHeaderView, which onBackPressed checks.
	 */
	public final void setBusinessSectionVisibility(int viewStatus) {

		gstInfoHeaderView.setVisibility(viewStatus);
		gstnLayout.setVisibility(viewStatus);
		companyNameLayout.setVisibility(viewStatus);
		businessAddressLine1Layout.setVisibility(viewStatus);
		businessAddressLine2Layout.setVisibility(viewStatus);
		businessCityLayout.setVisibility(viewStatus);
		stateView.setVisibility(viewStatus);
		businessZipLayout.setVisibility(viewStatus);
		gstMandatoryTextView.setVisibility(viewStatus);
		gstMandatoryIcon.setVisibility(viewStatus);
		gstPhoneCodeView.setVisibility(viewStatus);
		businessLandlineAreaLayout.setVisibility(viewStatus);
		businessLandlineLayout.setVisibility(viewStatus);
		businessMobileLayout.setVisibility(viewStatus);
		businessEmailLayout.setVisibility(viewStatus);
	}

	/**
	 * show the name hint dialog, then focus the given name field.
	 */
	public final void showNameHint() {

		// Without a context, such as after detachment, no dialog is shown.
		if (getContext() != null) {

			// When the dialog's callback runs, the given name field takes focus and the keyboard
			// is forced open.
			TravelUtils.showConfirmDialog(-1, getString(R.string.name_hint_info_text),
					getString(R.string.dialog__dismiss), null, getContext(), () -> {
						givenNameEditText.requestFocus();
						if(getActivity() != null){
							InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							if (imm != null) {
								imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
							}
						}
					}, null, true);
		
		}
		
	}

	/**
	 * builds the dialog asking to discard the unsaved changes.
	 * @return the discard dialog.
	 */
	public final AlertDialog.Builder buildDiscardDialog() {
		// Both dialog buttons act only through this builder; the caller must call show on the
		// result.
		ContextThemeWrapper ctw = new ContextThemeWrapper( getContext(), R.style.AppTheme2 );
		// show a dialog to user
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctw);
		dialogBuilder.setTitle(AppController.getContext().getString(R.string.profilev2__not_saved_discard));
		dialogBuilder.setMessage(AppController.getContext().getString(R.string.profilev2__are_you_sure_discard));
		// discardConfirmed is set before back is pressed again, so onBackPressed lets the form
		// close.
		dialogBuilder.setPositiveButton(getContext().getString(R.string.profilev2__onbackdialog_yes), (dialog, id) -> {
			// Without an activity the dialog stays open and discardConfirmed is not set.
			if(getActivity() != null){
				discardConfirmed = true;
				dialog.dismiss();
				getActivity().onBackPressed();
			}
		});
		dialogBuilder.setNegativeButton(getContext().getString(R.string.dialog__cancel), (dialog, which) -> {
			discardConfirmed = false;
			dialog.dismiss();
		});
		return dialogBuilder;
	}

	public void setCallback(Fragment callback){
		
		// A fragment that is not a PassengerFormCallback is ignored and the previous callback is
		// kept.
		if(callback instanceof PassengerFormCallback)
			this.callback = (PassengerFormCallback) callback;
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This is set for every result, including a cancelled scan. The next pass through onResume
		// then forces an insert, so scanned data is never written over an existing passenger.
		scannerReturned = true;
		// The scan values are read only for request 234, a successful result, non-null data and an
		// attached activity; any other result just shows the name hint after 100 ms.
		if(requestCode == 234 && resultCode == Activity.RESULT_OK && data != null && getActivity()!=null){
			Bundle bundle = data.getExtras();
			if(bundle != null) {
				// The scan values are read by position: 2 issue country ISO3, 3 passport number, 4
				// nationality ISO3, 5 expiry, 6 given name, 7 surname, 8 gender and 9 birth date,
				// so the array needs at least ten entries.
				String[] strArray = bundle.getStringArray("values");
				// The two counters act as flags so the country loop stops once both countries are
				// found.
				int issueCountryFound = 0;
				int nationalityFound = 0;
				passportNumberEditText.setText(strArray[3]);
				List<Country> countryList = BookingHelper.loadCountries();

				for(int i = 0; i < countryList.size(); i++){
					Country country = countryList.get(i);

					// When both codes name the same country, the nationality check sets its flag
					// and the issue country check in the same pass then finds it set and breaks.
					if(country.getAbbreviation_iso3().equalsIgnoreCase(strArray[4])){
						nationalityWidget.setSelectedCountry(country);
						if(issueCountryFound == 1)
							break;
						else {
							nationalityFound = 1;
						}
					}
					if(country.getAbbreviation_iso3().equalsIgnoreCase(strArray[2])){
						issueCountryWidget.setSelectedCountry(country);
						if(nationalityFound == 1)
							break;
						else
							issueCountryFound = 1;
					}
				}

				givenNameEditText.setText(strArray[6]);
				surnameEditText.setText(strArray[7]);
				String ex = strArray[5];
				// Scanned dates are split on "/" as year, month and day; the month is lowered by
				// one because Calendar months start at zero, so month 7 becomes Calendar month 6.
				String[] datax = ex.split("/");
				Calendar calendar = Calendar.getInstance();
				calendar.set(Integer.parseInt(datax[0]), Integer.parseInt(datax[1]) - 1, Integer.parseInt(datax[2]));
				passportExpiryEditText.setText(TravelUtils.formatDate(calendar.getTime(), TravelUtils.getDatePattern()));
				expiryDate = calendar.getTime();
				String bD = strArray[9];
				String[] dataxb = bD.split("/");
				//set date and month and year
				Calendar calendarBirthDay = Calendar.getInstance();
				calendarBirthDay.set(Integer.parseInt(dataxb[0]), Integer.parseInt(dataxb[1])-1, Integer.parseInt(dataxb[2]));
				birthDateEditText.setText(TravelUtils.formatDate(calendarBirthDay.getTime(), TravelUtils.getDatePattern()));
				birthDate = calendarBirthDay.getTime();

				//Gender
				if(strArray[8].equalsIgnoreCase("M")) {
					// A scanned "M" or "F" selects title index 1 or 3 and checks the matching
					// radio; any other value resets the title to the first item and leaves the
					// radios as they are.
					titleSpinner.setSelection(1);
					maleRadio.setChecked(true);
				}
				else if(strArray[8].equalsIgnoreCase("F")) {
					titleSpinner.setSelection(3);
					femaleRadio.setChecked(true);
				}
				else
					titleSpinner.setSelection(0);

				// After 100 ms the name hint opens, a warning asks the user to check the scanned
				// data, and a successful scan is tracked.
				new Handler().postDelayed(() -> {
					showNameHint();
					TravelUtils.showAlertDialog(getString(R.string.profilev2__quickaddpassenger_warning), getString(R.string.profilev2__quickaddpassenger_pleasecheck), getString(R.string.profilev2__quickaddpassenger_ok), getContext(), false);
					BookingHelper.trackScreen(getActivity(), R.string.PASSPORT_SCANNED_SUCCESSFULLY);
				}, 100);
			}
		}
		else{
			new Handler().postDelayed(this::showNameHint, 100);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

		// Inflate the menu; this adds items to the action bar if it is present.
		menuInflater.inflate(R.menu.menu_save, menu);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		// The save item runs the same path as the bottom button.
		if (id == R.id.menu_save) {
			
			savePassenger();
		}

		// Returning false lets other handlers see the menu item click as well.
		return false;
	}

}
