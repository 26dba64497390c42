/*
 * Holds two version strings for one map entry of NativeSpecificInfo, filled by Gson from the JSON
 * fields "forceUpdateVersion" and "updateVersion". The values are stored and returned as they are,
 * with no parsing or comparison. writeToParcel and the Parcel constructor move both strings in a
 * fixed order. Parcel string writes keep null, so a missing field is still null after a round
 * trip.
 */
package aero.developer.itravel.foo.objects.UpdateApp_FromConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateContents implements Serializable, Parcelable {
    @SerializedName("forceUpdateVersion")
    public String forceUpdateVersion;
    @SerializedName("updateVersion")
    public String updateVersion;

    public String getForceUpdateVersion() {
        return forceUpdateVersion;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setForceUpdateVersion(String forceUpdateVersion) {
        this.forceUpdateVersion = forceUpdateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    @Override
    public String toString() {
        return "UpdateContents{" +
                "forceUpdateVersion='" + forceUpdateVersion + '\'' +
                ", updateVersion='" + updateVersion + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order must match the Parcel constructor: forceUpdateVersion first, then
        // updateVersion. Swapping either side would exchange the two values.
        out.writeString(forceUpdateVersion);
        out.writeString(updateVersion);
    }

    public static final Parcelable.Creator<UpdateContents> CREATOR = new Parcelable.Creator<UpdateContents>() {
        public UpdateContents createFromParcel(Parcel in) {
            return new UpdateContents(in);
        }

        public UpdateContents[] newArray(int size) {
            return new UpdateContents[size];
        }
    };

    //this is used to regenerate your object. All Parcelables must have a CREATOR that implements these two methods
    public UpdateContents(Parcel in){
        forceUpdateVersion = in.readString();
        updateVersion = in.readString();
    }

    /**
     * No-argument constructor, so an instance can be built empty and filled field by field.
     */
    public UpdateContents() {
    }
    /**
     * Java serialization accepts an earlier stream only while this value stays the same.
     */
    public static final long serialVersionUID = -7813954320561515259L;
}
