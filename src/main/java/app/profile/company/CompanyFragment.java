/*
 * Add-or-edit form for one company (AppGST) entry in the profile singleton's company list.
 * onCreate reads the "company" and "index" arguments; onCreateView copies the profile's list into
 * companies, picks the entry being edited, fills and wires the fields, and resets the dirty flag.
 * saveCompany checks each field, then checks all fields joined together against the configured
 * address pattern, and on success writes the entry into the copy, stores the whole list back in
 * the profile and goes back. onBackPressed uses the saved, deleted, discardConfirmed and dirty
 * flags to decide whether it can return true at once or must show a discard dialog and return
 * false.
 */
package app.profile.company;

import app.AppFragment;
import app.BookingHelper;
import app.booking.payment2.PaymentFragment;
import app.booking.support.TravelUtils;
import app.booking.tasks.DialogHelper;
import app.callbacks2.CallbackTagB;
import app.callbacks2.IntCallback;
import app.itinerary.util.ItineraryUtils;

import aero.developer.iTravel.lao.R;
import aero.developer.itravel.foo.customviews.CountryWidget;
import aero.developer.itravel.foo.objects.AppConfig;
import aero.developer.itravel.foo.objects.AppGST;
import aero.developer.itravel.foo.objects.Country;
import aero.developer.itravel.foo.objects.UserProfile;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Add or edit form for one AppGST entry in the user profile's company list. It watches all six
 * text fields itself to mark the form dirty; the name field also has its own watcher.
 */
public class CompanyFragment extends AppFragment implements CompanyView, TextWatcher {

    public EditText companyNameField;
    public EditText companyEmailField;
    public EditText companyAddressField;
    public EditText companyCityField;
    public EditText companyBrnField;
    public EditText companyStateField;
    public CountryWidget countryWidget;
    public TextView countryErrorView;
    /**
     * Activity captured in onCreateView; onBackPressed passes it to hideKeyboard.
     */
    public Context context;
    public CompanyPresenter presenter;
    public TextInputLayout brnLayout;
    public TextInputLayout emailLayout;
    public TextInputLayout addressLayout;
    public TextInputLayout cityLayout;
    public TextInputLayout stateLayout;
    public TextInputLayout nameLayout;
    /**
     * Entry being filled: the "company" argument, a fresh AppGST when there is none, or the list
     * entry at companyIndex in edit mode.
     */
    public AppGST company;
    /**
     * Working copy of the profile's list, refilled each time onCreateView builds the view. saveCompany
     * writes the whole list back.
     */
    public final List<AppGST> companies = new ArrayList<>();
    /**
     * -1 means adding a new entry; otherwise this is the position in companies of the entry being
     * edited, read from the "index" argument.
     */
    public int companyIndex = -1;
    /**
     * Used only after a successful save, where it is cast to PaymentFragment, so any non-null
     * value must be a PaymentFragment or that cast throws ClassCastException.
     */
    public CallbackTagB listener;
    /**
     * Decided in onCreateView; it chooses the save button label there and the screen title in
     * onResume.
     */
    public boolean isNewCompany = true;

    /**
     * Set only by the delete dialog: true just before going back after a removal, false on cancel.
     */
    public boolean deleted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Lets the window resize when the keyboard opens, so the lower fields of the form stay
        // reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Hosts that implement IntCallback are sent 3; other hosts throw ClassCastException on the
        // cast, which is ignored.
        try {
            IntCallback callback = (IntCallback) getActivity();
            if (null != callback) {
                callback.onSelected(3);
            }
        } catch (ClassCastException x) {
        }
        context = getActivity();

        // Clearing first keeps entries from doubling when the view is rebuilt; if the profile has
        // no list, companies keeps whatever it already held.
        if (UserProfile.getInstance().getAppGSTs() != null) {
            companies.clear();
            companies.addAll(UserProfile.getInstance().getAppGSTs());
        }

