/*
 * Wraps a list of CountryCustomerSupport entries so it can be passed as a Parcelable or
 * Java-serialized. There is no no-argument constructor: instances come either from a list or from
 * a Parcel through CREATOR.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerSupport implements Serializable, Parcelable {


    public static final long serialVersionUID = 1309768290969457198L;
    public List<CountryCustomerSupport> customerSupport = new ArrayList<>();

    public static final Parcelable.Creator<CustomerSupport> CREATOR = new Parcelable.Creator<CustomerSupport>() {
        @Override
        public CustomerSupport createFromParcel(Parcel source) {
            return new CustomerSupport(source);
        }

        @Override
        public CustomerSupport[] newArray(int size) {
            return new CustomerSupport[size];
        }
    };

   /**
    * Stores the given reference, replacing the empty default list; a null argument leaves the
    * field null.
    */
   public CustomerSupport(List<CountryCustomerSupport> customerSupport) {
        this.customerSupport = customerSupport;
    }

    public List<CountryCustomerSupport> getCustomerSupport() {
        return customerSupport;
    }

    public void setCustomerSupport(List<CountryCustomerSupport> customerSupport) {
        this.customerSupport = customerSupport;
    }

    @Override
    public String toString() {
        return "CustomerSupport{" +
                "customerSupport=" + customerSupport +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the size and then each element's own writeToParcel output. The
        // Parcel constructor below rebuilds those elements with CountryCustomerSupport.CREATOR, so
        // both sides must keep that element type.
        dest.writeTypedList(this.customerSupport);
    }

    public CustomerSupport(Parcel in) {
        this.customerSupport = in.createTypedArrayList(CountryCustomerSupport.CREATOR);
    }
}
