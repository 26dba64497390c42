/*
 * Holds extra data attached to one priced itinerary: a raw XML string, baggage allowance strings,
 * a control character string, a list of SegmentInfo and a sequence number. Each field is public
 * and also has a getter and setter that read or write it directly, so both routes share the same
 * state. The setters keep the caller's list reference rather than copying it.
 */
package aero.developer.itravel.foo.objects.multicity;

import java.util.List;

public class AdditionalItineraryData {
    public String additionalItineraryDataXML;
    public List<String> freeBaggageAllowance;
    public String functionalControlCharacter;
    public List<SegmentInfo> segmentInfos;
    /**
     * Defaults to 0 when never set. It is separate from PricedItinerary's own sequenceNumber, and
     * nothing here keeps the two in step.
     */
    public int sequenceNumber;


   public String getAdditionalItineraryDataXML() {
      return this.additionalItineraryDataXML;
   }

   public List<String> getFreeBaggageAllowance() {
      return this.freeBaggageAllowance;
   }

   public String getFunctionalControlCharacter() {
      return this.functionalControlCharacter;
   }

   public List<SegmentInfo> getSegmentInfos() {
      return this.segmentInfos;
   }

   public int getSequenceNumber() {
      return this.sequenceNumber;
   }

   public void setAdditionalItineraryDataXML(String additionalItineraryDataXML) {
      this.additionalItineraryDataXML = additionalItineraryDataXML;
   }

   public void setFreeBaggageAllowance(List<String> freeBaggageAllowance) {
      this.freeBaggageAllowance = freeBaggageAllowance;
   }

   public void setFunctionalControlCharacter(String functionalControlCharacter) {
      this.functionalControlCharacter = functionalControlCharacter;
   }

   public void setSegmentInfos(List<SegmentInfo> segmentInfos) {
      this.segmentInfos = segmentInfos;
   }

   public void setSequenceNumber(int sequenceNumber) {
      this.sequenceNumber = sequenceNumber;
   }

   /**
    * Nested SegmentInfo entries print through their own toString. A null field prints as null,
    * shown inside the quotes for the two string fields.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("AdditionalItineraryData{additionalItineraryDataXML='");
      builder.append(this.additionalItineraryDataXML);
      builder.append('\'');
      builder.append(", freeBaggageAllowance=");
      builder.append(this.freeBaggageAllowance);
      builder.append(", functionalControlCharacter='");
      builder.append(this.functionalControlCharacter);
      builder.append('\'');
      builder.append(", segmentInfos=");
      builder.append(this.segmentInfos);
      builder.append(", sequenceNumber=");
      builder.append(this.sequenceNumber);
      builder.append('}');
      return builder.toString();
   }
}
