/*
 * Pairs a passenger type code string with a count of passengers of that type.
 * MultiCityRepricePayload keeps a list of these.
 */
package aero.developer.itravel.foo.objects.multicity;

public class MultiCityPassenger {
    /**
     * An int with no bounds check: it defaults to 0 and stores negative values as given.
     */
    public int passengerQuantity;
    public String passengerTypeCode;

    public int getPassengerQuantity() {
        return this.passengerQuantity;
    }

   public String getPassengerTypeCode() {
      return this.passengerTypeCode;
   }

   public void setPassengerQuantity(int passengerQuantity) {
      this.passengerQuantity = passengerQuantity;
   }

   public void setPassengerTypeCode(String passengerTypeCode) {
      this.passengerTypeCode = passengerTypeCode;
   }

   /**
    * Prints the code quoted before the quantity. A fresh instance gives passengerTypeCode='null',
    * passengerQuantity=0.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("MultiCityPassenger{passengerTypeCode='");
      builder.append(this.passengerTypeCode);
      builder.append('\'');
      builder.append(", passengerQuantity=");
      builder.append(this.passengerQuantity);
      builder.append('}');
      return builder.toString();
   }
}
