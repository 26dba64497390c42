/*
 * Holds one availability entry as four strings (code, quantity, status code and rph), each null
 * unless set. An entry can be copied with clone, sent through Java serialization, or parcelled.
 * When parcelled, the four strings are written in an order that the Parcel constructor reads back
 * unchanged.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BookingClassAvail implements Serializable, Cloneable, Parcelable {

	/**
	 * Keeping this value fixed lets instances serialized earlier still be read back after the
	 * class changes.
	 */
	public static final long serialVersionUID = -7003632530304750855L;

	public String code = null;
	public String quantity = null;
	public String statusCode = null;
    public String rph = null;

	public BookingClassAvail() {
	}

    public BookingClassAvail(String c, String q, String st, String r) {
        code  = c;
        quantity = q;
        statusCode = st;
        rph = r;
    }

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone makes a field-by-field copy; because every field is an immutable String, the
		// copy and the original share nothing that either can change.
		return super.clone();
	}

	public String getCode() {
		return code;
	}

	public String getQuantity() {
		return quantity;
	}

    public String getRph() {
        return rph;
    }

	public String getStatusCode() {
		return statusCode;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

    public void setRph(String rph) {
        this.rph = rph;
    }

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public String toString(){
	    return "code: " + code + ", quantity:" + quantity + ", statusCode:" + statusCode
                + ", rph:" + rph;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order code, quantity, statusCode, rph must match the reads in the Parcel
        // constructor, since all four are strings and a swap would go unnoticed.
        dest.writeString(code);
        dest.writeString(quantity);
        dest.writeString(statusCode);
        dest.writeString(rph);
    }

    /**
     * Public so that CREATOR and any other caller can rebuild an entry straight from a Parcel
     * positioned at its first string.
     */
    public BookingClassAvail(Parcel in) {
        code = in.readString();
        quantity = in.readString();
        statusCode = in.readString();
        rph = in.readString();
    }

    public static final Creator<BookingClassAvail> CREATOR = new Creator<BookingClassAvail>() {
        @Override
        public BookingClassAvail createFromParcel(Parcel in) {
            return new BookingClassAvail(in);
        }

        @Override
        public BookingClassAvail[] newArray(int size) {
            return new BookingClassAvail[size];
        }
    };
}
