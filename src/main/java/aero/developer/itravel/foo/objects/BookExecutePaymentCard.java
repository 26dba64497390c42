/*
 * Holds one payment card's details as strings, with getters, setters, a full-argument constructor,
 * toString and Parcel support. writeToParcel and the Parcel constructor move all eleven fields as
 * strings in the same order, so a null field stays null across the round trip. No field is
 * validated or formatted here; values are stored and passed on exactly as given.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class BookExecutePaymentCard implements Parcelable {
    /**
     * Only the no-arg constructor keeps this "1" default; the full-argument and Parcel
     * constructors overwrite it, possibly with null.
     */
    public String cardType = "1";
    public String cardCode = null;
    public String cardNumber = null;
    /**
     * No format is checked; any string set here is stored and parcelled as is.
     */
    public String expireDate_MMyyyy = null;
    public String cardHolderName = null;
    public String ccv = null;
    public String cardPresentInd;
    public String countryOfIssue;
    public String extendPaymentIndicator;
    public String maskedCardNumber;
    public String remark;

    public BookExecutePaymentCard() {
    }

    /**
     * The parameter order differs from the field order: extendPaymentIndicator comes before
     * countryOfIssue. Positional callers must follow this signature rather than the field list, or
     * the two values swap silently, since both are strings.
     */
    public BookExecutePaymentCard(String cardType, String cardCode, String cardNumber, String expireDate_MMyyyy, String cardHolderName,
                                  String ccv, String cardPresentInd, String extendPaymentIndicator, String countryOfIssue, String maskedCardNumber,
                                  String remark) {
        this.cardType = cardType;
        this.cardCode = cardCode;
        this.cardNumber = cardNumber;
        this.expireDate_MMyyyy = expireDate_MMyyyy;
        this.cardHolderName = cardHolderName;
        this.ccv = ccv;
        this.cardPresentInd = cardPresentInd;
        this.extendPaymentIndicator = extendPaymentIndicator;
        this.countryOfIssue = countryOfIssue;
        this.maskedCardNumber = maskedCardNumber;
        this.remark = remark;

    }

    public String getCardCode() {
        return cardCode;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardPresentInd() {
        return cardPresentInd;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCcv() {
        return ccv;
    }

    public String getCountryOfIssue() {
        return countryOfIssue;
    }

    public String getExpireDate_MMyyyy() {
        return expireDate_MMyyyy;
    }

    public String getExtendPaymentIndicator() {
        return extendPaymentIndicator;
    }

    public String getRemark() {
        return remark;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardPresentInd(String cardPresentInd) {
        this.cardPresentInd = cardPresentInd;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCcv(String ccv) {
        this.ccv = ccv;
    }

    public void setCountryOfIssue(String countryOfIssue) {
        this.countryOfIssue = countryOfIssue;
    }

    public void setExpireDate_MMyyyy(String expireDate_MMyyyy) {
        this.expireDate_MMyyyy = expireDate_MMyyyy;
    }

    public void setExtendPaymentIndicator(String extendPaymentIndicator) {
        this.extendPaymentIndicator = extendPaymentIndicator;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "BookExecutePaymentCard{" +
                "cardType=" + cardType +
                ", cardCode='" + cardCode + '\'' +
                ", cardNumber='" + cardNumber + '\'' +
                ", expireDate_MMyyyy='" + expireDate_MMyyyy + '\'' +
                ", cardHolderName='" + cardHolderName + '\'' +
                ", ccv='" + ccv + '\'' +
                ", cardPresentInd='" + cardPresentInd + '\'' +
                ", countryOfIssue='" + countryOfIssue + '\'' +
                ", extendPaymentIndicator='" + extendPaymentIndicator + '\'' +
                ", maskedCardNumber='" + maskedCardNumber + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardType);
        dest.writeString(this.cardCode);
        dest.writeString(this.cardNumber);
        dest.writeString(this.expireDate_MMyyyy);
        dest.writeString(this.cardHolderName);
        dest.writeString(this.ccv);
        dest.writeString(this.cardPresentInd);
        dest.writeString(this.countryOfIssue);
        dest.writeString(this.extendPaymentIndicator);
        dest.writeString(this.maskedCardNumber);
        dest.writeString(this.remark);
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them, replacing the "1" default of
     * cardType with whatever was written, including null.
     */
    public BookExecutePaymentCard(Parcel in) {
        this.cardType = in.readString();
        this.cardCode = in.readString();
        this.cardNumber = in.readString();
        this.expireDate_MMyyyy = in.readString();
        this.cardHolderName = in.readString();
        this.ccv = in.readString();
        this.cardPresentInd = in.readString();
        this.countryOfIssue = in.readString();
        this.extendPaymentIndicator = in.readString();
        this.maskedCardNumber = in.readString();
        this.remark = in.readString();
    }

    /**
     * Android uses this public static CREATOR field to rebuild cards from a Parcel, including when
     * BookExecuteObject reads its card through readValue.
     */
    public static final Parcelable.Creator<BookExecutePaymentCard> CREATOR = new Parcelable.Creator<BookExecutePaymentCard>() {
        @Override
        public BookExecutePaymentCard createFromParcel(Parcel source) {
            return new BookExecutePaymentCard(source);
        }

        @Override
        public BookExecutePaymentCard[] newArray(int size) {
            return new BookExecutePaymentCard[size];
        }
    };
}
