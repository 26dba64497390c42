/*
 * Holds the BillDesk payment choice sent with a modify-booking request: an approach string, a bank
 * ID and nested card details, each read and written through plain accessors.
 */
package aero.developer.itravel.foo.objects.booking.modify;

import aero.developer.itravel.foo.objects.CreditCardPaymentInfo;

/**
 * BillDesk payment info for the modify booking API.
 */
public class BillDeskPaymentInfo {

    public String approach;
    public String bankID;
    public CreditCardPaymentInfo creditCardPaymentInfo;

    public String getApproach() {
        return approach;
    }

    public String getBankID() {
        return bankID;
    }

    public CreditCardPaymentInfo getCreditCardPaymentInfo() {
        return creditCardPaymentInfo;
    }

    public void setApproach(String approach) {
        this.approach = approach;
    }

    public void setBankID(String bankID) {
        this.bankID = bankID;
    }

    public void setCreditCardPaymentInfo(CreditCardPaymentInfo creditCardPaymentInfo) {
        this.creditCardPaymentInfo = creditCardPaymentInfo;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, and a null string shows as 'null' inside its quotes.
        // The nested card object prints through its own toString, or as null when unset.
        return new StringBuilder("BillDeskPaymentInfo{")
            .append("approach='").append(approach).append('\'')
            .append(", bankID='").append(bankID).append('\'')
            .append(", creditCardPaymentInfo=").append(creditCardPaymentInfo)
            .append('}')
            .toString();
    }
}
