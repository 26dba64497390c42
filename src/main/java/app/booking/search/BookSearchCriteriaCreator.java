/*
 * Rebuilds BookSearchCriteria through its Parcel constructor and creates typed arrays, serving as
 * that class's CREATOR.
 */
package app.booking.search;

import android.os.Parcel;
import android.os.Parcelable;

public final class BookSearchCriteriaCreator implements Parcelable.Creator<BookSearchCriteria> {
    public BookSearchCriteria createFromParcel(Parcel source) {
        return new BookSearchCriteria(source);
    }

    public BookSearchCriteria[] newArray(int size) {
        return new BookSearchCriteria[size];
    }
}
