package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One entry of the configuration's "extra_menu": a title key and the url it opens. Callers read
 * the entries back through Gson by the JSON names "title" and "url", so the field names must stay.
 */
public class ExtraMenu implements Serializable, Parcelable {

    public static final long serialVersionUID = 1L;

    public String title;
    public String url;

    public ExtraMenu() {
    }

    public ExtraMenu(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<ExtraMenu> CREATOR = new Parcelable.Creator<ExtraMenu>() {
        public ExtraMenu createFromParcel(Parcel in) {
            return new ExtraMenu(in);
        }

        public ExtraMenu[] newArray(int size) {
            return new ExtraMenu[size];
        }
    };
}
