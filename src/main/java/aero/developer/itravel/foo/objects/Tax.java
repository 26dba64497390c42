/*
 * Represents one tax charge as five strings (code, amount, currency, name and type), with the
 * amount kept as text rather than a number. It can be Java-serialized or parcelled. The Parcel
 * constructor is private, so parcels become objects again only through CREATOR, which reads the
 * five strings in the order writeToParcel wrote them.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Tax implements Serializable, Parcelable {

	/**
	 * Keeping this value fixed lets Java-serialized copies stay readable; changing it breaks them.
	 */
	public static final long serialVersionUID = 589800058202980258L;

	/**
	 * These explicit null initializers match the Java default, so a Tax from the no-argument
	 * constructor has every field null.
	 */
	public String code = null;
	public String amount = null;
	public String currency = null;
	public String name = null;
	public String type = null;

	public Tax() {
	}

	/**
	 * Stores the five values as given, in the parameter order code, amount, currency, name, type,
	 * with no checks.
	 */
	public Tax(String code, String amount, String currency, String name, String type) {
		super();
		this.code = code;
		this.amount = amount;
		this.currency = currency;
		this.name = name;
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAmount() {
		return amount;
	}

	public String getCode() {
		return code;
	}

	public String getCurrency() {
		return currency;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return new StringBuilder("Tax{")
				.append("code='").append(code).append('\'')
				.append(", amount='").append(amount).append('\'')
				.append(", currency='").append(currency).append('\'')
				.append(", name='").append(name).append('\'')
				.append(", type='").append(type).append('\'').append('}').toString();
	}

	/**
	 * flags is unused; the five strings are written in field order.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(code);
		out.writeString(amount);
		out.writeString(currency);
		out.writeString(name);
		out.writeString(type);
	}

	public static final Parcelable.Creator<Tax> CREATOR = new Parcelable.Creator<Tax>() {
		@Override
		public Tax createFromParcel(Parcel arg0) {
			return new Tax(arg0);
		}

		@Override
		public Tax[] newArray(int arg0) {
			return new Tax[arg0];
		}
	};

	/**
	 * Private, so only CREATOR inside this class can rebuild a Tax from a parcel.
	 */
	private Tax(Parcel in) {
		code = in.readString();
		amount = in.readString();
		currency = in.readString();
		name = in.readString();
		type = in.readString();
	}
}
