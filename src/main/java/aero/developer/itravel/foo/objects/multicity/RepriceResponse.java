/*
 * Wraps an AirFarePriceRS together with an airline string and a list of FareRule, plus its own
 * success, authorisation and timing values. Those three top-level values are separate fields from
 * the same-named ones inside airFarePriceRS. Nothing here copies one to the other, so each pair
 * can hold different values.
 */
package aero.developer.itravel.foo.objects.multicity;

import aero.developer.itravel.foo.objects.farerules.FareRule;

import java.util.List;

public class RepriceResponse {
    /**
     * Null until set. In that case getAirFarePriceRS returns null before any priced itinerary can
     * be reached.
     */
    public AirFarePriceRS airFarePriceRS;
    public String airline;
    /**
     * Stored as given; both null and empty lists are accepted.
     */
    public List<FareRule> allFareRules;
    public boolean authorisedAPI;
    public int processingDurationMillis;
    public boolean success;

    public AirFarePriceRS getAirFarePriceRS() {
        return this.airFarePriceRS;
    }

   public String getAirline() {
      return this.airline;
   }

   public List<FareRule> getAllFareRules() {
      return this.allFareRules;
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

    public void setAirFarePriceRS(AirFarePriceRS airFarePriceRS) {
        this.airFarePriceRS = airFarePriceRS;
    }

   public void setAirline(String airline) {
      this.airline = airline;
   }

   public void setAllFareRules(List<FareRule> allFareRules) {
      this.allFareRules = allFareRules;
   }

   public void setAuthorisedAPI(boolean authorisedAPI) {
      this.authorisedAPI = authorisedAPI;
   }

   public void setProcessingDurationMillis(int processingDurationMillis) {
      this.processingDurationMillis = processingDurationMillis;
   }

   public void setSuccess(boolean success) {
      this.success = success;
   }

   /**
    * Prints the top-level scalars first, then embeds the whole AirFarePriceRS output and each
    * FareRule's toString. The result is the full nested tree of itineraries, fares and breakdowns.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("RepriceResponse{airline='");
      builder.append(this.airline);
      builder.append('\'');
      builder.append(", authorisedAPI=");
      builder.append(this.authorisedAPI);
      builder.append(", processingDurationMillis=");
      builder.append(this.processingDurationMillis);
      builder.append(", success=");
      builder.append(this.success);
      builder.append(", airFarePriceRS=");
      builder.append(this.airFarePriceRS);
      builder.append(", allFareRules=");
      builder.append(this.allFareRules);
      builder.append('}');
      return builder.toString();
   }
}
