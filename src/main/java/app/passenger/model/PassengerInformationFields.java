/*
 * A mutable holder for one passenger's form values: name, gender, travel document, frequent-flyer
 * and GST details, address and contact numbers. Every String field starts as the empty string and
 * the two Country fields start null. Readers therefore need a null check only for the countries,
 * unless code stores null in a field. setFfProgramNumber stores its input only after passing it
 * through BookingHelper.getFirstDotSegment. toString lists most fields in a fixed order.
 */
package app.passenger.model;

import app.BookingHelper;

import aero.developer.itravel.foo.objects.Country;

import app.itinerary.util.ItineraryUtils;

public class PassengerInformationFields {
    public String ffProgramType = "";
    public String ffProgramNumber = "";
    public String firstName = "";
    public String lastName = "";
    public String gender = "";
    public Country nationality;
    public Country countryOfIssue;
    public String passportNumber = "";
    public String passportExpiryDate = "";
    public String dateOfBirth = "";
    public String gstNumber = "";
    public String companyName = "";
    public String addressLine1 = "";
    public String addressLine2 = "";
    public String city = "";
    public String emailAddress = "";
    public String landLineNumber = "";
    public String mobileNumber = "";
    public String state = "";
    public String zip = "";
    public String gstPrefix = "";
    public String gstFirstName = "";
    public String gstLastName = "";
    public String landlineArea = "";

    public String sharedTaxNumber = "";

    public boolean gstAddedFromAnotherPax = false;

    public boolean gstSource = false;

    public String getSharedTaxNumber() {
        return this.sharedTaxNumber;
    }

    public void setFfProgramNumber(String ffProgramNumber) {
        // Only this setter applies getFirstDotSegment; assigning the public field directly stores
        // the raw value.
        this.ffProgramNumber = BookingHelper.getFirstDotSegment(ffProgramNumber);
    }

    @Override
    public String toString() {
        // landlineArea, sharedTaxNumber and gstSource are left out of this text, so two instances that
        // differ only there print the same.
        final StringBuilder sb = ItineraryUtils.newBuilder("PassengerInformationFields{ffProgramType='");
        ItineraryUtils.appendMixed(sb, ffProgramType, '\'', ", ffProgramNumber='");
        ItineraryUtils.appendMixed(sb, ffProgramNumber, '\'', ", firstName='");
        ItineraryUtils.appendMixed(sb, firstName, '\'', ", lastName='");
        ItineraryUtils.appendMixed(sb, lastName, '\'', ", gender='");
        ItineraryUtils.appendMixed(sb, gender, '\'', ", nationality=");
        // StringBuilder.append(Object) writes "null" for an unset country, and otherwise the
        // country's own toString.
        sb.append(nationality);
        sb.append(", countryOfIssue=").append(countryOfIssue);
        sb.append(", passportNumber='");
        ItineraryUtils.appendMixed(sb, passportNumber, '\'', ", passportExpiryDate='");
        // dateOfBirth appears under the label DOB.
        ItineraryUtils.appendMixed(sb, passportExpiryDate, '\'', ", DOB='");
        ItineraryUtils.appendMixed(sb, dateOfBirth, '\'', ", gstNumber='");
        ItineraryUtils.appendMixed(sb, gstNumber, '\'', ", companyName='");
        ItineraryUtils.appendMixed(sb, companyName, '\'', ", addressLine1='");
        ItineraryUtils.appendMixed(sb, addressLine1, '\'', ", addressLine2='");
        ItineraryUtils.appendMixed(sb, addressLine2, '\'', ", city='");
        ItineraryUtils.appendMixed(sb, city, '\'', ", emailAddress='");
        ItineraryUtils.appendMixed(sb, emailAddress, '\'', ", landLineNumber='");
        ItineraryUtils.appendMixed(sb, landLineNumber, '\'', ", mobileNumber='");
        ItineraryUtils.appendMixed(sb, mobileNumber, '\'', ", state='");
        ItineraryUtils.appendMixed(sb, state, '\'', ", zip='");
        ItineraryUtils.appendMixed(sb, zip, '\'', ", gstPrefix='");
        ItineraryUtils.appendMixed(sb, gstPrefix, '\'', ", gstFirstName='");
        ItineraryUtils.appendMixed(sb, gstFirstName, '\'', ", gstLastName='");
        ItineraryUtils.appendMixed(sb, gstLastName, '\'', ", gstAddedFromAnotherPax=");
        // Ends with the boolean gstAddedFromAnotherPax unquoted, then the closing brace.
        return sb.append(gstAddedFromAnotherPax).append('}').toString();
    }
}
