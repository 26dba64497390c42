/*
 * A raw Parcelable creator that rebuilds ConcessionaryPassengers from a Parcel, so callers receive
 * Object and must cast.
 */
package app.booking.search2;

import android.os.Parcel;
import android.os.Parcelable;

public final class PassengerCountSummaryCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new ConcessionaryPassengers(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return new ConcessionaryPassengers[size];
    }
}
