/*
 * Declares what the passenger update screen must offer its presenter. Setters put a nationality,
 * an issue country, a birth date and per-field errors into the view, and each error setter takes a
 * boolean and a string. Matching clear and hide methods remove those errors again. Getters return
 * the entered address, state, city, zip, date of birth and chosen countries, and isGenderValid
 * reports on the gender input.
 */
package app.checkin.passengerform;

import aero.developer.itravel.foo.objects.Country;

import java.util.Date;

/**
 * View contract of the manage-booking passenger form (UpdatePassengersFragment), joined with the
 * manage-booking marker.
 */
public interface BookingFormScreen extends ManageBookingCallbackMarker {

    void setSelectedNationality(Country country);

    void setIssueCountry(Country country);

    void setFqtvError(boolean show, String def);

    void setAddressError(boolean show, String def);

    void setBirthDateError(boolean show, String def);

    void setCountryOfResidenceError(boolean show, String def);

    void setStateProvinceError(boolean show, String def);

    void setCityError(boolean show, String def);

    void setZipError(boolean show, String def);

    void setNationalityError(boolean show, String def);

    void clearAddressError();

    void clearStateProvinceError();

    void clearCityTownError();

    void clearZipPostalError();

    void hideNationalityError();

    String getStateProvince();

    void clearBirthDateError();

    void setBirthDate(CharSequence text, Date birthDate);

    String getDestinationAddress();

    String getCityTown();

    String getZipPostalCode();

    Country getNationality();

    Country getIssueCountry();

    Country getCountryOfResidence();

    String getDateOfBirth();

    boolean isGenderValid();

    void onModelReady();

    void behaveOnAttach();

    void clearCountryOfResidenceError();
}
