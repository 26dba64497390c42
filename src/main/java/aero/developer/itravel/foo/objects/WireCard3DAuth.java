/*
 * Holds one 3-D authentication response as twenty-two text fields and moves it between Android
 * components as a Parcel or through Java serialization. Every field is a public String that
 * callers can set directly or through its setter, and no field is parsed or checked. Parceling is
 * positional: writeToParcel writes the fields in declaration order, the Parcel constructor reads
 * them back in that same order, and CREATOR calls that constructor when Android rebuilds the
 * object. toString prints every field.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Serializable and Parcelable are separate paths. Java serialization picks up every instance field
 * by itself, but the Parcel path carries only what writeToParcel and the Parcel constructor list.
 * A new field must therefore be added to both of those methods to survive parceling.
 */
public class WireCard3DAuth  implements Serializable,Parcelable {

    /**
     * All twenty-two values stay null until set. Amounts, currencies and the time stamp are kept
     * as raw text, so any number or date handling happens in the caller. The declaration order
     * here is the same order the Parcel format uses below.
     */
    public String   response_signature,
                    transaction_type,
                    completion_time_stamp,
                    status_code_1,
                    status_severity_1,
                    status_severity_2,
                    status_code_2,
                    token_id,
                    transaction_state,
                    transaction_id,
                    merchant_account_id,
                    ip_address,
                    provider_transaction_reference_id,
                    request_id,
                    requested_amount,
                    requested_amount_currency,
                    masked_account_number,
                    status_description_1,
                    status_description_2,
                    provider_transaction_id_1,
                    provider_transaction_id_2,
                    authorization_code;

    /**
     * Leaves every field null; values are filled in afterwards through the public fields or the
     * setters.
     */
    public WireCard3DAuth() {}

    /**
     * Getters hand back the stored reference unchanged, which may be null; since Strings are
     * immutable, a caller cannot alter the stored value through it.
     */
    public String getAuthorization_code() {
        return authorization_code;
    }

    public String getCompletion_time_stamp() {
        return completion_time_stamp;
    }

    public String getIp_address() {
        return ip_address;
    }

    public String getMasked_account_number() {
        return masked_account_number;
    }

    public String getMerchant_account_id() {
        return merchant_account_id;
    }

    public String getProvider_transaction_id_1() {
        return provider_transaction_id_1;
    }

    public String getProvider_transaction_id_2() {
        return provider_transaction_id_2;
    }

