/*
 * Groups three RefundFare values for one entry in a refund result: base fare, total fare and total
 * taxes. Plain getters and setters give access alongside the public fields.
 */
package aero.developer.itravel.foo.objects.reservation.cancelbooking;

public class RefundFareDetails {

    public RefundFare baseFare;
    public RefundFare totalFare;
    public RefundFare totalTaxes;

    public RefundFare getBaseFare() {
        return baseFare;
    }

    public void setBaseFare(RefundFare baseFare) {
        this.baseFare = baseFare;
    }

    public RefundFare getTotalFare() {
        return totalFare;
    }

    public void setTotalFare(RefundFare totalFare) {
        this.totalFare = totalFare;
    }

    public RefundFare getTotalTaxes() {
        return totalTaxes;
    }

    public void setTotalTaxes(RefundFare totalTaxes) {
        this.totalTaxes = totalTaxes;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RefundFareDetails{");
        // Each part prints through its own toString, and a null part prints as null.
        sb.append("baseFare=").append(baseFare);
        sb.append(", totalFare=").append(totalFare);
        sb.append(", totalTaxes=").append(totalTaxes);
        sb.append('}');
        return sb.toString();
    }

}
