/*
 * Groups seven fare attributes, all kept as strings, including a direction, rule and tariff
 * numbers and a footnote date. Because every value is a String, nothing here parses or checks
 * numbers or dates. A date or number arrives and leaves in whatever text form it was given.
 */
package aero.developer.itravel.foo.objects.multicity;

public class FareInfoExtensionAttributes {
    /**
     * Field names begin with a capital letter while the accessors use standard bean casing, so
     * getFareType reads FareType and setFareType writes it. Renaming a field means updating its
     * getter, setter and toString label together.
     */
    public String FareComponentDirection;
    public String FareRPH;
    public String FareType;
    /**
     * Held as text with no format enforced, so an empty string and null both pass through
     * unchanged.
     */
    public String FootNoteDate;
    public String RuleNumber;
    public String RuleTariffNumber;
    public String TariffNumber;

   public String getFareComponentDirection() {
      return this.FareComponentDirection;
   }

   public String getFareRPH() {
      return this.FareRPH;
   }

   public String getFareType() {
      return this.FareType;
   }

   public String getFootNoteDate() {
      return this.FootNoteDate;
   }

   public String getRuleNumber() {
      return this.RuleNumber;
   }

   public String getRuleTariffNumber() {
      return this.RuleTariffNumber;
   }

   public String getTariffNumber() {
      return this.TariffNumber;
   }

   public void setFareComponentDirection(String fareComponentDirection) {
      this.FareComponentDirection = fareComponentDirection;
   }

   public void setFareRPH(String fareRPH) {
      this.FareRPH = fareRPH;
   }

   public void setFareType(String fareType) {
      this.FareType = fareType;
   }

   public void setFootNoteDate(String footNoteDate) {
      this.FootNoteDate = footNoteDate;
   }

   public void setRuleNumber(String ruleNumber) {
      this.RuleNumber = ruleNumber;
   }

   public void setRuleTariffNumber(String ruleTariffNumber) {
      this.RuleTariffNumber = ruleTariffNumber;
   }

   public void setTariffNumber(String tariffNumber) {
      this.TariffNumber = tariffNumber;
   }

   /**
    * Prints every field quoted, in declaration order. An unset field shows as 'null', for example
    * FareRPH='null'.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("FareInfoExtensionAttributes{FareComponentDirection='");
      builder.append(this.FareComponentDirection);
      builder.append('\'');
      builder.append(", FareRPH='");
      builder.append(this.FareRPH);
      builder.append('\'');
      builder.append(", FareType='");
      builder.append(this.FareType);
      builder.append('\'');
      builder.append(", FootNoteDate='");
      builder.append(this.FootNoteDate);
      builder.append('\'');
      builder.append(", RuleNumber='");
      builder.append(this.RuleNumber);
      builder.append('\'');
      builder.append(", RuleTariffNumber='");
      builder.append(this.RuleTariffNumber);
      builder.append('\'');
      builder.append(", TariffNumber='");
      builder.append(this.TariffNumber);
      builder.append('\'');
      builder.append('}');
      return builder.toString();
   }
}
