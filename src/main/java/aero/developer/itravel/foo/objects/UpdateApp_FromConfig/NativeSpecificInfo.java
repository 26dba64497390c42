/*
 * Holds a map from string keys to UpdateContents, which Gson fills from the JSON field
 * "appVersions", and carries it between Android components through a Parcel or Java serialization.
 * writeToParcel writes the entry count and then each key followed by its value. The Parcel
 * constructor reads that same sequence back in the same order, so the two methods must change
 * together.
 */
package aero.developer.itravel.foo.objects.UpdateApp_FromConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NativeSpecificInfo implements Serializable, Parcelable {
    @SerializedName("appVersions")
    public Map<String, UpdateContents> list;

    public Map<String, UpdateContents> getList() {
        return list;
    }

    public void setList(Map<String, UpdateContents> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "NativeSpecificInfo{" +
                "list=" + list +
                '}';
    }

    public NativeSpecificInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The count goes first so the reading constructor knows how many key/value pairs follow,
        // for example 2 followed by key, value, key, value.
        out.writeInt(list.size());
        for (Map.Entry<String, UpdateContents> entry : list.entrySet()) {
            out.writeString(entry.getKey());
            // Each value is written with its class name, so reading it back needs a class loader
            // that can find UpdateContents.
            out.writeParcelable(entry.getValue(), flags);
        }
    }

    public static final Parcelable.Creator<NativeSpecificInfo> CREATOR = new Parcelable.Creator<NativeSpecificInfo>() {
        public NativeSpecificInfo createFromParcel(Parcel in) {
            return new NativeSpecificInfo(in);
        }

        public NativeSpecificInfo[] newArray(int size) {
            return new NativeSpecificInfo[size];
        }
    };

    //this is used to regenerate your object. All Parcelables must have a CREATOR that implements these two methods
    public NativeSpecificInfo(Parcel in){
        int listSize = in.readInt();
        // The rebuilt map is always a HashMap, whatever Map type was written, so it does not keep
        // the written entry order.
        list = new HashMap<>(listSize);
        for (int i=0; i<listSize; i++){
            String key = in.readString();
            UpdateContents value = in.readParcelable(UpdateContents.class.getClassLoader());
            list.put(key, value);
        }
    }

    /**
     * Java serialization matches streams to this class only while this value stays the same.
     */
    public static final long serialVersionUID = 8333617266336638094L;
}
