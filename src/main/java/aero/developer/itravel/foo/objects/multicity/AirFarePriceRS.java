/*
 * Carries a list of PricedItinerary objects with a success flag, an authorisation flag, a
 * processing time and a list of Error objects from the shared objects package. The class only
 * stores what it is given. It never checks that success agrees with an empty or non-empty error
 * list.
 */
package aero.developer.itravel.foo.objects.multicity;

import java.util.List;

public class AirFarePriceRS {
    public boolean authorisedAPI;
    /**
     * The capitalised field name stays as written: getErrors and setErrors read and write it, and
     * toString labels it Errors.
     */
    public List<aero.developer.itravel.foo.objects.Error> Errors;
    public List<PricedItinerary> pricedItineraries;
    /**
     * Reads 0 until set, just as the two booleans read false, so a default instance reports
     * success as false.
     */
    public int processingDurationMillis;
    public boolean success;

    public List<aero.developer.itravel.foo.objects.Error> getErrors() {
        return this.Errors;
    }

   public List<PricedItinerary> getPricedItineraries() {
      return this.pricedItineraries;
   }

   public int getProcessingDurationMillis() {
      return this.processingDurationMillis;
   }

   public boolean isAuthorisedAPI() {
      return this.authorisedAPI;
   }

   public boolean isSuccess() {
      return this.success;
   }

   public void setAuthorisedAPI(boolean authorisedAPI) {
      this.authorisedAPI = authorisedAPI;
   }

    public void setErrors(List<aero.developer.itravel.foo.objects.Error> errors) {
        this.Errors = errors;
    }

   public void setPricedItineraries(List<PricedItinerary> pricedItineraries) {
      this.pricedItineraries = pricedItineraries;
   }

   public void setProcessingDurationMillis(int processingDurationMillis) {
      this.processingDurationMillis = processingDurationMillis;
   }

   public void setSuccess(boolean success) {
      this.success = success;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("AirFarePriceRS{authorisedAPI=");
      builder.append(this.authorisedAPI);
      builder.append(", processingDurationMillis=");
      builder.append(this.processingDurationMillis);
      builder.append(", success=");
      builder.append(this.success);
      builder.append(", pricedItineraries=");
      builder.append(this.pricedItineraries);
      builder.append(", Errors=");
      builder.append(this.Errors);
      builder.append('}');
      return builder.toString();
   }
}
