/*
 * Mutable holder for the outcome of a PayPal-related call: a success flag, token, correlation id,
 * redirect URL data, timing, and lists of errors and warnings. Every field is public and also has
 * a getter and setter, so both routes read and write the same state. Nothing is validated or
 * copied. The no-argument constructor leaves numbers at 0, booleans false and references null, to
 * be filled in afterwards; the ten-argument constructor sets everything at once.
 */
package aero.developer.itravel.foo.objects;

import java.util.List;

public class Paypal {
	
	public int processingDurationMillis;
	public boolean authorisedAPI;
	public boolean success;
	public String airline;
	public String payPalToken;
	public String correlationId;
	public String redirectUrlParams;
	public String payPalURL;
	/**
	 * The two list fields start with a capital letter, unlike the others, so the getters, setters
	 * and toString refer to them as Errors and Warnings.
	 */
	public List<Error> Errors;
	public List<String> Warnings;

	public Paypal() {
		super();
	}

	public Paypal(int processingDurationMillis, boolean authorisedAPI, boolean success, String airline,
			String payPalToken, String correlationId, String redirectUrlParams, String payPalURL, List<Error> errors,
			List<String> warnings) {
		super();
		this.processingDurationMillis = processingDurationMillis;
		this.authorisedAPI = authorisedAPI;
		this.success = success;
		this.airline = airline;
		this.payPalToken = payPalToken;
		this.correlationId = correlationId;
		this.redirectUrlParams = redirectUrlParams;
		this.payPalURL = payPalURL;
		// The parameters errors and warnings differ from the fields only in case, so plain
		// assignment reaches the fields without this; the caller's list objects are stored as they
		// are, not copied.
		Errors = errors;
		Warnings = warnings;
	}

	public String getAirline() {
		return airline;
	}

	public String getCorrelationId() {
		return correlationId;
	}

	public List<Error> getErrors() {
		return Errors;
	}

	public String getPayPalToken() {
		return payPalToken;
	}

	public String getPayPalURL() {
		return payPalURL;
	}

	public int getProcessingDurationMillis() {
		return processingDurationMillis;
	}

	public String getRedirectUrlParams() {
		return redirectUrlParams;
	}

	public List<String> getWarnings() {
		return Warnings;
	}

	public boolean isAuthorisedAPI() {
		return authorisedAPI;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	public void setAuthorisedAPI(boolean authorisedAPI) {
		this.authorisedAPI = authorisedAPI;
	}

	public void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}

	public void setErrors(List<Error> errors) {
		Errors = errors;
	}

	public void setPayPalToken(String payPalToken) {
		this.payPalToken = payPalToken;
	}

	public void setPayPalURL(String payPalURL) {
		this.payPalURL = payPalURL;
	}

	public void setProcessingDurationMillis(int processingDurationMillis) {
		this.processingDurationMillis = processingDurationMillis;
	}

	public void setRedirectUrlParams(String redirectUrlParams) {
		this.redirectUrlParams = redirectUrlParams;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setWarnings(List<String> warnings) {
		Warnings = warnings;
	}

	@Override
	public String toString() {
		// Each list is printed with its own toString, and an unset field prints as the text null.
		// For example, a fresh instance gives processingDurationMillis=0, success=false and
		// airline='null'.
		return "Paypal{" +
				"processingDurationMillis=" + processingDurationMillis +
				", authorisedAPI=" + authorisedAPI +
				", success=" + success +
				", airline='" + airline + '\'' +
				", payPalToken='" + payPalToken + '\'' +
				", correlationId='" + correlationId + '\'' +
				", redirectUrlParams='" + redirectUrlParams + '\'' +
				", payPalURL='" + payPalURL + '\'' +
				", Errors=" + Errors +
				", Warnings=" + Warnings +
				'}';
	}
}
