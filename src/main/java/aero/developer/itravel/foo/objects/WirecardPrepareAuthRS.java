/*
 * Holds the data for preparing a card authorisation and turns it into a form-encoded query string.
 * Fields are filled through setters or restored from an Android Parcel, and getQueryParams then
 * joins the set fields with the card details from a CreditCardPaymentInfo into one string of
 * key=value pairs joined by '&'. writeToParcel and the private Parcel constructor must read and
 * write the same fields in the same order, so any new field has to be added to both at the same
 * position. Errors and Warnings start as empty lists but can become null through their setters or
 * a parcel.
 */
package aero.developer.itravel.foo.objects;

import app.booking.support.CardValidation;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WirecardPrepareAuthRS implements Parcelable {
   

    public int processingDurationMillis;
    public boolean authorisedAPI;
    public boolean success;


    public String airline;
    public String merchant_account_id;
    public String request_id;
    public String requested_amount;
    public String requested_amount_currency;
    public String request_signature;
    /**
     * These three defaults are sent by getQueryParams unless a setter or a parcel replaces them; a
     * parcel always overwrites them with whatever was written, including null.
     */
    public String transaction_type = "authorization";
    public String transaction_type_debit = "debit";	
    public String request_signature_debit;
    public String request_time_stamp;
    public String payment_method = "creditcard";
    public String redirect_url;
    public String ip_address;
    public String pnr;
    public String postUrl;

    /**
     * Each list starts empty, but setErrors, setWarnings or a parcel written with a null list can
     * leave it null, so callers must check before use.
     */
    public List<Error> Errors = new ArrayList<>();
    public List<String> Warnings = new ArrayList<>();


    public WirecardPrepareAuthRS() {
        super();
    }

    public String getAirline() {
        return airline;
    }

    public List<Error> getErrors() {
        return Errors;
    }

    public String getIp_address() {
        return ip_address;
    }

    public String getMerchant_account_id() {
        return merchant_account_id;
    }

    public String getPayment_method() {
        return payment_method;
    }
    
    public String getPnr() {
		return pnr;
	}
    

    public String getPostUrl() {
		return postUrl;
	}

    public int getProcessingDurationMillis() {
        return processingDurationMillis;
    }
    /**
     * Builds the query by appending each set field as "key=value&", then removes the final '&' at
     * the end. A field is skipped when it is null or equals "null" in any letter case, so a value
     * such as "NULL" is dropped too. Only redirect_url is URL-encoded; every other value is
     * appended as it is. For example, with only merchant_account_id "m" set, the defaults kept and
     * foo null, the result is
     * "merchant_account_id=m&transaction_type=authorization&transaction_type_debit=debit&payment_method=creditcard&attempt_three_d=true".
     */
    public String getQueryParams(CreditCardPaymentInfo foo) {
    	StringBuilder builder = new StringBuilder();
        if (merchant_account_id != null && !merchant_account_id.equalsIgnoreCase("null")) {
        	builder.append("merchant_account_id=");
        	builder.append(merchant_account_id);
        	builder.append("&");
        }
        if (request_id != null && !request_id.equalsIgnoreCase("null")) {
        	builder.append("request_id=");
        	builder.append(request_id);
        	builder.append("&");
        }
        if (requested_amount != null && !requested_amount.equalsIgnoreCase("null")) {
        	builder.append("requested_amount=");
        	builder.append(requested_amount);
        	builder.append("&");
        }
        if (requested_amount_currency != null && !requested_amount_currency.equalsIgnoreCase("null")) {
        	builder.append("requested_amount_currency=");
        	builder.append(requested_amount_currency);
        	builder.append("&");
        }
        if (request_signature != null && !request_signature.equalsIgnoreCase("null")) {
        	builder.append("request_signature=");
        	builder.append(request_signature);
        	builder.append("&");
        }
        if (transaction_type != null && !transaction_type.equalsIgnoreCase("null")) {
        	builder.append("transaction_type=");
        	builder.append(transaction_type);
        	builder.append("&");
        }
        if (transaction_type_debit != null && !transaction_type_debit.equalsIgnoreCase("null")) {
        	builder.append("transaction_type_debit=");
        	builder.append(transaction_type_debit);
        	builder.append("&");
        }
        if (request_signature_debit != null && !request_signature_debit.equalsIgnoreCase("null")) {
        	builder.append("request_signature_debit=");
        	builder.append(request_signature_debit);
        	builder.append("&");
        }
        if (request_time_stamp != null && !request_time_stamp.equalsIgnoreCase("null")) {
        	builder.append("request_time_stamp=");
        	builder.append(request_time_stamp);
        	builder.append("&");
        }
        if (payment_method != null && !payment_method.equalsIgnoreCase("null")) {
        	builder.append("payment_method=");
        	builder.append(payment_method);
        	builder.append("&");
        }
        if (ip_address != null && !ip_address.equalsIgnoreCase("null")) {
        	builder.append("ip_address=");
        	builder.append(ip_address);
        	builder.append("&");
        }
        // card fields
        builder.append("attempt_three_d=true");
        builder.append("&");
        // The key appears only when a card code is present, but its value comes from the type
        // found for the card number. When no type is found, StringBuilder.append(null) writes the
        // text "null".
        if (foo != null && foo.getCardCode() != null) {
        	builder.append("card_type=");
            CardValidation.CardType2 type = CardValidation.findCardType(foo.getCardNumber());
        	builder.append(type == null ? null : type.getName().toLowerCase());
        	builder.append("&");
        }
        if (foo != null && foo.getCardNumber() != null) {
        	builder.append("account_number=");
        	builder.append(foo.getCardNumber());
        	builder.append("&");
        }
        if (foo != null && foo.getCcv() != null) {
        	builder.append("card_security_code=");
        	builder.append(foo.getCcv());
        	builder.append("&");
        }
        // Expects the MMyyyy form: the first two characters become the month and everything after
        // them becomes the year. A value shorter than two characters makes substring throw.
        if (foo != null && foo.getexpireDate_MMyyyy() != null) {
    		builder.append("expiration_month=");
    		builder.append(foo.getexpireDate_MMyyyy().substring( 0, 2));
        	builder.append("&");
    		builder.append("expiration_year=");
    		builder.append(foo.getexpireDate_MMyyyy().substring(2));
        	builder.append("&");
        }
        // The holder name is split on single spaces. For "A B C", first_name is "A" and last_name
        // is "B"; a name with one word, such as "A", sends "A" as both first and last name.
        if (foo != null && foo.getCardHolderName() != null) {
        	builder.append("first_name=");
    		builder.append(foo.getCardHolderName().split(" ")[0]);
        	builder.append("&");
        }
        if (foo != null && foo.getCardHolderName() != null) {
        	if(foo.getCardHolderName().split(" ").length > 1) {
        		builder.append("last_name=");
        		builder.append(foo.getCardHolderName().split(" ")[1]);
        		builder.append("&");
        	} else {
        		builder.append("last_name=");
        		builder.append(foo.getCardHolderName().split(" ")[0]);
        		builder.append("&");
        	}
        }   
        
        // The redirect URL is encoded as UTF-8 so that its own '&', '=' and '/' characters cannot
        // break the query. If encoding throws, encoded stays null and the key is left out.
        if (redirect_url != null && !redirect_url.equalsIgnoreCase("null")) {
	        String encoded = null;
	        try {
	        	encoded = URLEncoder.encode(redirect_url, "UTF-8");
	        } catch (UnsupportedEncodingException e) {
	        }
	        if(encoded != null) {
	        	builder.append("redirect_url=");
	    		builder.append(encoded);
	        	builder.append("&");
	        }
        }

        // Dropping the last character removes the '&' left by whichever pair was appended last.
        String query = builder.toString();
        return query.substring(0, query.length() - 1);
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public String getRequest_id() {
        return request_id;
    }


    public String getRequest_signature() {
        return request_signature;
    }
    public String getRequest_signature_debit() {
        return request_signature_debit;
    }
	public String getRequest_time_stamp() {
        return request_time_stamp;
    }
	public String getRequested_amount() {
        return requested_amount;
    }
	public String getRequested_amount_currency() {
        return requested_amount_currency;
    }

    public String getTransaction_type() {
        return transaction_type;
    }
    public String getTransaction_type_debit() {
        return transaction_type_debit;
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

    public void setErrors(List<Error> Errors) {
        this.Errors = Errors;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }

    public void setMerchant_account_id(String merchant_account_id) {
        this.merchant_account_id = merchant_account_id;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public void setPnr(String pnr) {
		this.pnr = pnr;
	}	
    public void setPostUrl(String postUrl) {
		this.postUrl = postUrl;
	}	

    public void setProcessingDurationMillis(int processingDurationMillis) {
        this.processingDurationMillis = processingDurationMillis;
    }



    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setRequest_signature(String request_signature) {
        this.request_signature = request_signature;
    }
    public void setRequest_signature_debit(String request_signature_debit) {
        this.request_signature_debit = request_signature_debit;
    }
    
    public void setRequest_time_stamp(String request_time_stamp) {
        this.request_time_stamp = request_time_stamp;
    }
    
    public void setRequested_amount(String requested_amount) {
        this.requested_amount = requested_amount;
    }
    
    public void setRequested_amount_currency(String requested_amount_currency) {
        this.requested_amount_currency = requested_amount_currency;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
    
    public void setTransaction_type(String transaction_type) {
        this.transaction_type = transaction_type;
    }

    public void setTransaction_type_debit(String transaction_type_debit) {
        this.transaction_type_debit = transaction_type_debit;
    }
    
	public void setWarnings(List<String> warnings) {
        this.Warnings = warnings;
    }

    /**
     * Lists every field, including both lists, for logging and debugging.
     */
    @Override
    public String toString() {
        return "WirecardPrepareAuthRS{" +
                "processingDurationMillis=" + processingDurationMillis +
                ", authorisedAPI=" + authorisedAPI +
                ", success=" + success +
                ", airline='" + airline + '\'' +
                ", merchant_account_id='" + merchant_account_id + '\'' +
                ", request_id='" + request_id + '\'' +
                ", requested_amount='" + requested_amount + '\'' +
                ", requested_amount_currency='" + requested_amount_currency + '\'' +
                ", request_signature='" + request_signature + '\'' +
                ", transaction_type='" + transaction_type + '\'' +                
                ", transaction_type_debit='" + transaction_type_debit + '\'' +
                ", request_signature_debit='" + request_signature_debit + '\'' +
                ", request_time_stamp='" + request_time_stamp + '\'' +
                ", payment_method='" + payment_method + '\'' +
                ", redirect_url='" + redirect_url + '\'' +
                ", ip_address='" + ip_address + '\'' +
                ", pnr='" + pnr + '\'' +
                ", postUrl='" + postUrl + '\'' +
                ", Errors=" + Errors +
                ", Warnings=" + Warnings +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the format that the private constructor reads back, so both must
     * change together. Booleans are stored as one byte each, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.processingDurationMillis);
        dest.writeByte(this.authorisedAPI ? (byte) 1 : (byte) 0);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.airline);
        dest.writeString(this.merchant_account_id);
        dest.writeString(this.request_id);
        dest.writeString(this.requested_amount);
        dest.writeString(this.requested_amount_currency);
        dest.writeString(this.request_signature);
        dest.writeString(this.transaction_type);
        dest.writeString(this.transaction_type_debit);
        dest.writeString(this.request_signature_debit);
        dest.writeString(this.request_time_stamp);
        dest.writeString(this.payment_method);
        dest.writeString(this.redirect_url);
        dest.writeString(this.ip_address);
        dest.writeString(this.pnr);
        dest.writeString(this.postUrl);
        // A flag byte comes before each list because writeList alone would not keep null apart
        // from empty. Writing 0 and no list lets the reader restore null.
        if (this.Errors == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.Errors);
        }
        if (this.Warnings == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.Warnings);
        }
    }

    /**
     * Reads in the exact order used by writeToParcel. The field initialisers still run first, but
     * every field is then overwritten from the parcel, so the defaults are not kept.
     */
    private WirecardPrepareAuthRS(Parcel in) {
        this.processingDurationMillis = in.readInt();
        this.authorisedAPI = in.readByte() != 0;
        this.success = in.readByte() != 0;
        this.airline = in.readString();
        this.merchant_account_id = in.readString();
        this.request_id = in.readString();
        this.requested_amount = in.readString();
        this.requested_amount_currency = in.readString();
        this.request_signature = in.readString();
        this.transaction_type = in.readString();
        this.transaction_type_debit = in.readString();
        this.request_signature_debit = in.readString();
        this.request_time_stamp = in.readString();
        this.payment_method = in.readString();
        this.redirect_url = in.readString();
        this.ip_address = in.readString();
        this.pnr = in.readString();
        this.postUrl = in.readString();
        // A flag of 1 means a list follows and is read into a new ArrayList using the element
        // class's loader. Any other value leaves the list null, matching the 0 written for a null
        // list.
        if (in.readByte() == 1) {
            Errors = new ArrayList<>();
            in.readList(Errors, Error.class.getClassLoader());
        } else {
            Errors = null;
        }
        if (in.readByte() == 1) {
            Warnings = new ArrayList<>();
            in.readList(Warnings, String.class.getClassLoader());
        } else {
            Warnings = null;
        }
    }

    /**
     * Android requires this public static CREATOR field to rebuild the object from a Parcel.
     * createFromParcel hands the parcel to the private constructor, and newArray only allocates an
     * array of nulls of the given size.
     */
    public static final Creator<WirecardPrepareAuthRS> CREATOR = new Creator<WirecardPrepareAuthRS>() {
        @Override
        public WirecardPrepareAuthRS createFromParcel(Parcel source) {
            return new WirecardPrepareAuthRS(source);
        }

        @Override
        public WirecardPrepareAuthRS[] newArray(int size) {
            return new WirecardPrepareAuthRS[size];
        }
    };


}
