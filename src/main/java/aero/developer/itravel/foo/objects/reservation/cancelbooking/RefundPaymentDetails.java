/*
 * Describes one payment made on the original booking, with type, currency code, approval code and
 * amount all held as strings; RefundResponse keeps a list of these. The getters and setters pass
 * values through unchanged.
 */
package aero.developer.itravel.foo.objects.reservation.cancelbooking;

public class RefundPaymentDetails {

    public String paymentType;
    public String paymentCurrencyCode;
    public String approvalCode;
    /**
     * The amount is text, so any arithmetic needs the caller to parse it and read it together with
     * paymentCurrencyCode.
     */
    public String paymentAmount;

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentCurrencyCode() {
        return paymentCurrencyCode;
    }

    public void setPaymentCurrencyCode(String paymentCurrencyCode) {
        this.paymentCurrencyCode = paymentCurrencyCode;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    @Override
    public String toString() {
        // Values print in single quotes in field order, and a null value prints as 'null'.
        StringBuilder sb = new StringBuilder();
        sb.append("RefundPaymentDetails{");
        sb.append("paymentType='").append(paymentType).append('\'');
        sb.append(", paymentCurrencyCode='").append(paymentCurrencyCode).append('\'');
        sb.append(", approvalCode='").append(approvalCode).append('\'');
        sb.append(", paymentAmount='").append(paymentAmount).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
