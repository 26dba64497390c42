/*
 * Groups ticketing information, payment details and penalty payment details for a repricing into
 * one value that can move between Android components as a Parcelable. equals and hashCode compare
 * the three parts by value and treat a null part as equal only to null. The Parcel constructor
 * reads the parts back in the same order that writeToParcel writes them. Unlike its neighbours, it
 * does not implement Serializable.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class RepriceDetail implements Parcelable {
    public TicketingInfoObj ticketingInfoObj = null;
    public PaymentDetails paymentDetails = null;
    public PenaltyPaymentDetails penaltyPaymentDetails = null;

    /**
     * Leaves all three parts null; the three-argument constructor sets them all at once and stores
     * the given references.
     */
    public RepriceDetail() {

    }

    public RepriceDetail(TicketingInfoObj ticketingInfoObj,
                         PaymentDetails paymentDetails,
                         PenaltyPaymentDetails penaltyPaymentDetails) {
        this.ticketingInfoObj = ticketingInfoObj;
        this.paymentDetails = paymentDetails;
        this.penaltyPaymentDetails = penaltyPaymentDetails;
    }

    @Override

    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than a class comparison, so an instance of a subclass can compare
        // equal to a RepriceDetail that has the same three parts.
        if (!(o instanceof RepriceDetail)) return false;

        RepriceDetail that = (RepriceDetail) o;

        if (paymentDetails != null ? !paymentDetails.equals(that.paymentDetails) : that.paymentDetails != null)
            return false;
        if (penaltyPaymentDetails != null ? !penaltyPaymentDetails.equals(that.penaltyPaymentDetails) : that.penaltyPaymentDetails != null)
            return false;
        return ticketingInfoObj != null ? ticketingInfoObj.equals(that.ticketingInfoObj) : that.ticketingInfoObj == null;
    }

    public PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }

    public PenaltyPaymentDetails getPenaltyPaymentDetails() {
        return penaltyPaymentDetails;
    }

    public TicketingInfoObj getTicketingInfoObj() {
        return ticketingInfoObj;
    }

    @Override
    public int hashCode() {
        // Combines the three part hashes with the factor 31, using 0 for a null part, so objects
        // that are equal here also hash alike. For example, with only paymentDetails set and
        // hashing to 7, the result is 31 * (31 * 0 + 7) + 0 = 217.
        int result = ticketingInfoObj != null ? ticketingInfoObj.hashCode() : 0;

        result = 31 * result + (paymentDetails != null ? paymentDetails.hashCode() : 0);
        result = 31 * result + (penaltyPaymentDetails != null ? penaltyPaymentDetails.hashCode() : 0);
        return result;
    }

    public void setPaymentDetails(PaymentDetails paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    public void setPenaltyPaymentDetails(PenaltyPaymentDetails penaltyPaymentDetails) {
        this.penaltyPaymentDetails = penaltyPaymentDetails;
    }

    public void setTicketingInfoObj(TicketingInfoObj ticketingInfoObj) {
        this.ticketingInfoObj = ticketingInfoObj;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RepriceDetail{");
        sb.append("ticketingInfoObj=").append(ticketingInfoObj);
        sb.append(", paymentDetails=").append(paymentDetails);
        sb.append(", penaltyPaymentDetails=").append(penaltyPaymentDetails);
        sb.append('}');
        return sb.toString();
    }

    public static final Parcelable.Creator<RepriceDetail> CREATOR
            = new Parcelable.Creator<RepriceDetail>() {
        public RepriceDetail createFromParcel(Parcel in) {
            return new RepriceDetail(in);
        }

        public RepriceDetail[] newArray(int size) {
            return new RepriceDetail[size];
        }
    };

    /**
     * Reads the parts in the exact order writeToParcel writes them, so reordering one side without
     * the other leaves the fields mismatched. A part written as null comes back as null.
     */
    private RepriceDetail(Parcel in) {
        ticketingInfoObj = in.readParcelable(TicketingInfoObj.class.getClassLoader());
        paymentDetails = in.readParcelable(PaymentDetails.class.getClassLoader());
        penaltyPaymentDetails = in.readParcelable(PenaltyPaymentDetails.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //write your object's data to the passed-in Parcel
    public void writeToParcel(Parcel out, int flags) {
        // Passes flags of 0 to each part instead of forwarding the incoming flags value.
        out.writeParcelable(ticketingInfoObj, 0);
        out.writeParcelable(paymentDetails, 0);
        out.writeParcelable(penaltyPaymentDetails, 0);
    }
}
