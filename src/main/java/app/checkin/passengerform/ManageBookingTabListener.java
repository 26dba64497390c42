/*
 * Handles tab changes on UpdatePassengersFragment, with the fragment's PassengerFormPresenter
 * holding the data. On selection it resets every error display, hides the warning and the update
 * button, unchecks GST and has the presenter bind that tab. On unselection it saves the outgoing
 * tab's input, then compares formData with currentFormData index by index to set checkedFlags.
 * Last, it blanks the shared address, GST and contact fields while the presenter's populated flag
 * is false.
 */
package app.checkin.passengerform;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab listener for the multi-passenger form. onTabSelected clears every field error and binds the tab's
 * passenger. onTabUnselected saves the outgoing tab and works out which passengers need an update.
 */
public class ManageBookingTabListener implements TabLayout.OnTabSelectedListener {

    public final UpdatePassengersFragment form;

    public ManageBookingTabListener(UpdatePassengersFragment form) {
        this.form = form;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The clearing calls and the GST switch reset run before bindPassengerForm, so they
        // cannot wipe the passenger that was just bound.
        UpdatePassengersFragment.setLastTabPosition(form, tab.getPosition());
        form.clearEnrichNomError();
        // The name, passport and expiry layouts get three steps: an empty error text, error
        // display disabled, and a drawable refresh. The remaining layouts get only the disable
        // step.
        form.firstNameLayout.setError("");
        form.firstNameLayout.setErrorEnabled(false);
        form.firstNameLayout.refreshDrawableState();
        form.lastNameLayout.setError("");
        form.lastNameLayout.setErrorEnabled(false);
        form.lastNameLayout.refreshDrawableState();
        form.passportNumberLayout.setError("");
        form.passportNumberLayout.setErrorEnabled(false);
        form.passportNumberLayout.refreshDrawableState();
        form.nationalityError.setVisibility(View.GONE);
        form.passportExpireLayout.setError("");
        form.passportExpireLayout.setErrorEnabled(false);
        form.passportExpireLayout.refreshDrawableState();
        form.gstnNumberLayout.setErrorEnabled(false);
        form.clearCountryOfResidenceError();
        form.hideWarning();
        form.addressLine1Layout.setErrorEnabled(false);
        form.addressLine2Layout.setErrorEnabled(false);
        form.businessCityLayout.setErrorEnabled(false);
        form.emailLayout.setErrorEnabled(false);
        form.landlineAreaLayout.setErrorEnabled(false);
        form.landlineLayout.setErrorEnabled(false);
        form.stateError.setVisibility(View.GONE);
        form.stateProvinceLayout.setErrorEnabled(false);
        form.clearBirthDateError();
        form.companyNameLayout.setErrorEnabled(false);
        form.issueCountryError.setVisibility(View.GONE);
        form.hideUpdateButton();
        UpdatePassengersFragment.getGstSwitch(form).setChecked(false);
        UpdatePassengersFragment.getController(form).bindPassengerForm(tab.getPosition());
        // After binding, focus is cleared and the keyboard hidden, whichever field had focus on
        // the previous tab.
        UpdatePassengersFragment.clearCurrentFocus(form);
        form.hideKeyboard(form.getContext());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // saveFormData receives the position of the tab being left while the fields still show
        // that passenger's input; the fields are blanked only at the end of this method.
        UpdatePassengersFragment.setTabPosition(form, tab.getPosition());
        UpdatePassengersFragment.getController(form).saveFormData(UpdatePassengersFragment.getTabPosition(form));

        PassengerFormPresenter controller = UpdatePassengersFragment.getController(form);
        int size = controller.formData.size();
        // Every index of formData is read together with the same index of currentFormData, so
        // currentFormData must be at least as long as formData.
        for (int i = 0; i < size; i++) {
            controller.checkedFlags.put(i, !controller.formData.get(i).ffProgramNumber.equalsIgnoreCase(controller.currentFormData.get(i).ffProgramNumber));

            if (!TextUtils.isEmpty(controller.formData.get(i).ffProgramType)) {
                controller.checkedFlags.put(i, controller.formData.get(i).ffProgramType.equalsIgnoreCase(controller.fragment.getSelectedFFProgram().getTitle()) &&
                        !TextUtils.isEmpty(controller.fragment.getEnrichNom()));
            }

            // For an enabled passenger, the flag is true when the passport number is empty or any
            // identity field differs. Names, gender and passport number compare ignoring case, so
            // 'Smith' and 'SMITH' count as equal and a case-only change does not set the flag. A
            // passenger that is not enabled gets false here.
            if (controller.enabledFlags.get(i)) {
                if (TextUtils.isEmpty(controller.formData.get(i).passportNumber)
                        || !controller.formData.get(i).passportNumber.equalsIgnoreCase(controller.currentFormData.get(i).passportNumber)
                        || !controller.formData.get(i).nationality.equals(controller.currentFormData.get(i).nationality)
                        || !controller.formData.get(i).countryOfIssue.equals(controller.currentFormData.get(i).countryOfIssue)
                        || controller.formData.get(i).passportExpiryDate != controller.currentFormData.get(i).passportExpiryDate
                        || !controller.formData.get(i).firstName.equalsIgnoreCase(controller.currentFormData.get(i).firstName)
                        || !controller.formData.get(i).lastName.equalsIgnoreCase(controller.currentFormData.get(i).lastName)
                        || !controller.formData.get(i).gender.equalsIgnoreCase(controller.currentFormData.get(i).gender)
                        || controller.formData.get(i).dateOfBirth != controller.currentFormData.get(i).dateOfBirth) {
                    controller.checkedFlags.put(i, true);
                } else {
                    controller.checkedFlags.put(i, false);
                }
            } else {
                controller.checkedFlags.put(i, false);
            }

            // Only passengers not already flagged get this second check. If all ten GST, company,
            // contact and address fields equal the saved ones, the flag stays false. Otherwise the
            // flag follows the GST switch, so edited GST details do not flag a passenger while the
            // switch is off.
            if (!controller.checkedFlags.get(i)) {
                if (controller.formData.get(i).gstNumber.equals(controller.currentFormData.get(i).gstNumber)
                        && controller.formData.get(i).companyName.equals(controller.currentFormData.get(i).companyName)
                        && controller.formData.get(i).emailAddress.equals(controller.currentFormData.get(i).emailAddress)
                        && controller.formData.get(i).landLineNumber.equals(controller.currentFormData.get(i).landLineNumber)
                        && controller.formData.get(i).addressLine1.equals(controller.currentFormData.get(i).addressLine1)
                        && controller.formData.get(i).addressLine2.equals(controller.currentFormData.get(i).addressLine2)
                        && controller.formData.get(i).city.equals(controller.currentFormData.get(i).city)
                        && controller.formData.get(i).state.equals(controller.currentFormData.get(i).state)
                        && controller.formData.get(i).zip.equals(controller.currentFormData.get(i).zip)
                        && controller.formData.get(i).mobileNumber.equals(controller.currentFormData.get(i).mobileNumber)) {
                    controller.checkedFlags.put(i, false);
                } else {
                    controller.checkedFlags.put(i, form.isGstChecked());
                }
            }
        }

        // populated is false only while the fields below are blanked. Anything that reads it
        // during these setText calls therefore sees the form as not populated; it is set back to
        // true right after.
        UpdatePassengersFragment.getController(form).populated = false;
        UpdatePassengersFragment.getDestinationAddressField(form).setText("");
        UpdatePassengersFragment.getCityTownField(form).setText("");
        UpdatePassengersFragment.getStateProvinceField(form).setText("");
        UpdatePassengersFragment.getZipPostalField(form).setText("");
        UpdatePassengersFragment.getGstinField(form).setText("");
        UpdatePassengersFragment.getCompanyNameField(form).setText("");
        UpdatePassengersFragment.getAddressLine1Field(form).setText("");
        UpdatePassengersFragment.getAddressLine2Field(form).setText("");
        UpdatePassengersFragment.getEmailField(form).setText("");
        UpdatePassengersFragment.getLandlineField(form).setText("");
        UpdatePassengersFragment.getCityField(form).setText("");
        UpdatePassengersFragment.getZipField(form).setText("");
        UpdatePassengersFragment.getLandlineAreaField(form).setText("");
        UpdatePassengersFragment.getMobileField(form).setText("");
        UpdatePassengersFragment.getController(form).populated = true;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Do nothing
    }

}
