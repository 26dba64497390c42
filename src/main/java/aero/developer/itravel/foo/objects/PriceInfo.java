/*
 * Carries fare pricing data: base, total and equivalent fares with their currencies kept as
 * strings, a passenger type code and count, fare basis codes, tax lists and a total tax amount. It
 * moves by Java serialization or through an Android Parcel, where each of the three lists is
 * preceded by a presence byte so that a null list comes back as null and not as an empty list. The
 * two display getters prefer the equivalent fare and currency when they are non-empty and
 * otherwise fall back to the base fare and the plain currency code.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PriceInfo implements Serializable, Parcelable {
	
	public static final long serialVersionUID = 617630356717679909L;

    public static final Parcelable.Creator<PriceInfo> CREATOR = new Parcelable.Creator<PriceInfo>() {

        @Override
        public PriceInfo createFromParcel(final Parcel source) {
            return new PriceInfo(source);
        }

        @Override
        public PriceInfo[] newArray(final int size) {
            return new PriceInfo[size];
        }
    };

	/**
	 * Starts as an empty list for objects built with the no-arg constructor; only the Parcel
	 * constructor or a setter can make it null.
	 */
	public List<TaxBreakdown> listTaxBreakdowns = new ArrayList<TaxBreakdown>();
	public String myTaxInvoiceData;
	public String passengerRPHList;
	public String totalFareCurrencyCode;
	public String pricingSource;
	public String baseFare;
	public String totalFare;
	public String currencyCode;
	public String equivFare;
	public String equivCurrencyCode;
	public String passengerTypeCode;
	public String unstructuredFareCalc;
	public int passengerQuantity;
	/**
	 * Like listTaxBreakdowns, fareBasisCodes and taxes start empty and become null only through
	 * the Parcel constructor or their setters.
	 */
	public List<String> fareBasisCodes = new ArrayList<String>();
	public List<Tax> taxes = new ArrayList<Tax>();
	public String totalTaxAmount;

	public PriceInfo() {
	}

	/**
	 * Must read in exactly the order writeToParcel writes: breakdown list, eleven strings,
	 * passenger count, fare basis codes, taxes, then totalTaxAmount.
	 */
	public PriceInfo(final Parcel in) {
		super();

		// A leading byte of 1 means a list follows; any other value leaves the field null, so a
		// list that was null on write is still null here.
		if (in.readByte() == 1){
			listTaxBreakdowns = new ArrayList<>();
			// readList appends into the fresh list and needs a class loader that can resolve the
			// stored element types.
			in.readList(listTaxBreakdowns, TaxBreakdown.class.getClassLoader());
		} else {
			this.listTaxBreakdowns = null;
		}

		this.myTaxInvoiceData = in.readString();
		this.passengerRPHList = in.readString();
		this.totalFareCurrencyCode = in.readString();
		this.pricingSource = in.readString();
		this.baseFare = in.readString();
		this.totalFare = in.readString();
		this.currencyCode = in.readString();
		this.equivFare = in.readString();
		this.equivCurrencyCode = in.readString();
		this.passengerTypeCode = in.readString();
		this.unstructuredFareCalc = in.readString();
		// passengerQuantity is a primitive, so it is written and read with no presence byte.
		this.passengerQuantity = in.readInt();

		// Same presence-byte scheme as the breakdown list, applied to the fare basis codes.
		if (in.readByte() == 1) {
			this.fareBasisCodes = new ArrayList<String>();
			in.readList(this.fareBasisCodes, String.class.getClassLoader());
		} else {
			this.fareBasisCodes = null;
		}

		// Same presence-byte scheme again, for the tax list.
		if (in.readByte() == 1) {
			this.taxes = new ArrayList<Tax>();
			in.readList(this.taxes, Tax.class.getClassLoader());
		} else {
			this.taxes = null;
		}
		this.totalTaxAmount = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int aFlags) {
		// The 0/1 flag lets the reader tell a null list from an empty one; an empty list writes 1
		// and then a list of size zero.
		if (this.listTaxBreakdowns == null)
			dest.writeByte((byte) 0x00);
		else {
			dest.writeByte((byte) 0x01);
			// writeList stores each element by its runtime type, so every element must be of a
			// kind that Parcel can write.
			dest.writeList(this.listTaxBreakdowns);
		}

		dest.writeString(this.myTaxInvoiceData);
		dest.writeString(this.passengerRPHList);
		dest.writeString(this.totalFareCurrencyCode);
		dest.writeString(this.pricingSource);
		dest.writeString(this.baseFare);
		dest.writeString(this.totalFare);
		dest.writeString(this.currencyCode);
		dest.writeString(this.equivFare);
		dest.writeString(this.equivCurrencyCode);
		dest.writeString(this.passengerTypeCode);
		dest.writeString(this.unstructuredFareCalc);
		dest.writeInt(this.passengerQuantity);
		
		if (this.fareBasisCodes == null)
			dest.writeByte((byte) 0x00);
		else {
			dest.writeByte((byte) 0x01);
			dest.writeList(this.fareBasisCodes);
		}
		
		if (this.taxes == null)
			dest.writeByte((byte) 0x00);
		else {
			dest.writeByte((byte) 0x01);
			dest.writeList(this.taxes);
		}
		
		dest.writeString(this.totalTaxAmount);

	}

	public String getBaseFare() {
		return baseFare;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

    public String getEquivCurrencyCode() {
        return equivCurrencyCode;
    }

    /**
     * Returns equivCurrencyCode unless TextUtils finds it null or empty, otherwise currencyCode;
     * for example equivCurrencyCode "" with currencyCode "EUR" gives "EUR".
     */
    public String getEquivCurrencyForDisplay() {
        if (!TextUtils.isEmpty(equivCurrencyCode)) {
            return equivCurrencyCode;
        }

        return currencyCode;
    }

    public String getEquivFare() {
        return equivFare;
    }

    /**
     * Same fallback rule as the currency getter but falls back to baseFare: a null or empty
     * equivFare returns baseFare, which may itself be null.
     */
    public String getEquivFareForDisplay() {
        if (!TextUtils.isEmpty(equivFare)) {
            return equivFare;
        }

        return baseFare;
    }

	public List<String> getFareBasisCodes() {
		return fareBasisCodes;
	}

	public List<TaxBreakdown> getListTaxBreakdowns() {
		return listTaxBreakdowns;
	}

	public String getMyTaxInvoiceData() {
		return myTaxInvoiceData;
	}

	public int getPassengerQuantity() {
		return passengerQuantity;
	}

	public String getPassengerRPHList() {
		return passengerRPHList;
	}

	public String getPassengerTypeCode() {
		return passengerTypeCode;
	}

	public String getPricingSource() {
		return pricingSource;
	}

	public List<Tax> getTaxes() {
		return taxes;
	}

	public String getTotalFare() {
		return totalFare;
	}

	public String getTotalFareCurrencyCode() {
		return totalFareCurrencyCode;
	}

	public String getTotalTaxAmount() {
		return totalTaxAmount;
	}

	public String getUnstructuredFareCalc() {
		return unstructuredFareCalc;
	}

	public void setBaseFare(final String baseFare) {
		this.baseFare = baseFare;
	}

	public void setCurrencyCode(final String currencyCode) {
		this.currencyCode = currencyCode;
	}

    public void setEquivCurrencyCode(String iEquivCurrencyCode) {
        equivCurrencyCode = iEquivCurrencyCode;
    }

    public void setEquivFare(String iEquivFare) {
        equivFare = iEquivFare;
    }

	/**
	 * Stores the given list itself, so later changes by the caller show up here; a null list is
	 * allowed and is written to a Parcel as absent.
	 */
	public void setFareBasisCodes(final List<String> fareBasisCodes) {
		this.fareBasisCodes = fareBasisCodes;
	}

	public void setListTaxBreakdowns(final List<TaxBreakdown> listTaxBreakdowns) {
		this.listTaxBreakdowns = listTaxBreakdowns;
	}

	public void setMyTaxInvoiceData(final String myTaxInvoiceData) {
		this.myTaxInvoiceData = myTaxInvoiceData;
	}

	public void setPassengerQuantity(final int passengerQuantity) {
		this.passengerQuantity = passengerQuantity;
	}

	public void setPassengerRPHList(final String passengerRPHList) {
		this.passengerRPHList = passengerRPHList;
	}

	public void setPassengerTypeCode(final String passengerTypeCode) {
		this.passengerTypeCode = passengerTypeCode;
	}

	public void setPricingSource(final String pricingSource) {
		this.pricingSource = pricingSource;
	}

	public void setTaxes(final List<Tax> taxes) {
		this.taxes = taxes;
	}

	public void setTotalFare(final String totalFare) {
		this.totalFare = totalFare;
	}

	public void setTotalFareCurrencyCode(final String totalFareCurrencyCode) {
		this.totalFareCurrencyCode = totalFareCurrencyCode;
	}

	public void setTotalTaxAmount(final String totalTaxAmount) {
		this.totalTaxAmount = totalTaxAmount;
	}

	public void setUnstructuredFareCalc(final String unstructuredFareCalc) {
		this.unstructuredFareCalc = unstructuredFareCalc;
	}

	/**
	 * Lists are printed through their own toString, so how tax entries appear depends on the Tax
	 * and TaxBreakdown classes.
	 */
	@Override
	public String toString() {
		return new StringBuilder("PriceInfo{")
                .append("listTaxBreakdowns=")
                .append(listTaxBreakdowns)
                .append(", myTaxInvoiceData='")
                .append(myTaxInvoiceData).append('\'')
                .append(", passengerRPHList='")
                .append(passengerRPHList).append('\'')
                .append(", totalFareCurrencyCode='")
                .append(totalFareCurrencyCode).append('\'')
                .append(", pricingSource='")
                .append(pricingSource).append('\'')
                .append(", baseFare='")
                .append(baseFare).append('\'')
                .append(", totalFare='")
                .append(totalFare).append('\'')
                .append(", currencyCode='")
                .append(currencyCode).append('\'')
                .append(", equivFare='")
                .append(equivFare).append('\'')
                .append(", equivCurrencyCode='")
                .append(equivCurrencyCode).append('\'')
                .append(", passengerTypeCode='")
                .append(passengerTypeCode).append('\'')
                .append(", unstructuredFareCalc='")
                .append(unstructuredFareCalc).append('\'')
                .append(", passengerQuantity=")
                .append(passengerQuantity)
                .append(", fareBasisCodes=")
                .append(fareBasisCodes)
                .append(", taxes=")
                .append(taxes)
                .append(", totalTaxAmount='")
                .append(totalTaxAmount).append('\'')
                .append('}')
                .toString();
	}
}
