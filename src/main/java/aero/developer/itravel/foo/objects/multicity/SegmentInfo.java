/*
 * Records, for one segment reference, a fareRPH string and a list of booking designator code
 * strings. AdditionalItineraryData keeps a list of these.
 */
package aero.developer.itravel.foo.objects.multicity;

import java.util.List;

public class SegmentInfo {
    public String fareRPH;
    /**
     * The setter keeps the caller's list object, so edits through either reference are visible in
     * both places. Null is also accepted.
     */
    public List<String> resBookingDesigCodes;
    public String segmentReference;

   public String getFareRPH() {
      return this.fareRPH;
   }

   public List<String> getResBookingDesigCodes() {
      return this.resBookingDesigCodes;
   }

   public String getSegmentReference() {
      return this.segmentReference;
   }

   public void setFareRPH(String fareRPH) {
      this.fareRPH = fareRPH;
   }

   public void setResBookingDesigCodes(List<String> resBookingDesigCodes) {
      this.resBookingDesigCodes = resBookingDesigCodes;
   }

   public void setSegmentReference(String segmentReference) {
      this.segmentReference = segmentReference;
   }

   /**
    * Quotes the two strings but prints the list in the bracketed form that the List's own toString
    * renders.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("SegmentInfo{fareRPH='");
      builder.append(this.fareRPH);
      builder.append('\'');
      builder.append(", resBookingDesigCodes=");
      builder.append(this.resBookingDesigCodes);
      builder.append(", segmentReference='");
      builder.append(this.segmentReference);
      builder.append('\'');
      builder.append('}');
      return builder.toString();
   }
}
