/*
 * Ties together the parts of one itinerary: an AdditionalItineraryData, a list of FareInfo, a list
 * of OutboundOption, a single PtcFareBreakdown and a sequence number. AirFarePriceRS holds a list
 * of these. The class only stores references; it does not check that the fares match the options
 * or that the lists are non-empty.
 */
package aero.developer.itravel.foo.objects.multicity;

import aero.developer.itravel.foo.objects.OutboundOption;

import java.util.List;

public class PricedItinerary {
    public AdditionalItineraryData additionalItineraryData;
    public List<FareInfo> fareInfos;
    public List<OutboundOption> originDestinationOptions;
    /**
     * A single breakdown rather than a list, so one PtcFareBreakdown, with its own passenger type
     * code and quantity, describes the pricing here.
     */
    public PtcFareBreakdown ptcFareBreakdown;
    public int sequenceNumber;

    public AdditionalItineraryData getAdditionalItineraryData() {
        return this.additionalItineraryData;
    }

    public List<FareInfo> getFareInfos() {
        return this.fareInfos;
    }

    public List<OutboundOption> getOriginDestinationOptions() {
        return this.originDestinationOptions;
    }

    public PtcFareBreakdown getPtcFareBreakdown() {
        return this.ptcFareBreakdown;
    }

    public int getSequenceNumber() {
        return this.sequenceNumber;
    }

    public void setAdditionalItineraryData(AdditionalItineraryData additionalItineraryData) {
        this.additionalItineraryData = additionalItineraryData;
    }

    public void setFareInfos(List<FareInfo> fareInfos) {
        this.fareInfos = fareInfos;
    }

    public void setOriginDestinationOptions(List<OutboundOption> originDestinationOptions) {
        this.originDestinationOptions = originDestinationOptions;
    }

    public void setPtcFareBreakdown(PtcFareBreakdown ptcFareBreakdown) {
        this.ptcFareBreakdown = ptcFareBreakdown;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * Each nested object is expanded through its own toString. The output for one itinerary
     * therefore includes every FareInfo, every option and the full breakdown, and it grows long
     * with many segments.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PricedItinerary{additionalItineraryData=");
        builder.append(this.additionalItineraryData);
        builder.append(", fareInfos=");
        builder.append(this.fareInfos);
        builder.append(", originDestinationOptions=");
        builder.append(this.originDestinationOptions);
        builder.append(", ptcFareBreakdown=");
        builder.append(this.ptcFareBreakdown);
        builder.append(", sequenceNumber=");
        builder.append(this.sequenceNumber);
        builder.append('}');
        return builder.toString();
   }
}
