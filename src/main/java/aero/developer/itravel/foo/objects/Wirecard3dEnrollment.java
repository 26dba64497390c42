/*
 * Holds the result of a 3-D Secure enrollment check. This covers the service flags, card and
 * cardholder details, transaction identifiers, the three_d_pareq and three_d_acs_url values,
 * status lists, errors, warnings and the raw XML text. The constructor sets up empty lists and
 * null fields, and callers then fill the public fields or use the setters. equals and hashCode
 * cover the same twenty-seven fields, so two instances are equal only when every field matches,
 * and toString prints them all. Unlike WireCard3DAuth, it is neither Serializable nor Parcelable.
 */
package aero.developer.itravel.foo.objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Wirecard3dEnrollment {



	public boolean success;// result of the service call (either ok or not ok)



	public String api_id, three_d_pareq, card_token_id;

	/**
	 * Stored as a long, unlike the String time stamp in WireCard3DAuth; 0 means no time was set
	 * after construction.
	 */
	public long completion_time_stamp;
	 
	public String ip_address;

	public boolean authorisedAPI;

	public String request_id;
	public String descriptor;
	public String first_name, last_name;
	public String masked_account_number;
	public String transaction_id, transaction_type, transaction_state, authorization_code, three_d_cardholder_authentication_status, three_d_acs_url;

	/**
	 * An int count of milliseconds. The constructor does not assign it, so it stays at the Java
	 * default of 0.
	 */
	public int processingDurationMillis;

	public String merchant_account_id, requested_amount, requested_amount_currency, airline;
			
	
	/**
	 * statuses, Errors and Warnings each start as an empty ArrayList from the constructor. Their
	 * element order matters to equals, because List.equals compares position by position.
	 */
	public List<String> statuses;
	
	
	public List<Error> Errors;
	public List<String> Warnings;
	
	/**
	 * The raw XML text takes part in equals, hashCode and toString like any other field. Two
	 * results with identical fields but different XML are therefore unequal, and toString prints
	 * the whole text.
	 */
	public String theXMLAsStr;
	

	/**
	 * The lists are created first, so callers can add to them straight away. Every String field is
	 * then set to null and the flags to false, matching the Java defaults, so a fresh instance
	 * compares equal to any other fresh instance.
	 */
	public Wirecard3dEnrollment() {
		Errors = new ArrayList<Error>();
		Warnings =  new ArrayList<String>();
		statuses = new ArrayList<String>();
		
		authorisedAPI=false;
		success = false;
		// Chained assignment evaluates right to left, so each named field receives null. This
		// statement ends at authorization_code, and the next one nulls the remaining Strings.
		airline=request_id=first_name=last_name=card_token_id=masked_account_number=ip_address=descriptor=
				authorization_code=null;

				three_d_pareq=three_d_cardholder_authentication_status=three_d_acs_url=
				transaction_id=transaction_type=transaction_state=
						merchant_account_id=api_id=requested_amount=requested_amount_currency=null;
		completion_time_stamp=0;

		theXMLAsStr=null;



	}

	/**
	 * Compares all twenty-seven fields. Strings and lists use a null-safe pattern: two nulls
	 * match, and null against non-null does not. Primitives are compared with !=.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so an instance of a subclass is never equal to one of this
		// class, even when every field matches.
		if (Wirecard3dEnrollment.class != obj.getClass())
			return false;
		Wirecard3dEnrollment other = (Wirecard3dEnrollment) obj;
		// Lists are compared with List.equals, so the same errors in a different order make the
		// objects unequal; the element type's own equals decides each match.
		if (Errors == null) {
			if (other.Errors != null)
				return false;
		} else if (!Errors.equals(other.Errors))
			return false;
		if (Warnings == null) {
			if (other.Warnings != null)
				return false;
		} else if (!Warnings.equals(other.Warnings))
			return false;
		if (airline == null) {
			if (other.airline != null)
				return false;
		} else if (!airline.equals(other.airline))
			return false;
		if (api_id == null) {
			if (other.api_id != null)
				return false;
		} else if (!api_id.equals(other.api_id))
			return false;
		// Primitive fields are compared directly; completion_time_stamp, processingDurationMillis
		// and success further down follow the same rule.
		if (authorisedAPI != other.authorisedAPI)
			return false;
		if (authorization_code == null) {
			if (other.authorization_code != null)
				return false;
		} else if (!authorization_code.equals(other.authorization_code))
			return false;

		if(	card_token_id == null) {
			if( other.card_token_id != null)
				return false;
		} else if (!card_token_id.equals(other.card_token_id))
				return false;

		if (completion_time_stamp != other.completion_time_stamp)
			return false;
		if (descriptor == null) {
			if (other.descriptor != null)
				return false;
		} else if (!descriptor.equals(other.descriptor))
			return false;
		if (first_name == null) {
			if (other.first_name != null)
				return false;
		} else if (!first_name.equals(other.first_name))
			return false;
		if (ip_address == null) {
			if (other.ip_address != null)
				return false;
		} else if (!ip_address.equals(other.ip_address))
			return false;
		if (last_name == null) {
			if (other.last_name != null)
				return false;
		} else if (!last_name.equals(other.last_name))
			return false;
		if (masked_account_number == null) {
			if (other.masked_account_number != null)
				return false;
		} else if (!masked_account_number.equals(other.masked_account_number))
			return false;
		if (merchant_account_id == null) {
			if (other.merchant_account_id != null)
				return false;
		} else if (!merchant_account_id.equals(other.merchant_account_id))
			return false;
		if (processingDurationMillis != other.processingDurationMillis)
			return false;
		if (request_id == null) {
			if (other.request_id != null)
				return false;
		} else if (!request_id.equals(other.request_id))
			return false;
		if (requested_amount == null) {
			if (other.requested_amount != null)
				return false;
		} else if (!requested_amount.equals(other.requested_amount))
			return false;
		if (requested_amount_currency == null) {
			if (other.requested_amount_currency != null)
				return false;
		} else if (!requested_amount_currency.equals(other.requested_amount_currency))
			return false;
		if (statuses == null) {
			if (other.statuses != null)
				return false;
		} else if (!statuses.equals(other.statuses))
			return false;
		if (success != other.success)
			return false;
		if (theXMLAsStr == null) {
			if (other.theXMLAsStr != null)
				return false;
		} else if (!theXMLAsStr.equals(other.theXMLAsStr))
			return false;
		if (three_d_acs_url == null) {
			if (other.three_d_acs_url != null)
				return false;
		} else if (!three_d_acs_url.equals(other.three_d_acs_url))
			return false;
		if (three_d_cardholder_authentication_status == null) {
			if (other.three_d_cardholder_authentication_status != null)
				return false;
		} else if (!three_d_cardholder_authentication_status
				.equals(other.three_d_cardholder_authentication_status))
			return false;
		if (three_d_pareq == null) {
			if (other.three_d_pareq != null)
				return false;
		} else if (!three_d_pareq.equals(other.three_d_pareq))
			return false;
		if (transaction_id == null) {
			if (other.transaction_id != null)
				return false;
		} else if (!transaction_id.equals(other.transaction_id))
			return false;
		if (transaction_state == null) {
			if (other.transaction_state != null)
				return false;
		} else if (!transaction_state.equals(other.transaction_state))
			return false;
		if (transaction_type == null) {
			if (other.transaction_type != null)
				return false;
		} else if (!transaction_type.equals(other.transaction_type))
			return false;
		// Reached only when every one of the twenty-seven comparisons matched.
		return true;
	}

	/**
	 * Getters return the stored references directly, so a caller who changes a returned list also
	 * changes this object and its hash code.
	 */
	public String getAirline() {
		return airline;
	}

	public String getApi_id() {
		return api_id;
	}

	public String getAuthorization_code() {
		return authorization_code;
	}

	public String getCard_token_id() {
		return card_token_id;
	}

	public long getCompletion_time_stamp() {
		return completion_time_stamp;
	}

	public String getDescriptor() {
		return descriptor;
	}

	public List<Error> getErrors() {
		return Errors;
	}

	public String getFirst_name() {
		return first_name;
	}

	public String getIp_address() {
		return ip_address;
	}

	public String getLast_name() {
		return last_name;
	}

	public String getMasked_account_number() {
		return masked_account_number;
	}

	public String getMerchant_account_id() {
		return merchant_account_id;
	}

	public int getProcessingDurationMillis() {
		return processingDurationMillis;
	}

	public String getRequest_id() {
		return request_id;
	}

	public String getRequested_amount() {
		return requested_amount;
	}

	public String getRequested_amount_currency() {
		return requested_amount_currency;
	}

	public List<String> getStatuses() {
		return statuses;
	}

	public String getTheXMLAsStr() {
		return theXMLAsStr;
	}

	public String getThree_d_acs_url() {
		return three_d_acs_url;
	}

	public String getThree_d_cardholder_authentication_status() {
		return three_d_cardholder_authentication_status;
	}

	public String getThree_d_pareq() {
		return three_d_pareq;
	}

	public String getTransaction_id() {
		return transaction_id;
	}

	public String getTransaction_state() {
		return transaction_state;
	}

	public String getTransaction_type() {
		return transaction_type;
	}

	public List<String> getWarnings() {
		return Warnings;
	}

	@Override
	public int hashCode() {
		// Uses exactly the fields that equals compares, so equal objects always share a hash.
		// Arrays.hashCode boxes the long, int and boolean values and counts null entries as 0.
		// Every field is mutable, so the hash changes whenever any field or list content changes;
		// an instance held as a key in a hash set or map must not be modified while it is stored.
		return Arrays.hashCode(new Object[] { Errors, Warnings, airline, api_id, authorisedAPI,
				authorization_code, card_token_id, completion_time_stamp, descriptor, first_name,
				ip_address, last_name, masked_account_number, merchant_account_id,
				processingDurationMillis, request_id, requested_amount, requested_amount_currency,
				statuses, success, theXMLAsStr, three_d_acs_url,
				three_d_cardholder_authentication_status, three_d_pareq, transaction_id,
				transaction_state, transaction_type });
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

	public void setApi_id(String api_id) {
		this.api_id = api_id;
	}

	public void setAuthorisedAPI(boolean authorisedAPI) {
		this.authorisedAPI = authorisedAPI;
	}

	public void setAuthorization_code(String authorization_code) {
		this.authorization_code = authorization_code;
	}

	public void setCard_token_id(String card_token_id) {
		this.card_token_id = card_token_id;
	}

	public void setCompletion_time_stamp(long completion_time_stamp) {
		this.completion_time_stamp = completion_time_stamp;
	}

	public void setDescriptor(String descriptor) {
		this.descriptor = descriptor;
	}

	/**
	 * Setters replace the stored list reference rather than copying it, so later changes to the
	 * caller's list show up in this object. Null is accepted, and equals and hashCode handle it.
	 */
	public void setErrors(List<Error> errors) {
		Errors = errors;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public void setIp_address(String ip_address) {
		this.ip_address = ip_address;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public void setMasked_account_number(String masked_account_number) {
		this.masked_account_number = masked_account_number;
	}

	public void setMerchant_account_id(String merchant_account_id) {
		this.merchant_account_id = merchant_account_id;
	}

	public void setProcessingDurationMillis(int processingDurationMillis) {
		this.processingDurationMillis = processingDurationMillis;
	}

	public void setRequest_id(String request_id) {
		this.request_id = request_id;
	}

	public void setRequested_amount(String requested_amount) {
		this.requested_amount = requested_amount;
	}

	public void setRequested_amount_currency(String requested_amount_currency) {
		this.requested_amount_currency = requested_amount_currency;
	}

	public void setStatuses(List<String> statuses) {
		this.statuses = statuses;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setTheXMLAsStr(String theXMLAsStr) {
		this.theXMLAsStr = theXMLAsStr;
	}

	public void setThree_d_acs_url(String three_d_acs_url) {
		this.three_d_acs_url = three_d_acs_url;
	}

	public void setThree_d_cardholder_authentication_status(
									String three_d_cardholder_authentication_status) {
		this.three_d_cardholder_authentication_status =
				three_d_cardholder_authentication_status;
	}

	public void setThree_d_pareq(String three_d_pareq) {
		this.three_d_pareq = three_d_pareq;
	}

	public void setTransaction_id(String transaction_id) {
		this.transaction_id = transaction_id;
	}

	public void setTransaction_state(String transaction_state) {
		this.transaction_state = transaction_state;
	}

	public void setTransaction_type(String transaction_type) {
		this.transaction_type = transaction_type;
	}

	public void setWarnings(List<String> warnings) {
		Warnings = warnings;
	}


	@Override
	public String toString() {
		// Prints every field in an order different from the declarations, with Strings unquoted,
		// so a null and the text null look alike. theXMLAsStr is included in full, and Errors and
		// Warnings use the list's own formatting.
		return "Wirecard3dEnrollment [processingDurationMillis="
				+ processingDurationMillis + ", authorisedAPI=" + authorisedAPI
				+ ", success=" + success + ", airline=" + airline
				+ ", merchant_account_id=" + merchant_account_id
				+ ", transaction_id=" + transaction_id + ", request_id="
				+ request_id + ", transaction_type=" + transaction_type
				+ ", transaction_state=" + transaction_state
				+ ", completion_time_stamp=" + completion_time_stamp
				+ ", statuses=" + statuses + ", requested_amount="
				+ requested_amount + ", requested_amount_currency="
				+ requested_amount_currency + ", first_name=" + first_name
				+ ", last_name=" + last_name + ", card_token_id="
				+ card_token_id + ", masked_account_number="
				+ masked_account_number + ", ip_address=" + ip_address
				+ ", descriptor=" + descriptor + ", authorization_code="
				+ authorization_code + ", three_d_pareq=" + three_d_pareq
				+ ", three_d_acs_url=" + three_d_acs_url
				+ ", three_d_cardholder_authentication_status="
				+ three_d_cardholder_authentication_status + ", api_id="
				+ api_id + ", theXMLAsStr=" + theXMLAsStr + ", Errors="
				+ Errors + ", Warnings=" + Warnings + "]";
	}


	
	
	
	
}
