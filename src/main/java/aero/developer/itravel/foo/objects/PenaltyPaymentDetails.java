/*
 * Parcelable value object for a penalty payment: type, currency code, approval code and amount,
 * all kept as strings. Equality and hashing use all four fields and treat null as a value of its
 * own. An instance is sent across Android boundaries by writeToParcel and rebuilt by CREATOR
 * through the private Parcel constructor, and both must handle the fields in the same order.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class PenaltyPaymentDetails implements Parcelable {
	public String paymentType = null;
	public String paymentCurrencyCode = null;
	public String approvalCode = null;
	public String penaltyAmount = null;
	/**
	 * Two instances are equal when each of the four fields matches, with null matching only null.
	 * Any subclass instance passes the instanceof test as well.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof PenaltyPaymentDetails)) return false;
		PenaltyPaymentDetails that = (PenaltyPaymentDetails) o;
		return (approvalCode != null ? approvalCode.equals(that.approvalCode) : that.approvalCode == null) &&
				(paymentCurrencyCode != null ? paymentCurrencyCode.equals(that.paymentCurrencyCode) : that.paymentCurrencyCode == null) &&
				(paymentType != null ? paymentType.equals(that.paymentType) : that.paymentType == null) &&
				(penaltyAmount != null ? penaltyAmount.equals(that.penaltyAmount) : that.penaltyAmount == null);
	}

	public String getApprovalCode() {
		return approvalCode;
	}

	public String getPaymentCurrencyCode() {
		return paymentCurrencyCode;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public String getPenaltyAmount() {
		return penaltyAmount;
	}

	@Override
	public int hashCode() {
		// The same four fields as equals are combined with multiplier 31, which keeps equal
		// objects hashing alike. If every field is null the result is 0. If only paymentType is
		// set, with hash h, the result is 31*(31*(31*h)) = 29791*h.
		int result = (paymentType != null ? paymentType.hashCode() : 0);
		result = 31 * result + (paymentCurrencyCode != null ? paymentCurrencyCode.hashCode() : 0);
		result = 31 * result + (approvalCode != null ? approvalCode.hashCode() : 0);
		result = 31 * result + (penaltyAmount != null ? penaltyAmount.hashCode() : 0);
		return result;
	}

	public void setApprovalCode(String approvalCode) {
		this.approvalCode = approvalCode;
	}

	public void setPaymentCurrencyCode(String paymentCurrencyCode) {
		this.paymentCurrencyCode = paymentCurrencyCode;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public void setPenaltyAmount(String penaltyAmount) {
		this.penaltyAmount = penaltyAmount;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("PenaltyPaymentDetails{");
		sb.append("paymentType='").append(paymentType).append('\'');
		sb.append(", paymentCurrencyCode='").append(paymentCurrencyCode).append('\'');
		sb.append(", approvalCode='").append(approvalCode).append('\'');
		sb.append(", penaltyAmount='").append(penaltyAmount).append('\'');
		sb.append('}');
		return sb.toString();
	}

	public PenaltyPaymentDetails(String paymentType, String paymentCurrencyCode, String approvalCode, String penaltyAmount) {
		this.approvalCode = approvalCode;
		this.penaltyAmount = penaltyAmount;
		this.paymentCurrencyCode = paymentCurrencyCode;
		this.paymentType = paymentType;
	}

	public PenaltyPaymentDetails() {
	}

	@Override
	public int describeContents() {
		// No file descriptors are written into the Parcel, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is type, currency, approval code, amount. The private Parcel constructor
		// reads in exactly this order, so adding a field means changing both.
		dest.writeString(this.paymentType);
		dest.writeString(this.paymentCurrencyCode);
		dest.writeString(this.approvalCode);
		dest.writeString(this.penaltyAmount);
	}

	private PenaltyPaymentDetails(Parcel in) {
		this.paymentType = in.readString();
		this.paymentCurrencyCode = in.readString();
		this.approvalCode = in.readString();
		this.penaltyAmount = in.readString();
	}

	/**
	 * Android finds this public static CREATOR field to rebuild instances from a Parcel. It is the
	 * only route to the private Parcel constructor.
	 */
	public static final Parcelable.Creator<PenaltyPaymentDetails> CREATOR = new Parcelable.Creator<PenaltyPaymentDetails>() {
		@Override
		public PenaltyPaymentDetails createFromParcel(Parcel source) {
			return new PenaltyPaymentDetails(source);
		}

		@Override
		public PenaltyPaymentDetails[] newArray(int size) {
			return new PenaltyPaymentDetails[size];
		}
	};
}
