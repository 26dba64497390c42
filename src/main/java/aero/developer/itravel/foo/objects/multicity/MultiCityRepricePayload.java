/*
 * Bundles an airline vendor id string, a list of OutboundOption from the shared objects package
 * and a list of MultiCityPassenger entries. Accessors read and write the public fields directly.
 * Both list setters keep the caller's list instance, so the payload and its creator share those
 * lists.
 */
package aero.developer.itravel.foo.objects.multicity;

import aero.developer.itravel.foo.objects.OutboundOption;

import java.util.List;

public class MultiCityRepricePayload {
    public String airlineVendorID;
    public List<OutboundOption> originDestinationOptions;
    /**
     * Nothing checks the passenger entries against each other. Two entries with the same type code
     * are both kept, and an empty or null list is accepted.
     */
    public List<MultiCityPassenger> passengerTypeQuantityList;


   public String getAirlineVendorID() {
      return this.airlineVendorID;
   }

   public List<OutboundOption> getOriginDestinationOptions() {
      return this.originDestinationOptions;
   }

   public List<MultiCityPassenger> getPassengerTypeQuantityList() {
      return this.passengerTypeQuantityList;
   }

   public void setAirlineVendorID(String airlineVendorID) {
      this.airlineVendorID = airlineVendorID;
   }

   public void setOriginDestinationOptions(List<OutboundOption> originDestinationOptions) {
      this.originDestinationOptions = originDestinationOptions;
   }

   public void setPassengerTypeQuantityList(List<MultiCityPassenger> passengerTypeQuantityList) {
      this.passengerTypeQuantityList = passengerTypeQuantityList;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("MultiCityRepricePayload{airlineVendorID='");
      builder.append(this.airlineVendorID);
      builder.append('\'');
      builder.append(", passengerTypeQuantityList=");
      builder.append(this.passengerTypeQuantityList);
      builder.append(", originDestinationOptions=");
      builder.append(this.originDestinationOptions);
      builder.append('}');
      return builder.toString();
   }
}