        // Ensures later reads such as getBrn() have an object even when no "company" argument was
        // given.
        if (null == company) {
            company = new AppGST();
        }
        // Edit mode swaps in the list entry itself, so saveCompany's setters change that same
        // object; an index outside the copied list makes get throw IndexOutOfBoundsException.
        if (companyIndex > -1) {
            company = companies.get(companyIndex);
        }
        final View view = inflater.inflate(R.layout.profilev2_add_company_fragment, container, false);
        final LinearLayout saveCompanyInfoLayout = view.findViewById(R.id.save_company_info);
        LinearLayout deleteCompanyInfoLayout = view.findViewById(R.id.delete_company);
        saveCompanyInfoLayout.setOnClickListener(v -> saveCompany());
        // Delete is offered only when the entry already has a BRN; otherwise the delete row is
        // hidden and the save row is stretched to fill the space.
        if (company.getBrn() != null) {
            deleteCompanyInfoLayout.setVisibility(View.VISIBLE);
        } else {
            deleteCompanyInfoLayout.setVisibility(View.GONE);
            saveCompanyInfoLayout.setLayoutParams((new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT)));
        }
        deleteCompanyInfoLayout.setOnClickListener(v -> {
            final ContextThemeWrapper themedContext = new ContextThemeWrapper(getContext(), R.style.AppTheme2);
            AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
            builder.setTitle(getString(R.string.profilev2__not_saved_deleteCompany));
            builder.setMessage(getString(R.string.profilev2__are_you_sure_deleteCompany));
            builder.setPositiveButton(getString(R.string.profilev2__onbackdialog_yes),
                    (dialog, which) -> {
                        // The entry is looked up in the profile's list again; when it is not found
                        // (-1), nothing is removed and the fragment stays open.
                        int indx = UserProfile.indexOfCompany(company);
                        if (indx != -1) {
                            // Removes from the profile's own list, not from the companies copy,
                            // then stores that list back.
                            List<AppGST> tempCompany = UserProfile.getInstance().getAppGSTs();
                            tempCompany.remove(indx);
                            UserProfile.getInstance().setAppGSTs(tempCompany);
                            // Set before going back so onBackPressed skips the discard prompt.
                            deleted = true;
                            getActivity().onBackPressed();
                            dialog.dismiss();
                        }
                    });

            builder.setNegativeButton(getString(R.string.dialog__cancel),
                    (dialog, which) -> {

                        // Cancel leaves the entry in place and keeps the back check from treating
                        // the form as deleted.
                        deleted = false;
                        dialog.dismiss();
                    });
            AlertDialog dialog = builder.show();
        });

        companyNameField = view.findViewById(R.id.companyName);
        companyEmailField = view.findViewById(R.id.companyEmail);
        companyBrnField = view.findViewById(R.id.companyBNR);
        companyAddressField = view.findViewById(R.id.companyAddress);
        companyCityField = view.findViewById(R.id.companyCity);
        companyStateField = view.findViewById(R.id.companyState);
        countryWidget = view.findViewById(R.id.companyCountry);
        countryErrorView = view.findViewById(R.id.company_country_error);

        ItineraryUtils.cloneBackground(companyNameField);
        ItineraryUtils.cloneBackground(companyEmailField);
        ItineraryUtils.cloneBackground(companyBrnField);
        ItineraryUtils.cloneBackground(companyAddressField);
        ItineraryUtils.cloneBackground(companyCityField);
        ItineraryUtils.cloneBackground(companyStateField);

        // The name gets its own validator as well as this fragment, so typing a name also marks
        // the form dirty.
        companyNameField.addTextChangedListener(new CompanyNameWatcher(this));
        companyNameField.addTextChangedListener(this);

        companyEmailField.addTextChangedListener(this);
        companyBrnField.addTextChangedListener(this);
        companyAddressField.addTextChangedListener(this);
        companyCityField.addTextChangedListener(this);
        companyStateField.addTextChangedListener(this);

        // The country picker is not a text field, so IME Next on the state field opens it and
        // moves focus there instead.
        companyStateField.setOnEditorActionListener(
                (v, actionId, event) -> {
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        countryWidget.performClick();
                        countryWidget.requestFocus();
                        return true;
                    }
                    return false;
                });

        // The country error stays hidden until saveCompany finds no country selected.
        countryErrorView.setVisibility(View.GONE);
        nameLayout = view.findViewById(R.id.input_layout_companyName);
        emailLayout = view.findViewById(R.id.input_layout_companyEmail);
        brnLayout = view.findViewById(R.id.input_layout_companyBNR);
        addressLayout = view.findViewById(R.id.input_layout_companyAddress);
        cityLayout = view.findViewById(R.id.input_layout_companyCity);
        stateLayout = view.findViewById(R.id.input_layout_companyState);

        // Starts every layout with its error removed and disabled, so no error space shows before
        // the first save attempt.
        clearError(nameLayout);
        clearError(emailLayout);
        clearError(brnLayout);
        clearError(addressLayout);
        clearError(cityLayout);
        clearError(stateLayout);

        // Only the name is forced to capitals as it is typed; the other fields keep whatever case
        // is entered.
        companyNameField.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // Edit mode needs both an index and an entry; each setText fires the watchers, so dirty
        // becomes true here and the name is checked by CompanyNameWatcher.
        if (companyIndex != -1 && null != company) {
            companyNameField.setText(company.getName());
            companyEmailField.setText(company.getEmail());
            companyBrnField.setText(company.getBrn());
            companyAddressField.setText(company.getAddress());
            companyCityField.setText(company.getCity());
            companyStateField.setText(company.getState());
            countryWidget.setSelectedCountry(company.getCountry());
            isNewCompany = false; // to edit
        }else{
            isNewCompany = true;  // for adding a new company
        }

        // In edit mode the button shows the plain save text in capitals; add mode keeps the text
        // from the layout.
        if (!isNewCompany){
            TextView tv = view.findViewById(R.id.save_text);
            tv.setText(getString(R.string.profilev2__save_button).toUpperCase());
        }

        // Clears the dirty flag set by the setText calls above, so only edits the user makes count
        // as changes.
        dirty = false;
        // The presenter keeps this fragment as its view; saveCompany reads every field back
        // through it.
        presenter = new CompanyPresenter(this);
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Checks run in this order: a confirmed discard, an empty new form, a save or a delete,
        // then an unchanged form; only when all of them fail is the dialog shown.
        hideKeyboard(context);

            if (discardConfirmed) {
                return true;
            }

            // The country counts through the widget's text, so a form with only a country picked
            // is not empty.
            boolean uiEmpty =
                    companyNameField.getText().toString().isEmpty() &&
                            companyEmailField.getText().toString().isEmpty() &&
                            companyBrnField.getText().toString().isEmpty() &&
                            companyAddressField.getText().toString().isEmpty() &&
                            companyCityField.getText().toString().isEmpty() &&
                            companyStateField.getText().toString().isEmpty() &&
                            countryWidget.getText().isEmpty();

            // A new entry with nothing typed leaves without a prompt; an existing entry whose
            // fields were all cleared still goes on to the later checks.
            if (companyIndex == -1 && uiEmpty) {
                return true;
            } else if (saved) {
                return true;
            } else if (deleted) {
                return true;
            }

            // Unchanged means no field edit and the same country name, compared ignoring case; if
            // either country is null the check fails and the dialog is shown even when dirty is
            // false.
            if (!dirty && company != null && countryWidget != null) {
                if (countryWidget.getSelectedCountry() != null && company.getCountry() != null
                && countryWidget.getSelectedCountry().getName().equalsIgnoreCase(company.getCountry().getName())) {
                    return true;
                }
            }

            final ContextThemeWrapper themedContext = new ContextThemeWrapper(getContext(), R.style.AppTheme2);
            AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
            builder.setTitle(getString(R.string.profilev2__not_saved_discard));
            builder.setMessage(getString(R.string.profilev2__are_you_sure_discard));

            // Yes sets the flag and calls the activity's back again, which comes back into this
            // method and returns true at the first check.
            builder.setPositiveButton(getString(R.string.profilev2__onbackdialog_yes),
                    (dialog, which) -> {
                        discardConfirmed = true;
                        dialog.dismiss();
                        getActivity().onBackPressed();
                    });

            builder.setNegativeButton(getString(R.string.dialog__cancel),
                    (dialog, which) -> {

                        discardConfirmed = false;
                        dialog.dismiss();
                    });
            AlertDialog dialog = builder.show();

        // False after showing the dialog; the answer comes later, through the dialog's buttons.
        return false;
    }

    /**
     * Runs every check so that all errors show at once; valid is set by the name check and can
     * then only turn false until the pattern check.
     */
    public final void saveCompany() {
        DialogHelper.hideKeyboard(getContext());
        CompanyPresenter presenter = this.presenter;
        // presenter.view is this same fragment, because the presenter is built with this in onCreateView.
        String name = ItineraryUtils.getTrimmedText(((CompanyFragment) presenter.view).companyNameField);
        String brn = ItineraryUtils.getTrimmedText(((CompanyFragment) presenter.view).companyBrnField);
        String email = ItineraryUtils.getTrimmedText(((CompanyFragment) presenter.view).companyEmailField);
        String address = ItineraryUtils.getTrimmedText(((CompanyFragment) presenter.view).companyAddressField);
        String city = ItineraryUtils.getTrimmedText(((CompanyFragment) presenter.view).companyCityField);
        String state = ItineraryUtils.getTrimmedText(((CompanyFragment) presenter.view).companyStateField);
        Country selectedCountry = ((CompanyFragment) presenter.view).countryWidget.getSelectedCountry();
        boolean valid;
        // An empty name shows the required error, but the next check can replace that error or
        // clear it.
        if (name.length() < 1) {
            CompanyFragment target = (CompanyFragment) presenter.view;
            target.nameLayout.setError(target.getString(R.string.error__requiredField));
            valid = false;
        } else {
            CompanyFragment target = (CompanyFragment) presenter.view;
            target.clearError(target.nameLayout);
            valid = true;
        }
        if (!TravelUtils.isValidAddress(name)) {
            CompanyFragment target = (CompanyFragment) presenter.view;
            ItineraryUtils.showErrorText(target, R.string.error__company_name_invalid, target.nameLayout);
            valid = false;
        } else {
            CompanyFragment target = (CompanyFragment) presenter.view;
            target.clearError(target.nameLayout);
        }
        // The BRN is required; this is the only check on it before the combined pattern check.
        if (brn.length() < 1) {
            CompanyFragment target = (CompanyFragment) presenter.view;
            target.brnLayout.setError(target.getString(R.string.error__requiredField));
            valid = false;
        } else {
            CompanyFragment target = (CompanyFragment) presenter.view;
            target.clearError(target.brnLayout);
        }
        // Email is required and must pass isValidEmail; showEmailError(true) shows the missing
        // message, false shows the invalid-format message.
        if (email.length() >= 1 && TravelUtils.isValidEmail(email)) {
            CompanyFragment target = (CompanyFragment) presenter.view;
            target.clearError(target.emailLayout);
        } else {
            if (email.length() < 1) {
                ((CompanyFragment) presenter.view).showEmailError(true);
            } else {
                ((CompanyFragment) presenter.view).showEmailError(false);
            }
            valid = false;
        }
        if (address.length() < 1) {
            CompanyFragment target = (CompanyFragment) presenter.view;
            target.addressLayout.setError(target.getString(R.string.error__requiredField));
            valid = false;
        } else {
            CompanyFragment target = (CompanyFragment) presenter.view;
            target.clearError(target.addressLayout);
        }
        if (city.length() < 1) {
            CompanyFragment target = (CompanyFragment) presenter.view;
            target.cityLayout.setError(target.getString(R.string.error__requiredField));
            valid = false;
        } else {
            CompanyFragment target = (CompanyFragment) presenter.view;
            target.clearError(target.cityLayout);
        }
        if (state.length() < 1) {
            CompanyFragment target = (CompanyFragment) presenter.view;
            target.stateLayout.setError(target.getString(R.string.error__requiredField));
            valid = false;
        } else {
            CompanyFragment target = (CompanyFragment) presenter.view;
            target.clearError(target.stateLayout);
        }
        // A country must be picked; its error is a separate TextView that is shown and hidden, not
        // a TextInputLayout error.
        if (selectedCountry == null) {
            CompanyFragment target = (CompanyFragment) presenter.view;
            target.countryErrorView.setVisibility(View.VISIBLE);
            target.countryErrorView.setText(target.getString(R.string.error__requiredField));
            valid = false;
        } else {
            CompanyFragment target = (CompanyFragment) presenter.view;
            target.countryErrorView.setText("");
            target.countryErrorView.setVisibility(View.GONE);
        }
        // Builds a temporary entry only to test the pattern; the real entry is not touched unless
        // both the field checks and the pattern check pass.
        if (valid) {
            AppGST gst = new AppGST();
            gst.setName(name);
            gst.setEmail(email);
            gst.setBrn(brn);
            gst.setAddress(address);
            gst.setCity(city);
            gst.setState(state);
            gst.setCountry(selectedCountry);
            // the combined address fields must match the configured address pattern
            boolean matches;
            if (gst.getBrn() != null) {
                // Fields are joined with no separators and the ISO3 code sits before the BRN, e.g.
                // "ACME" + "1 MAIN ST" + "TOWN" + "STATE" + "FRA" + "123" gives "ACME1 MAIN
                // STTOWNSTATEFRA123"; matches() needs the whole string to fit the pattern. The
                // country is non-null here because valid already requires one.
                String combined = gst.getName() + gst.getAddress() + gst.getCity() + gst.getState()
                        + gst.getCountry().getAbbreviation_iso3() + gst.getBrn();
                matches = Pattern.compile(AppConfig.getInstance().getAddressPattern()).matcher(combined).matches();
            } else {
                matches = false;
            }
            // A mismatch shows a message dialog with a dismiss button, and the form stays open
            // with its input.
            if (!matches) {
                Fragment host = (CompanyFragment) presenter.view;
                TravelUtils.createDialogBuilder(-1, host.getString(R.string.profilev2__invalid_address_save),
                        host.getString(R.string.dialog__dismiss), null, host.getContext(), null, null);
                valid = false;
            } else {
                valid = true;
            }
        }
        if (valid) {
            // Fields are read and trimmed again rather than copied from the temporary entry; in
            // edit mode this changes the list entry in place.
            company.setName(companyNameField.getText().toString().trim());
            company.setEmail(companyEmailField.getText().toString().trim());
            company.setBrn(companyBrnField.getText().toString().trim());
            company.setAddress(companyAddressField.getText().toString().trim());
            company.setCity(companyCityField.getText().toString().trim());
            company.setState(companyStateField.getText().toString().trim());
            company.setCountry(countryWidget.getSelectedCountry());
            // Editing replaces the entry at the same position, e.g. index 1 in a list of 3 is
            // removed and put back at 1, so the size stays 3; adding appends at the end.
            int index = this.companyIndex;
            if (index != -1) {
                companies.remove(index);
                companies.add(this.companyIndex, company);
            } else {
                companies.add(company);
            }
            // The whole working copy replaces the profile's list, including entries the user did
            // not touch.
            UserProfile.getInstance().setAppGSTs(companies);
            // With saved set, onBackPressed returns true without the discard prompt.
            saved = true;
            dirty = false;
            CallbackTagB listener = this.listener;
            // A payment screen that opened this form has its payment selection reset after the
            // company list changes.
            if (listener != null) {
                ((PaymentFragment) listener).resetPaymentSelection();
            }
            // Going back now passes onBackPressed at once because saved is set.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar save item runs the same validation and save as the save row; false is
        // returned whatever item was chosen.
        if (id == R.id.menu_save) {
            saveCompany();
        }
        return false;
    }

    /**
     * saved and deleted are set before going back, and discardConfirmed after the discard dialog's
     * Yes. Any of them lets onBackPressed return true at once.
     */
    public boolean saved = false;
    /**
     * Set by the six fields this fragment watches; cleared when the view is built and after a
     * save.
     */
    public boolean dirty = false;
    public boolean discardConfirmed = false;

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Bundle args = getArguments();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Reads the optional "company" parcelable and the "index" int before delegating to super.
        // When an index is present, onCreateView later replaces this company with the list entry.
        Bundle args = getArguments();
        if (args != null && args.containsKey("company")) {
            company = args.getParcelable("company");
        }
        if (args != null && args.containsKey("index")) {
            companyIndex = args.getInt("index");
        }
        super.onCreate(bundle);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit in the six watched fields marks the form changed, including the programmatic
        // fill in onCreateView.
        dirty = true;
    }

    /**
     * Sets an empty error and also disables error display, then refreshes the drawable state so
     * the layout redraws without the error.
     */
    public final void clearError(TextInputLayout inputLayout) {
        inputLayout.setError("");
        inputLayout.setErrorEnabled(false);
        inputLayout.refreshDrawableState();
    }

    @Override
    public void onDestroy() {
        // release the view references
        companyNameField = null;
        companyEmailField = null;
        companyBrnField = null;
        companyAddressField = null;
        companyCityField = null;
        companyStateField = null;
        countryWidget = null;

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen for tracking each time it comes back to the front.
        BookingHelper.trackScreen(getActivity(),R.string.COMPANIES_MANAGE);
        // isNewCompany is decided in onCreateView, so the title follows the add or edit mode chosen there.
        if (isNewCompany){
            getActivity().setTitle(getString(R.string.profilev2__add_comapny_text));
        }else{
            getActivity().setTitle(getString(R.string.profilev2__edit_comapny_text));
        }
    }

    /**
     * True means the field was left empty; false means text is there but is not a valid email
     * address.
     */
    public void showEmailError(boolean emailMissing){
        if (emailMissing){
            emailLayout.setError(getString(R.string.error__requiredField));
        } else {
            emailLayout.setError(getString(R.string.error__email_invalid));
        }
    }

    /**
     * Static accessor used by CompanyNameWatcher; it returns null until onCreateView has assigned
     * the layout.
     */
    public static TextInputLayout getNameLayout(CompanyFragment fragment){
        return fragment.nameLayout;
    }
}
