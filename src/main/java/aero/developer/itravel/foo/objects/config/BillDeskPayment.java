/*
 * Describes one payment option as a bank id, a bank name, api and view strings, and a list of
 * card-type strings. It supports both Java serialization, used inside BillDeskBanksMap, and
 * Android parceling. writeToParcel writes a presence byte for cardTypes and then the four strings,
 * and the Parcel constructor reads them back in the same order.
 */
package aero.developer.itravel.foo.objects.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BillDeskPayment implements Serializable, Parcelable {
    /**
     * A fixed UID keeps serialized BillDeskBanksMap data readable after compatible edits to this
     * class.
     */
    public static final long serialVersionUID = -6594899983300098692L;
    public static final Parcelable.Creator<BillDeskPayment> CREATOR = new Parcelable.Creator<BillDeskPayment>() {
        public BillDeskPayment createFromParcel(Parcel source) {
            return new BillDeskPayment(source);
        }

        public BillDeskPayment[] newArray(int size) {
            return new BillDeskPayment[size];
        }
    };
    public List<String> cardTypes;
    public String bankId;
    public String bankName;
    public String api;
    public String view;

    public BillDeskPayment() {
    }

    public String getApi() {
        return this.api;
    }

    public String getBankId() {
        return this.bankId;
    }

    public String getBankName() {
        return this.bankName;
    }

    public List<String> getCardTypes() {
        return this.cardTypes;
    }

    public String getView() {
        return this.view;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardTypes(List<String> cardTypes) {
        this.cardTypes = cardTypes;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BillDeskPayment{cardTypes=").append(this.cardTypes);
        sb.append(", bankId='").append(this.bankId).append('\'');
        sb.append(", bankName='").append(this.bankName).append('\'');
        sb.append(", api='").append(this.api).append('\'');
        sb.append(", view='").append(this.view).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // cardTypes is the only nullable collection, so it gets a 0 or 1 flag. Without the flag, a
        // null list could not be told apart from an empty one on read.
        if (this.cardTypes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.cardTypes);
        }

        // The four strings follow the optional list. Their order must match the reads in the
        // Parcel constructor.
        dest.writeString(this.bankId);
        dest.writeString(this.bankName);
        dest.writeString(this.api);
        dest.writeString(this.view);
    }

    /**
     * Stores all five references directly. The cardTypes list is shared with the caller, not
     * copied.
     */
    public BillDeskPayment(List<String> cardTypes, String bankId, String bankName, String api, String view) {
        this.cardTypes = cardTypes;
        this.bankId = bankId;
        this.bankName = bankName;
        this.api = api;
        this.view = view;
    }

    public BillDeskPayment(Parcel in) {
        // Reads the presence flag first, mirroring writeToParcel. Only the value 1 makes a list,
        // and any other byte leaves cardTypes null.
        if (in.readByte() == 1) {
            this.cardTypes = new ArrayList<String>();
            // The list entries are strings, which readList restores without a custom CREATOR.
            in.readList(this.cardTypes, String.class.getClassLoader());
        } else {
            this.cardTypes = null;
        }

        this.bankId = in.readString();
        this.bankName = in.readString();
        this.api = in.readString();
        this.view = in.readString();
    }
}
