/*
 * Parcelable creator that rebuilds CirclePageIndicator saved state from a parcel and creates
 * arrays of that state type.
 */
package app.pager.parcel;

import aero.developer.itravel.foo.customview.pagerview.CirclePageIndicator;

import android.os.Parcel;
import android.os.Parcelable;

public final class PageIndicatorCreator
implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        // Reading the parcel is left to the SavedState constructor, and the second argument is
        // passed as null.
        return new CirclePageIndicator.SavedState(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new CirclePageIndicator.SavedState[size];
    }
}
