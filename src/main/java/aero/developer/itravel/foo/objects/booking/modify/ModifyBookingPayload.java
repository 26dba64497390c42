/*
 * Carries the contact details, client IP, redirect and confirmation URLs, and payment details of a
 * modify-booking request. Payment can be given as a BillDesk block or as card details in
 * wirecardPaymentInfo. The class itself does not check which one is set, or whether either is.
 * Every field is public and also has a getter and setter pair, so callers may use either style.
 */
package aero.developer.itravel.foo.objects.booking.modify;

import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;

public class ModifyBookingPayload {

    /**
     * None of these strings is validated; each setter stores exactly what it is given, null
     * included.
     */
    public String confirmationEmail;
    public String confirmationPhone;
    public String ipAddressClient;
    public String successRedirectUrl;
    public String cancelRedirectUrl;
    public String confirmationUrl;
    /**
     * The two payment fields are independent, so setting one leaves the other untouched. A payload
     * built for BillDesk keeps any earlier card info until that field is set to null.
     */
    public BillDeskPaymentInfo billDeskPaymentInfo;
    public CreditCardPaymentInfo wirecardPaymentInfo;

    public BillDeskPaymentInfo getBillDeskPaymentInfo() {
        return billDeskPaymentInfo;
    }

    public String getCancelRedirectUrl() {
        return cancelRedirectUrl;
    }

    public String getConfirmationEmail() {
        return confirmationEmail;
    }

    public String getConfirmationPhone() {
        return confirmationPhone;
    }

    public String getConfirmationUrl() {
        return confirmationUrl;
    }

    public String getIpAddressClient() {
        return ipAddressClient;
    }

    public String getSuccessRedirectUrl() {
        return successRedirectUrl;
    }

    public CreditCardPaymentInfo getWirecardPaymentInfo() {
        return wirecardPaymentInfo;
    }

    public void setBillDeskPaymentInfo(BillDeskPaymentInfo billDeskPaymentInfo) {
        this.billDeskPaymentInfo = billDeskPaymentInfo;
    }

    public void setCancelRedirectUrl(String cancelRedirectUrl) {
        this.cancelRedirectUrl = cancelRedirectUrl;
    }

    public void setConfirmationEmail(String confirmationEmail) {
        this.confirmationEmail = confirmationEmail;
    }

    public void setConfirmationPhone(String confirmationPhone) {
        this.confirmationPhone = confirmationPhone;
    }

    public void setConfirmationUrl(String confirmationUrl) {
        this.confirmationUrl = confirmationUrl;
    }

    public void setIpAddressClient(String ipAddressClient) {
        this.ipAddressClient = ipAddressClient;
    }

    public void setSuccessRedirectUrl(String successRedirectUrl) {
        this.successRedirectUrl = successRedirectUrl;
    }

    public void setWirecardPaymentInfo(CreditCardPaymentInfo wirecardPaymentInfo) {
        this.wirecardPaymentInfo = wirecardPaymentInfo;
    }

    @Override
    public String toString() {
        // The six strings print first, each quoted, followed by the two payment objects unquoted.
        // A payment object that is null prints as the word null.
        return new StringBuilder("ModifyBookingPayload{")
            .append("confirmationEmail='").append(confirmationEmail).append('\'')
            .append(", confirmationPhone='").append(confirmationPhone).append('\'')
            .append(", ipAddressClient='").append(ipAddressClient).append('\'')
            .append(", successRedirectUrl='").append(successRedirectUrl).append('\'')
            .append(", cancelRedirectUrl='").append(cancelRedirectUrl).append('\'')
            .append(", confirmationUrl='").append(confirmationUrl).append('\'')
            .append(", billDeskPaymentInfo=").append(billDeskPaymentInfo)
            .append(", wirecardPaymentInfo=").append(wirecardPaymentInfo)
            .append('}')
            .toString();
    }
}
