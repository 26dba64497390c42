/*
 * Defines the view side of the advanced passenger info form that a presenter drives. Each field
 * has a setter that takes an updateView flag with a message, and a matching clear call. Getters
 * return the current field text and the selected countries. The remaining calls show or hide the
 * address section and the notices.
 */
package app.checkin.apiform;

import aero.developer.itravel.foo.objects.Country;

import java.util.Date;

/**
 * View contract of the check-in advanced passenger info form (CheckInAdvancedInfoFragment).
 */
public interface AdditionalInfoContract
{
    void setAddressError(boolean updateView, String error);

    void setCityError(boolean updateView, String error);

    void setStateError(boolean updateView, String error);

    void setZipError(boolean updateView, String error);

    void setBirthDateError(boolean updateView, String error);

    void clearBirthDateError();

    void clearStateError();

    void clearZipError();

    void clearAddressError();

    void clearCityError();

    void showCountryNotice(boolean updateView, String error);

    String getZip();

    String getState();

    String getAddress();

    Country getIssueCountry();

    Country getPassportNationality();

    Country getResidenceCountry();

    void showIssueCountryError();

    void hideIssueCountryError();

    void showAddressSection();

    void hideAddressSection();

    void hideResidenceNotice();

    void hideCountryNotice();

    String getBirthDate();

    String getCity();

    void setIssueCountry(Country country);

    void setPassportNationality(Country country);

    /**
     * Takes both the display text and the parsed Date, so the view can show one and keep the
     * other.
     */
    void setBirthDate(CharSequence text, Date date);

    void setResidenceError(boolean updateView, String error);
}
