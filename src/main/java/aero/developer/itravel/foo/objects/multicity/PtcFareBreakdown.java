/*
 * Holds the price of one itinerary for one passenger type and quantity. It stores base,
 * equivalent, total and tax amounts as strings with their currency codes, plus fare basis codes,
 * tax lists and a free-form fare calculation string. Besides plain accessors, it offers two
 * fallback getters that prefer the equivalent fare and currency. They drop back to the base fare
 * and base currency when the equivalent value is null or empty. Amounts are never parsed, so no
 * arithmetic or rounding happens here.
 */
package aero.developer.itravel.foo.objects.multicity;

import aero.developer.itravel.foo.objects.Tax;
import aero.developer.itravel.foo.objects.TaxBreakdown;

import android.text.TextUtils;

import java.util.List;

public class PtcFareBreakdown {
    public boolean automatedFareCalculationMode;
    /**
     * Kept as text, so any numeric format, decimal places or sign come straight from whoever set
     * it.
     */
    public String baseFare;
    public String currencyCode;
    public String equivCurrencyCode;
    public String equivFare;
    public List<String> fareBasisCodes;
    /**
     * Both this list and taxes are stored separately from totalTaxAmount, and nothing here checks
     * that they add up to it.
     */
    public List<TaxBreakdown> listTaxBreakdowns;
    /**
     * Defaults to 0 when unset. Nothing in this class multiplies any amount by it.
     */
    public int passengerQuantity;
    public String passengerTypeCode;
    public String pricingSource;
    public List<Tax> taxes;
    public String totalFare;
    public String totalTaxAmount;
    public String unstructuredFareCalc;

    public String getBaseFare() {
        return this.baseFare;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public String getEquivCurrencyCode() {
        return this.equivCurrencyCode;
    }

    /**
     * Returns equivCurrencyCode when TextUtils.isEmpty reports it non-empty, otherwise
     * currencyCode. For example, with equivCurrencyCode null or "" and currencyCode "USD", the
     * result is "USD". A string of spaces counts as non-empty and is returned as is. If both are
     * empty, the result is whatever null or empty value currencyCode holds.
     */
    public String getEquivCurrencyForMultiCity() {
        if (!TextUtils.isEmpty(this.equivCurrencyCode)) {
            return this.equivCurrencyCode;
        }
        return this.currencyCode;
    }

    public String getEquivFare() {
        return this.equivFare;
    }

    /**
     * Follows the same pattern for the amount: equivFare when non-empty, else baseFare. For
     * example, equivFare null with baseFare "250.00" yields "250.00". Each fallback tests only its
     * own field, so with equivFare empty but equivCurrencyCode set, this returns baseFare while
     * getEquivCurrencyForMultiCity returns equivCurrencyCode. The two values are chosen
     * separately.
     */
    public String getEquivFareForMultiCity() {
        if (!TextUtils.isEmpty(this.equivFare)) {
            return this.equivFare;
        }
        return this.baseFare;
    }

   public List<String> getFareBasisCodes() {
      return this.fareBasisCodes;
   }

    public List<TaxBreakdown> getListTaxBreakdowns() {
        return this.listTaxBreakdowns;
    }

   public int getPassengerQuantity() {
      return this.passengerQuantity;
   }

   public String getPassengerTypeCode() {
      return this.passengerTypeCode;
   }

   public String getPricingSource() {
      return this.pricingSource;
   }

   public List<Tax> getTaxes() {
      return this.taxes;
   }

   public String getTotalFare() {
      return this.totalFare;
   }

   public String getTotalTaxAmount() {
      return this.totalTaxAmount;
   }

   public String getUnstructuredFareCalc() {
      return this.unstructuredFareCalc;
   }

   public boolean isAutomatedFareCalculationMode() {
      return this.automatedFareCalculationMode;
   }

   public void setAutomatedFareCalculationMode(boolean automatedFareCalculationMode) {
      this.automatedFareCalculationMode = automatedFareCalculationMode;
   }

    public void setBaseFare(String baseFare) {
        this.baseFare = baseFare;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setEquivCurrencyCode(String equivCurrencyCode) {
        this.equivCurrencyCode = equivCurrencyCode;
    }

    public void setEquivFare(String equivFare) {
        this.equivFare = equivFare;
    }

   public void setFareBasisCodes(List<String> fareBasisCodes) {
      this.fareBasisCodes = fareBasisCodes;
   }

    public void setListTaxBreakdowns(List<TaxBreakdown> listTaxBreakdowns) {
        this.listTaxBreakdowns = listTaxBreakdowns;
    }

   public void setPassengerQuantity(int passengerQuantity) {
      this.passengerQuantity = passengerQuantity;
   }

   public void setPassengerTypeCode(String passengerTypeCode) {
      this.passengerTypeCode = passengerTypeCode;
   }

   public void setPricingSource(String pricingSource) {
      this.pricingSource = pricingSource;
   }

    public void setTaxes(List<Tax> taxes) {
        this.taxes = taxes;
    }

   public void setTotalFare(String totalFare) {
      this.totalFare = totalFare;
   }

   public void setTotalTaxAmount(String totalTaxAmount) {
      this.totalTaxAmount = totalTaxAmount;
   }

   public void setUnstructuredFareCalc(String unstructuredFareCalc) {
      this.unstructuredFareCalc = unstructuredFareCalc;
   }

   /**
    * Prints the scalar fields before the three lists. The fallback getters are not used, so the
    * raw equivFare and equivCurrencyCode appear even when empty.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PtcFareBreakdown{automatedFareCalculationMode=");
      builder.append(this.automatedFareCalculationMode);
      builder.append(", baseFare='");
      builder.append(this.baseFare);
      builder.append('\'');
      builder.append(", currencyCode='");
      builder.append(this.currencyCode);
      builder.append('\'');
      builder.append(", equivFare='");
      builder.append(this.equivFare);
      builder.append('\'');
      builder.append(", equivCurrencyCode='");
      builder.append(this.equivCurrencyCode);
      builder.append('\'');
      builder.append(", passengerQuantity=");
      builder.append(this.passengerQuantity);
      builder.append(", passengerTypeCode='");
      builder.append(this.passengerTypeCode);
      builder.append('\'');
      builder.append(", pricingSource='");
      builder.append(this.pricingSource);
      builder.append('\'');
      builder.append(", totalFare='");
      builder.append(this.totalFare);
      builder.append('\'');
      builder.append(", totalTaxAmount='");
      builder.append(this.totalTaxAmount);
      builder.append('\'');
      builder.append(", unstructuredFareCalc='");
      builder.append(this.unstructuredFareCalc);
      builder.append('\'');
      builder.append(", fareBasisCodes=");
      builder.append(this.fareBasisCodes);
      builder.append(", listTaxBreakdowns=");
      builder.append(this.listTaxBreakdowns);
      builder.append(", taxes=");
      builder.append(this.taxes);
      builder.append('}');
      return builder.toString();
   }
}
