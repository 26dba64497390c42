/*
 * Groups a whole wait-list request: the passengers, the outbound and return flight legs, a list of
 * WaitListDetails, and a price with its currency. Lists are stored by reference, because setters
 * keep the caller's list and getters hand back that same object. A change made on either side
 * therefore shows up in the payload.
 */
package aero.developer.itravel.foo.objects.waitlist.waitlistpayload;

import java.util.List;

public class WaitListPayload {
    public List<PaxDetails> paxDetails;
    public List<FlightDetails> outboundFlights;
    /**
     * Kept separate from outboundFlights, so a one-way request can leave this null or empty while
     * the outbound list carries the legs.
     */
    public List<FlightDetails> returnFlights;
    public List<WaitListDetails> waitList;
    /**
     * Price is held as text, so no parsing, rounding or currency conversion happens here; currency
     * travels beside it as a separate string.
     */
    public String price;
    public String currency;

    public WaitListPayload() {
    }

    public String getCurrency() {
        return currency;
    }

    public List<FlightDetails> getOutboundFlights() {
        return outboundFlights;
    }

    public List<PaxDetails> getPaxDetails() {
        return paxDetails;
    }

    public String getPrice() {
        return price;
    }

    public List<FlightDetails> getReturnFlights() {
        return returnFlights;
    }

    public List<WaitListDetails> getWaitList() {
        return waitList;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOutboundFlights(List<FlightDetails> outboundFlights) {
        this.outboundFlights = outboundFlights;
    }

    public void setPaxDetails(List<PaxDetails> paxDetails) {
        this.paxDetails = paxDetails;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReturnFlights(List<FlightDetails> returnFlights) {
        this.returnFlights = returnFlights;
    }

    public void setWaitList(List<WaitListDetails> waitList) {
        this.waitList = waitList;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, which for standard lists calls toString on
        // every element, so PaxDetails entries appear nested; a null list prints as null.
        return "WaitListPayload{" +
                "paxDetails=" + paxDetails +
                ", outboundFlights=" + outboundFlights +
                ", returnFlights=" + returnFlights +
                ", waitList=" + waitList +
                ", price='" + price + '\'' +
                ", currency='" + currency + '\'' +
                '}';
    }
}
