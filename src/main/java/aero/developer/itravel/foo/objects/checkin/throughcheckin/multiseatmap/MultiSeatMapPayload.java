/*
 * Carries a list of SeatMapRequest entries across Android component boundaries as a Parcelable.
 * writeToParcel writes a one-byte presence flag and then the list, and the Parcel constructor
 * reads that flag first. A null list therefore comes back null, and an empty list comes back
 * empty. CREATOR is the hook the platform calls to rebuild instances from a Parcel.
 */
package aero.developer.itravel.foo.objects.checkin.throughcheckin.multiseatmap;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MultiSeatMapPayload implements Parcelable {
  public static final Parcelable.Creator<MultiSeatMapPayload> CREATOR =
      new Parcelable.Creator<MultiSeatMapPayload>() {
        @Override
        public MultiSeatMapPayload createFromParcel(Parcel source) {
          return new MultiSeatMapPayload(source);
        }

        @Override
        public MultiSeatMapPayload[] newArray(int size) {
          return new MultiSeatMapPayload[size];
        }
      };
  public List<SeatMapRequest> seatMapRequests;

  public MultiSeatMapPayload() {}

  public List<SeatMapRequest> getSeatMapRequests() {
    return seatMapRequests;
  }

  public void setSeatMapRequests(List<SeatMapRequest> seatMapRequests) {
    this.seatMapRequests = seatMapRequests;
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("MultiSeatMapPayload{");
    sb.append("seatMapRequests=").append(seatMapRequests);
    sb.append('}');
    return sb.toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A leading 0 or 1 byte marks whether a list follows. The Parcel constructor must consume this
    // same byte first, or every later read is shifted.
    if (this.seatMapRequests == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeList(this.seatMapRequests);
    }
  }

  public MultiSeatMapPayload(List<SeatMapRequest> seatMapRequests) {
    this.seatMapRequests = seatMapRequests;
  }

  public MultiSeatMapPayload(Parcel in) {
    if (in.readByte() == 1) {
      this.seatMapRequests = new ArrayList<SeatMapRequest>();
      // Passing SeatMapRequest's class loader lets readList find SeatMapRequest.CREATOR when it
      // rebuilds each element.
      in.readList(this.seatMapRequests, SeatMapRequest.class.getClassLoader());
    } else {
      this.seatMapRequests = null;
    }
  }
}
