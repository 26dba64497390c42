/*
 * Serializable holder for a PayPal token together with the return and cancel URLs that go with it.
 * All three values are public fields, also reachable through getters and setters, and are set
 * either one by one or through the three-argument constructor.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;

public class PaypalPaymentInfo implements Serializable {
	
	/**
	 * This value must stay the same for earlier serialized instances to keep deserializing;
	 * changing it makes Java serialization reject them as incompatible.
	 */
	public static final long serialVersionUID = -9137734413655206001L;
	
	public String payPalToken;
	public String returnURL;
	public String cancelURL;
	
	public PaypalPaymentInfo() {
		super();
	}

	public String getCancelURL() {
		return cancelURL;
	}

	public String getPayPalToken() {
		return payPalToken;
	}

	public String getReturnURL() {
		return returnURL;
	}

	public void setCancelURL(String cancelURL) {
		this.cancelURL = cancelURL;
	}

	public void setPayPalToken(String payPalToken) {
		this.payPalToken = payPalToken;
	}

	public void setReturnURL(String returnURL) {
		this.returnURL = returnURL;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("paypalPaymentInfo [payPalToken=");
		builder.append(payPalToken);
		builder.append(", returnURL=");
		builder.append(returnURL);
		builder.append(", cancelURL=");
		builder.append(cancelURL);
		builder.append("]");
		return builder.toString();
	}

	public PaypalPaymentInfo(String payPalToken, String returnURL, String cancelURL) {
		super();
		this.payPalToken = payPalToken;
		this.returnURL = returnURL;
		this.cancelURL = cancelURL;
	}

}
