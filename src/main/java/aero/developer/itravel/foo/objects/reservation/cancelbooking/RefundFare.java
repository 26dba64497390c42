package aero.developer.itravel.foo.objects.reservation.cancelbooking;

/**
 * A refund figure: the amount as text next to its currency code. Nothing here parses the amount.
 */
public class RefundFare {

    public String amount;
    public String currencyCode;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RefundFare{");
        sb.append("amount='").append(amount).append('\'');
        sb.append(", currencyCode='").append(currencyCode).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
