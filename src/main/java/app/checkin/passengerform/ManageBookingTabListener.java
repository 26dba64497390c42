package app.checkin.passengerform;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab listener for the multi-passenger form. b clears every field error and binds the tab's
 * passenger. c saves the outgoing tab and works out which passengers need an update.
 */
public class ManageBookingTabListener implements TabLayout.OnTabSelectedListener {

    public final UpdatePassengersFragment form;

    public ManageBookingTabListener(UpdatePassengersFragment form) {
        this.form = form;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The clearing calls and resetForm run before bindPassengerForm, so they cannot wipe the
        // passenger that was just bound.
        form.setSelectedTabPosition(tab.getPosition());
        form.clearEnrichNomError();
        // Each layout gets empty error text and a disabled error slot, so no message from the
        // previous passenger stays visible.
        form.firstNameLayout.setError("");
        form.firstNameLayout.setErrorEnabled(false);
        form.firstNameLayout.refreshDrawableState();
        form.lastNameLayout.setError("");
        form.lastNameLayout.setErrorEnabled(false);
        form.lastNameLayout.refreshDrawableState();
        form.passportLayout.setError("");
        form.passportLayout.setErrorEnabled(false);
        form.passportLayout.refreshDrawableState();
        form.nationalityErrorView.setVisibility(View.GONE);
        form.passportExpireLayout.setError("");
        form.passportExpireLayout.setErrorEnabled(false);
        form.passportExpireLayout.refreshDrawableState();
        form.gstinLayout.setErrorEnabled(false);
        form.refreshView();
        form.clearIssueCountryError();
        form.addressLine1Layout.setErrorEnabled(false);
        form.addressLine2Layout.setErrorEnabled(false);
        form.cityLayout.setErrorEnabled(false);
        form.emailLayout.setErrorEnabled(false);
        form.landlineAreaCodeLayout.setErrorEnabled(false);
        form.landlineNumberLayout.setErrorEnabled(false);
        form.mobileNumberErrorView.setVisibility(View.GONE);
        form.stateLayout.setErrorEnabled(false);
        form.clearDate();
        form.companyNameLayout.setErrorEnabled(false);
        form.countryErrorView.setVisibility(View.GONE);
        form.resetForm();
        // The GST switch is reset to off before the new passenger is bound.
        form.getGstSwitch().setChecked(false);
        form.getController().bindPassengerForm(tab.getPosition());
        form.clearCurrentFocus();
        form.refreshForm(form.getContext());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        form.setTabPosition(tab.getPosition());
        // The outgoing tab is saved first, so the comparison below reads its latest values.
        form.getController().saveFormData(form.getTabPosition());

        PassengerFormPresenter controller = form.getController();
        int size = controller.formData.size();
        // currentFormData and enabledFlags must have at least as many entries as formData, because
        // all three are read by the same index.
        for (int i = 0; i < size; i++) {
            controller.checkedFlags.put(i, !controller.formData.get(i).frequentFlyerNumber.equalsIgnoreCase(controller.currentFormData.get(i).frequentFlyerNumber));

            if (!TextUtils.isEmpty(controller.formData.get(i).frequentFlyerProgram)) {
                controller.checkedFlags.put(i, controller.formData.get(i).frequentFlyerProgram.equalsIgnoreCase(controller.fragment.getSelectedFFProgram().getTitle()) &&
                        !TextUtils.isEmpty(controller.fragment.getEnrichNom()));
            }

            // An enabled passenger is flagged in two cases: an empty passport number, or a change
            // in passport, nationality, issuing country, expiry, names, gender or birth date. A
            // passenger who is not enabled is always unflagged.
            if (controller.enabledFlags.get(i)) {
                if (TextUtils.isEmpty(controller.formData.get(i).passportNumber)
                        || !controller.formData.get(i).passportNumber.equalsIgnoreCase(controller.currentFormData.get(i).passportNumber)
                        || !controller.formData.get(i).nationality.equalsIgnoreCase(controller.currentFormData.get(i).nationality)
                        || !controller.formData.get(i).issuingCountry.equalsIgnoreCase(controller.currentFormData.get(i).issuingCountry)
                        || controller.formData.get(i).passportExpiry != controller.currentFormData.get(i).passportExpiry
                        || !controller.formData.get(i).firstName.equalsIgnoreCase(controller.currentFormData.get(i).firstName)
                        || !controller.formData.get(i).lastName.equalsIgnoreCase(controller.currentFormData.get(i).lastName)
                        || !controller.formData.get(i).gender.equalsIgnoreCase(controller.currentFormData.get(i).gender)
                        || controller.formData.get(i).birthDate != controller.currentFormData.get(i).birthDate) {
                    controller.checkedFlags.put(i, true);
                } else {
                    controller.checkedFlags.put(i, false);
                }
            } else {
                controller.checkedFlags.put(i, false);
            }

            // GST and company fields are checked only when nothing above flagged the passenger. A
            // difference in them flags the passenger only while the GST switch is on.
            if (!controller.checkedFlags.get(i)) {
                // These compare with case, unlike the case-insensitive passenger fields above.
                if (controller.formData.get(i).gstNumber.equals(controller.currentFormData.get(i).gstNumber)
                        && controller.formData.get(i).companyName.equals(controller.currentFormData.get(i).companyName)
                        && controller.formData.get(i).companyEmail.equals(controller.currentFormData.get(i).companyEmail)
                        && controller.formData.get(i).companyPhone.equals(controller.currentFormData.get(i).companyPhone)
                        && controller.formData.get(i).addressLine1.equals(controller.currentFormData.get(i).addressLine1)
                        && controller.formData.get(i).addressLine2.equals(controller.currentFormData.get(i).addressLine2)
                        && controller.formData.get(i).city.equals(controller.currentFormData.get(i).city)
                        && controller.formData.get(i).state.equals(controller.currentFormData.get(i).state)
                        && controller.formData.get(i).postalCode.equals(controller.currentFormData.get(i).postalCode)
                        && controller.formData.get(i).country.equals(controller.currentFormData.get(i).country)) {
                    controller.checkedFlags.put(i, false);
                } else {
                    controller.checkedFlags.put(i, form.isGstChecked());
                }
            }
        }

        // setText fires text watchers synchronously, so any watcher that reads populated sees
        // false during these clears.
        form.getController().populated = false;
        form.getDestinationAddressField().setText("");
        form.getCityTownField().setText("");
        form.getStateProvinceField().setText("");
        form.getZipPostalField().setText("");
        form.getGstinField().setText("");
        form.getCompanyNameField().setText("");
        form.getAddressLine1Field().setText("");
        form.getAddressLine2Field().setText("");
        form.getEmailField().setText("");
        form.getLandlineField().setText("");
        form.getCityField().setText("");
        form.getZipField().setText("");
        form.getLandlineAreaField().setText("");
        form.getMobileField().setText("");
        form.getController().populated = true;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Do nothing
    }

}
