/*
 * Holds a payment method code, an optional BillDeskPayment and a card type string, exposed through
 * getters and setters. Unlike the other booking holders shown, it implements neither Serializable
 * nor Parcelable.
 */
package aero.developer.itravel.foo.objects.booking;

import aero.developer.itravel.foo.objects.config.BillDeskPayment;

public class PaymentTypeInfo {
    /**
     * A plain int whose values are not interpreted in this class. It is 0 until set.
     */
    public int paymentMethod;
    public BillDeskPayment billDeskPayment;
    public String cardType;

    public BillDeskPayment getBillDeskPayment() {
        return billDeskPayment;
    }

    public String getCardType() {
        return cardType;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public void setBillDeskPayment(BillDeskPayment billDeskPayment) {
        this.billDeskPayment = billDeskPayment;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    @Override
    public String toString() {
        return "PaymentTypeInfo{" +
                "paymentMethod=" + paymentMethod +
                ", billDeskPayment=" + billDeskPayment +
                ", cardType='" + cardType + '\'' +
                '}';
    }
}
