/*
 * Carries six payment values as strings, with null as the unset value: type, currency code,
 * approval code, collected fare amount, reissue refund and change fee. It passes between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor keep the same field
 * order, and CREATOR is the only way outside code reaches that constructor. equals and hashCode
 * cover all six fields null-safely, so instances can act as set members or map keys while left
 * unmodified.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentDetails implements Parcelable {
    public String paymentType = null;
    public String paymentCurrencyCode = null;
    public String approvalCode = null;
    /**
     * Amounts are kept as text, so no parsing or rounding happens here, and equals compares them
     * textually: "10.0" and "10.00" differ.
     */
    public String fareCollectAmount = null;
    public String reissueTotalRefund = null;
    public String reissueChangeFee = null;

    public String getApprovalCode() {
        return approvalCode;
    }

    public PaymentDetails(String paymentType, String paymentCurrencyCode, String approvalCode, String fareCollectAmount, String reissueTotalRefund, String reissueChangeFee) {
        this.paymentType = paymentType;
        this.paymentCurrencyCode = paymentCurrencyCode;
        this.approvalCode = approvalCode;
        this.fareCollectAmount = fareCollectAmount;
        this.reissueTotalRefund = reissueTotalRefund;
        this.reissueChangeFee = reissueChangeFee;
    }

    public String getFareCollectAmount() {
        return fareCollectAmount;
    }

    /**
     * Leaves all six fields at their declared null values.
     */
    public PaymentDetails() {

    }

    public String getPaymentCurrencyCode() {
        return paymentCurrencyCode;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getReissueChangeFee() {
        return reissueChangeFee;
    }

    public String getReissueTotalRefund() {
        return reissueTotalRefund;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setApprovalCode(String approvalCode) {
        this.approvalCode = approvalCode;
    }

    public void setFareCollectAmount(String fareCollectAmount) {
        this.fareCollectAmount = fareCollectAmount;
    }

    public void setPaymentCurrencyCode(String paymentCurrencyCode) {
        this.paymentCurrencyCode = paymentCurrencyCode;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setReissueChangeFee(String reissueChangeFee) {
        this.reissueChangeFee = reissueChangeFee;
    }

    public void setReissueTotalRefund(String reissueTotalRefund) {
        this.reissueTotalRefund = reissueTotalRefund;
    }

    /**
     * Writes each string in declaration order; writeString accepts null, and readString gives it
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentType);
        dest.writeString(paymentCurrencyCode);
        dest.writeString(approvalCode);
        dest.writeString(fareCollectAmount);
        dest.writeString(reissueTotalRefund);
        dest.writeString(reissueChangeFee);
    }

    /**
     * Private so that only CREATOR builds from a parcel; the reads mirror writeToParcel's order,
     * since the parcel holds no field names.
     */
    private PaymentDetails(Parcel in) {
        paymentType = in.readString();
        paymentCurrencyCode = in.readString();
        approvalCode = in.readString();
        fareCollectAmount = in.readString();
        reissueTotalRefund = in.readString();
        reissueChangeFee = in.readString();
    }

    @Override
    public String toString() {
        return "PaymentDetails{" +
                "paymentType='" + paymentType + '\'' +
                ", paymentCurrencyCode='" + paymentCurrencyCode + '\'' +
                ", approvalCode='" + approvalCode + '\'' +
                ", fareCollectAmount='" + fareCollectAmount + '\'' +
                ", reissueTotalRefund='" + reissueTotalRefund + '\'' +
                ", reissueChangeFee='" + reissueChangeFee + '\'' +
                '}';
    }

    /**
     * Uses instanceof, so a subclass instance can compare equal. Each field matches when both are
     * null or both hold equal strings.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaymentDetails)) return false;

        PaymentDetails that = (PaymentDetails) o;

        if (approvalCode != null ? !approvalCode.equals(that.approvalCode) : that.approvalCode != null)
            return false;
        if (fareCollectAmount != null ? !fareCollectAmount.equals(that.fareCollectAmount) : that.fareCollectAmount != null)
            return false;
        if (paymentCurrencyCode != null ? !paymentCurrencyCode.equals(that.paymentCurrencyCode) : that.paymentCurrencyCode != null)
            return false;
        if (paymentType != null ? !paymentType.equals(that.paymentType) : that.paymentType != null)
            return false;
        if (reissueChangeFee != null ? !reissueChangeFee.equals(that.reissueChangeFee) : that.reissueChangeFee != null)
            return false;
        if (reissueTotalRefund != null ? !reissueTotalRefund.equals(that.reissueTotalRefund) : that.reissueTotalRefund != null)
            return false;

        return true;
    }

    /**
     * Folds the six fields with a 31 multiplier, counting null as 0, so objects equal under equals
     * hash alike; all-null fields give 0.
     */
    @Override
    public int hashCode() {
        int result = paymentType != null ? paymentType.hashCode() : 0;
        result = 31 * result + (paymentCurrencyCode != null ? paymentCurrencyCode.hashCode() : 0);
        result = 31 * result + (approvalCode != null ? approvalCode.hashCode() : 0);
        result = 31 * result + (fareCollectAmount != null ? fareCollectAmount.hashCode() : 0);
        result = 31 * result + (reissueTotalRefund != null ? reissueTotalRefund.hashCode() : 0);
        result = 31 * result + (reissueChangeFee != null ? reissueChangeFee.hashCode() : 0);
        return result;
    }

    /**
     * createFromParcel calls the private constructor, and newArray allocates the array type used
     * when arrays of this class are parcelled.
     */
    public static final Creator<PaymentDetails> CREATOR = new Creator<PaymentDetails>() {
        @Override
        public PaymentDetails createFromParcel(Parcel source) {
            return new PaymentDetails(source);
        }

        @Override
        public PaymentDetails[] newArray(int size) {
            return new PaymentDetails[size];
        }
    };
}
