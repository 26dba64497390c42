/*
 * Carries the details of one payment card as twelve plain strings: code, holder name, number,
 * expiry, series code, presence and payment indicators, type, issuing country, masked number,
 * remark and ccv. No field is parsed or checked. Each setter stores the value as given and each
 * getter returns it, and because the fields are public, any code can also change them directly.
 * toString joins every value into one line.
 */
package aero.developer.itravel.foo.objects.reservation.cancelbooking;

public class PaymentCard {

    public String cardCode;
    public String cardHolderName;
    /**
     * The full number and maskedCardNumber are separate fields; nothing here derives one from the
     * other, so each must be set on its own.
     */
    public String cardNumber;
    /**
     * Kept as a string with no format check, so whatever layout the caller supplies is stored and
     * printed.
     */
    public String expireDate_MMyy;
    public String seriesCode;
    /**
     * Indicator fields such as cardPresentInd and extendPaymentIndicator are strings, not
     * booleans, so their allowed values are decided by the code that fills them.
     */
    public String cardPresentInd;
    public String cardType;
    public String countryOfIssue;
    public String extendPaymentIndicator;
    public String maskedCardNumber;
    public String remark;
    public String ccv;

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getExpireDate_MMyy() {
        return expireDate_MMyy;
    }

    /**
     * Stores the value unchanged; no length or month range is enforced.
     */
    public void setExpireDate_MMyy(String expireDate_MMyy) {
        this.expireDate_MMyy = expireDate_MMyy;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public String getCardPresentInd() {
        return cardPresentInd;
    }

    public void setCardPresentInd(String cardPresentInd) {
        this.cardPresentInd = cardPresentInd;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCountryOfIssue() {
        return countryOfIssue;
    }

    public void setCountryOfIssue(String countryOfIssue) {
        this.countryOfIssue = countryOfIssue;
    }

    public String getExtendPaymentIndicator() {
        return extendPaymentIndicator;
    }

    public void setExtendPaymentIndicator(String extendPaymentIndicator) {
        this.extendPaymentIndicator = extendPaymentIndicator;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public void setMaskedCardNumber(String maskedCardNumber) {
        this.maskedCardNumber = maskedCardNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCcv() {
        return ccv;
    }

    public void setCcv(String ccv) {
        this.ccv = ccv;
    }

    @Override
    public String toString() {
        // Every value, including cardNumber and ccv, is written in single quotes in field order; a
        // null field prints as 'null', which looks the same as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append("PaymentCard{");
        sb.append("cardCode='").append(cardCode).append('\'');
        sb.append(", cardHolderName='").append(cardHolderName).append('\'');
        sb.append(", cardNumber='").append(cardNumber).append('\'');
        sb.append(", expireDate_MMyy='").append(expireDate_MMyy).append('\'');
        sb.append(", seriesCode='").append(seriesCode).append('\'');
        sb.append(", cardPresentInd='").append(cardPresentInd).append('\'');
        sb.append(", cardType='").append(cardType).append('\'');
        sb.append(", countryOfIssue='").append(countryOfIssue).append('\'');
        sb.append(", extendPaymentIndicator='").append(extendPaymentIndicator).append('\'');
        sb.append(", maskedCardNumber='").append(maskedCardNumber).append('\'');
        sb.append(", remark='").append(remark).append('\'');
        sb.append(", ccv='").append(ccv).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
