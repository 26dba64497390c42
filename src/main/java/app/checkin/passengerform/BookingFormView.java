package app.checkin.passengerform;

import aero.developer.itravel.foo.objects.Country;

import java.util.Date;

/**
 * Contract for the passenger form. Getters return the current input, each set*Error takes a show
 * flag and a string, and the other methods fill fields, clear errors and show or hide sections.
 */
public interface BookingFormView {

    Country getCountryOfResidence();

    Country getIssueCountry();

    String getCityTown();

    String getZipCode();

    String getStateProvince();

    void clearBirthDateError();

    Country getNationality();

    void setBirthDate(CharSequence text, Date birthDate);

    void setAddressError(boolean show, String def);

    void setStateProvinceError(boolean show, String def);

    void setCityTownError(boolean show, String def);

    void setZipCodeError(boolean show, String def);

    void setBirthDateError(boolean show, String def);

    void setNationalityError(boolean show, String def);

    void setCountryOfResidenceError(boolean show, String def);

    void setGenderError(boolean show, String def);

    String getDateOfBirth();

    String getDestinationAddress();

    boolean isGenderValid();

    void hideIssueCountryError();

    void hideNationalityError();

    void clearAddressError();

    void clearStateProvinceError();

    void clearZipCodeError();

    void showIssueCountryError();

    void setIssueCountry(Country country);

    void setNationality(Country nationality);

    void clearCountryOfResidenceError();

    void clearCityTownError();

    void hideAddressSection();

    void showAddressSection();
}