    public String getProvider_transaction_reference_id() {
        return provider_transaction_reference_id;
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

    public String getResponse_signature() {
        return response_signature;
    }

    public String getStatus_code_1() {
        return status_code_1;
    }

    public String getStatus_code_2() {
        return status_code_2;
    }

    public String getStatus_description_1() {
        return status_description_1;
    }

    public String getStatus_description_2() {
        return status_description_2;
    }

    public String getStatus_severity_1() {
        return status_severity_1;
    }

    public String getStatus_severity_2() {
        return status_severity_2;
    }

    public String getToken_id() {
        return token_id;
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

    /**
     * Setters store the argument with no validation, so both null and empty text are accepted. A
     * null value is written and read back as null by the Parcel methods.
     */
    public void setAuthorization_code(String authorization_code) {
        this.authorization_code = authorization_code;
    }

    public void setCompletion_time_stamp(String completion_time_stamp) {
        this.completion_time_stamp = completion_time_stamp;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }

    public void setMasked_account_number(String masked_account_number) {
        this.masked_account_number = masked_account_number;
    }

    public void setMerchant_account_id(String merchant_account_id) {
        this.merchant_account_id = merchant_account_id;
    }

    public void setProvider_transaction_id_1(String provider_transaction_id_1) {
        this.provider_transaction_id_1 = provider_transaction_id_1;
    }

    public void setProvider_transaction_id_2(String provider_transaction_id_2) {
        this.provider_transaction_id_2 = provider_transaction_id_2;
    }

    public void setProvider_transaction_reference_id(String provider_transaction_reference_id) {
        this.provider_transaction_reference_id = provider_transaction_reference_id;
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

    public void setResponse_signature(String response_signature) {
        this.response_signature = response_signature;
    }

    public void setStatus_code_1(String status_code_1) {
        this.status_code_1 = status_code_1;
    }

    public void setStatus_code_2(String status_code_2) {
        this.status_code_2 = status_code_2;
    }

    public void setStatus_description_1(String status_description_1) {
        this.status_description_1 = status_description_1;
    }

    public void setStatus_description_2(String status_description_2) {
        this.status_description_2 = status_description_2;
    }

    public void setStatus_severity_1(String status_severity_1) {
        this.status_severity_1 = status_severity_1;
    }

    public void setStatus_severity_2(String status_severity_2) {
        this.status_severity_2 = status_severity_2;
    }

    public void setToken_id(String token_id) {
        this.token_id = token_id;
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

    @Override
    public String toString() {
        // Prints all twenty-two fields in declaration order, each in single quotes. A null field
        // shows as 'null', which looks the same as a field holding the text null.
        return "WireCard3DAuth{" +
                "response_signature='" + response_signature + '\'' +
                ", transaction_type='" + transaction_type + '\'' +
                ", completion_time_stamp='" + completion_time_stamp + '\'' +
                ", status_code_1='" + status_code_1 + '\'' +
                ", status_severity_1='" + status_severity_1 + '\'' +
                ", status_severity_2='" + status_severity_2 + '\'' +
                ", status_code_2='" + status_code_2 + '\'' +
                ", token_id='" + token_id + '\'' +
                ", transaction_state='" + transaction_state + '\'' +
                ", transaction_id='" + transaction_id + '\'' +
                ", merchant_account_id='" + merchant_account_id + '\'' +
                ", ip_address='" + ip_address + '\'' +
                ", provider_transaction_reference_id='" + provider_transaction_reference_id + '\'' +
                ", request_id='" + request_id + '\'' +
                ", requested_amount='" + requested_amount + '\'' +
                ", requested_amount_currency='" + requested_amount_currency + '\'' +
                ", masked_account_number='" + masked_account_number + '\'' +
                ", status_description_1='" + status_description_1 + '\'' +
                ", status_description_2='" + status_description_2 + '\'' +
                ", provider_transaction_id_1='" + provider_transaction_id_1 + '\'' +
                ", provider_transaction_id_2='" + provider_transaction_id_2 + '\'' +
                ", authorization_code='" + authorization_code + '\'' +
                '}';
    }


    // write your object's data to the passed-in Parcel
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order of these writes is the parcel format, and the Parcel constructor must read in
        // exactly this order. Dropping or moving one call shifts every later value: for example,
        // removing the transaction_type write would make the reader put completion_time_stamp into
        // transaction_type, leaving every later field one slot off. The flags argument is not
        // used.
        out.writeString(response_signature);
        out.writeString(transaction_type);
        out.writeString(completion_time_stamp);
        out.writeString(status_code_1);
        out.writeString(status_severity_1);
        out.writeString(status_severity_2);
        out.writeString(status_code_2);
        out.writeString(token_id);
        out.writeString(transaction_state);
        out.writeString(transaction_id);
        out.writeString(merchant_account_id);
        out.writeString(ip_address);
        out.writeString(provider_transaction_reference_id);
        out.writeString(request_id);
        out.writeString(requested_amount);
        out.writeString(requested_amount_currency);
        out.writeString(masked_account_number);
        out.writeString(status_description_1);
        out.writeString(status_description_2);
        out.writeString(provider_transaction_id_1);
        out.writeString(provider_transaction_id_2);
        out.writeString(authorization_code);
    }


    // Method to recreate a WireCard3DAuth object from a parcel.
    // This constructor is called by the creator - see field CREATOR
    // You just read data in the same order you wrote it
    public WireCard3DAuth(Parcel in) {
        // Each readString takes the next value in the parcel, and no field names are stored, so
        // this list must mirror writeToParcel line for line. A parcel written in a different field
        // order would load with its values in the wrong fields.
        response_signature = in.readString();
        transaction_type = in.readString();
        completion_time_stamp = in.readString();
        status_code_1 = in.readString();
        status_severity_1 = in.readString();
        status_severity_2 = in.readString();
        status_code_2 = in.readString();
        token_id = in.readString();
        transaction_state = in.readString();
        transaction_id = in.readString();
        merchant_account_id = in.readString();
        ip_address = in.readString();
        provider_transaction_reference_id = in.readString();
        request_id = in.readString();
        requested_amount = in.readString();
        requested_amount_currency = in.readString();
        masked_account_number = in.readString();
        status_description_1 = in.readString();
        status_description_2 = in.readString();
        provider_transaction_id_1 = in.readString();
        provider_transaction_id_2 = in.readString();
        authorization_code = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because every field is a plain String, with no file descriptor or other
        // special object among them.
        return 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild WireCard3DAuth objects
     * from a parcel. Because it is static, it is not part of Java serialization.
     */
    public static final Parcelable.Creator<WireCard3DAuth> CREATOR = new Parcelable.Creator<WireCard3DAuth>() {
        @Override
        public WireCard3DAuth createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so the reading order is defined there alone.
            return new WireCard3DAuth(in);
        }

        @Override
        public WireCard3DAuth[] newArray(int size) {
            // Returns an array of the requested size with every slot null; Android fills it when
            // unparceling arrays of this type.
            return new WireCard3DAuth[size];
        }
    };



}
