/*
 * Parcelable creator that rebuilds ObservableExpandsableListView saved state from a parcel and
 * allocates typed arrays of that state for the framework.
 */
package app.home.widgets;

import aero.developer.itravel.foo.customviews.ObservableExpandsableListView;

import android.os.Parcel;
import android.os.Parcelable;

public final class ExpandableListCreator implements Parcelable.Creator {
    @Override public Object createFromParcel(Parcel source) {return new ObservableExpandsableListView.SavedState(source, null);}
    @Override public Object[] newArray(int size) {return new ObservableExpandsableListView.SavedState[size];}
}
