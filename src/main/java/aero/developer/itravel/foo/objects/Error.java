/*
 * Carries an error description made of six strings: code, type, message, user display type, client
 * error type and details. It can be built empty, from all six values, or from a Parcel, and every
 * field starts as null. The six-argument constructor, writeToParcel and the Parcel constructor all
 * use one order: code, type, message, userDisplayType, clientErrorType, details. That order is
 * also the declaration order, so a field added anywhere must be placed consistently in all three.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Inside this package, the simple name Error means this class rather than java.lang.Error. Code
 * here that needs the JVM error type must use its full name.
 */
public class Error implements Serializable, Parcelable {

    public static final long serialVersionUID = -7298241562595188240L;
	public String code = null;
	public String type = null;
	public String message = null;
	public String userDisplayType = null;
	public String clientErrorType = null;
	public String details = null;

    public Error() {}

    /**
     * Arguments are assigned by position, and all six are strings. Two swapped arguments at a call
     * site therefore compile without complaint and land in the wrong fields.
     */
    public Error(String code, String type, String message, String userDisplayType, String clientErrorType, String details) {
        this.code = code;
        this.type = type;
        this.message = message;
        this.userDisplayType = userDisplayType;
        this.clientErrorType = clientErrorType;
        this.details = details;
    }

    /**
     * Reads the six strings in the same order that writeToParcel writes them; a null written by
     * writeString comes back as null.
     */
    public Error(Parcel in) {
        this.code = in.readString();
        this.type = in.readString();
        this.message = in.readString();
        this.userDisplayType = in.readString();
        this.clientErrorType = in.readString();
        this.details = in.readString();
    }

    /**
     * @return the clientErrorType
     */
    public String getClientErrorType() {
        return clientErrorType;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @return the details
     */
    public String getDetails() {
        return details;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the userDisplayType
     */
    public String getUserDisplayType() {
        return userDisplayType;
    }

    /**
     * @param clientErrorType
     *            the clientErrorType to set
     */
    public void setClientErrorType(String clientErrorType) {
        this.clientErrorType = clientErrorType;
    }

    /**
     * @param code
     *            the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @param details
     *            the details to set
     */
    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * @param message
     *            the message to set
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @param userDisplayType
     *            the userDisplayType to set
     */
    public void setUserDisplayType(String userDisplayType) {
        this.userDisplayType = userDisplayType;
    }

    @Override
    public String toString() {
        // Each value is quoted, so a null field shows as 'null' in the output.
        return "Error{" +
                "code='" + code + '\'' +
                ", type='" + type + '\'' +
                ", message='" + message + '\'' +
                ", userDisplayType='" + userDisplayType + '\'' +
                ", clientErrorType='" + clientErrorType + '\'' +
                ", details='" + details + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because there are no file descriptors in the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match Error(Parcel) exactly; reordering either side silently moves
        // values into other fields.
        dest.writeString(this.code);
        dest.writeString(this.type);
        dest.writeString(this.message);
        dest.writeString(this.userDisplayType);
        dest.writeString(this.clientErrorType);
        dest.writeString(this.details);
    }

    /**
     * Android looks up this static field by name to rebuild Error objects from a Parcel.
     */
    public static final Parcelable.Creator<Error> CREATOR = new Parcelable.Creator<Error>() {
        @Override
        public Error createFromParcel(Parcel source) {
            return new Error(source);
        }

        @Override
        public Error[] newArray(int size) {
            return new Error[size];
        }
    };
}
