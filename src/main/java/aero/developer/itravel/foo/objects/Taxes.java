/*
 * Holds a tax code, an amount and a currency as strings, with getters, setters and a readable
 * toString. Unlike Tax and TaxBreakdown, it implements only Serializable, so it travels through
 * Java serialization and not as a Parcelable.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;

public class Taxes implements Serializable {

	public String code;
	public String amount;
	public String currency;

	public Taxes() {
	}

	/**
	 * Stores the three values as given, with no checks; the no-argument form leaves all three
	 * null.
	 */
	public Taxes(String code, String amount, String currency) {
		this.code = code;
		this.amount = amount;
		this.currency = currency;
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

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	@Override
	public String toString() {
		return new StringBuilder("Taxes{")
				.append("code='").append(code).append('\'')
				.append(", amount='").append(amount).append('\'')
				.append(", currency='").append(currency).append('\'').append('}').toString();
	}

	public static final long serialVersionUID = -5455202052804427660L;
}
