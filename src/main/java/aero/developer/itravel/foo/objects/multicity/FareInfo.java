/*
 * Describes one fare within a priced itinerary: origin and destination codes, a fare reference,
 * the filing airline, a negotiated-fare flag, two ref strings, a list of flight segment reference
 * strings and a nested FareInfoExtensionAttributes. All state sits in public fields mirrored by
 * plain accessors. No method validates or derives anything, so codes and references are kept
 * exactly as supplied, including null.
 */
package aero.developer.itravel.foo.objects.multicity;

import java.util.List;

public class FareInfo {
    public String destinationLocationCode;
    /**
     * Null unless set, and toString then prints fareInfoExtensionAttributes=null. Otherwise
     * toString embeds that object's own toString output.
     */
    public FareInfoExtensionAttributes fareInfoExtensionAttributes;
    public String fareReference;
    public String filingAirline;
    /**
     * The setter stores the given list itself. Later changes made through the caller's reference,
     * or through the list returned by the getter, show up here.
     */
    public List<String> flightSegmentReferences;
    /**
     * A primitive, so it reads false until set and can never be null.
     */
    public boolean negotiatedFare;
    public String originLocationCode;
    public String ref1;
    public String ref2;


   public String getDestinationLocationCode() {
      return this.destinationLocationCode;
   }

   public FareInfoExtensionAttributes getFareInfoExtensionAttributes() {
      return this.fareInfoExtensionAttributes;
   }

   public String getFareReference() {
      return this.fareReference;
   }

   public String getFilingAirline() {
      return this.filingAirline;
   }

   public List<String> getFlightSegmentReferences() {
      return this.flightSegmentReferences;
   }

   public String getOriginLocationCode() {
      return this.originLocationCode;
   }

   public String getRef1() {
      return this.ref1;
   }

   public String getRef2() {
      return this.ref2;
   }

   public boolean isNegotiatedFare() {
      return this.negotiatedFare;
   }

   public void setDestinationLocationCode(String destinationLocationCode) {
      this.destinationLocationCode = destinationLocationCode;
   }

   public void setFareInfoExtensionAttributes(FareInfoExtensionAttributes fareInfoExtensionAttributes) {
      this.fareInfoExtensionAttributes = fareInfoExtensionAttributes;
   }

   public void setFareReference(String fareReference) {
      this.fareReference = fareReference;
   }

   public void setFilingAirline(String filingAirline) {
      this.filingAirline = filingAirline;
   }

   public void setFlightSegmentReferences(List<String> flightSegmentReferences) {
      this.flightSegmentReferences = flightSegmentReferences;
   }

   public void setNegotiatedFare(boolean negotiatedFare) {
      this.negotiatedFare = negotiatedFare;
   }

   public void setOriginLocationCode(String originLocationCode) {
      this.originLocationCode = originLocationCode;
   }

   public void setRef1(String ref1) {
      this.ref1 = ref1;
   }

   public void setRef2(String ref2) {
      this.ref2 = ref2;
   }

   /**
    * Prints fields in a different order from their declaration, starting with fareReference.
    * String values are wrapped in single quotes, and a null one appears as 'null', for example
    * ref1='null'. The nested attributes object and the segment reference list are printed without
    * quotes.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("FareInfo{fareReference='");
      builder.append(this.fareReference);
      builder.append('\'');
      builder.append(", filingAirline='");
      builder.append(this.filingAirline);
      builder.append('\'');
      builder.append(", negotiatedFare=");
      builder.append(this.negotiatedFare);
      builder.append(", ref1='");
      builder.append(this.ref1);
      builder.append('\'');
      builder.append(", ref2='");
      builder.append(this.ref2);
      builder.append('\'');
      builder.append(", destinationLocationCode='");
      builder.append(this.destinationLocationCode);
      builder.append('\'');
      builder.append(", fareInfoExtensionAttributes=");
      builder.append(this.fareInfoExtensionAttributes);
      builder.append(", flightSegmentReferences=");
      builder.append(this.flightSegmentReferences);
      builder.append(", originLocationCode='");
      builder.append(this.originLocationCode);
      builder.append('\'');
      builder.append('}');
      return builder.toString();
   }
}
