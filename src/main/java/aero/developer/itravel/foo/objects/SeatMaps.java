/*
 * Bundles a set of seat maps with status data: a timing value, two flags, the airline, and lists
 * of errors and warnings. It can be transported by Java serialization or as an Android Parcel.
 * writeToParcel emits the int, two flag bytes and the airline, then for each of the three lists a
 * presence byte followed by the list. The private Parcel constructor, reached only through
 * CREATOR, reads the same sequence back. Each nested SeatMap is written and rebuilt through its
 * own Parcelable methods.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * SeatMaps contains a list of {@link SeatMap} objects.
 * */
public class SeatMaps implements Serializable, Parcelable {

  /**
   * Fixed serialization id. Changing it breaks reading of previously serialized instances.
   */
  public static final long serialVersionUID = -1135127456986101683L;
  /**
   * Stays -1 until a value is set, since nothing in this class measures it.
   */
  public int processingDurationMillis = -1;
  public boolean authorisedAPI = false;
  public boolean success = false;
  public String airline = null;
  public List<SeatMap> seatMaps = new ArrayList<>();
  /**
   * Exposed under the singular names getError and setError, although it holds a list.
   */
  public List<Error> errors = new ArrayList<>();
  public List<String> warnings = new ArrayList<>();

  public SeatMaps() {

  }

  public String getAirline() {
    return airline;
  }

  public List<Error> getError() {
    return errors;
  }

  public int getProcessingDurationMillis() {
    return processingDurationMillis;
  }

  public List<SeatMap> getSeatMaps() {
    return seatMaps;
  }

  public List<String> getWarnings() {
    return warnings;
  }

  public boolean isAuthorisedAPI() {
    return authorisedAPI;
  }

  public boolean isSuccess() {
    return success;
  }

  public void setAirline(String airline) {
    this.airline = airline;
  }

  public void setAuthorisedAPI(boolean authorisedAPI) {
    this.authorisedAPI = authorisedAPI;
  }

  public void setError(List<Error> errors) {
    this.errors = errors;
  }

  public void setProcessingDurationMillis(int processingDurationMillis) {
    this.processingDurationMillis = processingDurationMillis;
  }

  public void setSeatMaps(List<SeatMap> seatMaps) {
    this.seatMaps = seatMaps;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }

  public void setWarnings(List<String> warnings) {
    this.warnings = warnings;
  }

  @Override
  public String toString() {
    return new StringBuilder("SeatMaps{")
        .append("processingDurationMillis=").append(processingDurationMillis)
        .append(", authorisedAPI=").append(authorisedAPI)
        .append(", success=").append(success)
        .append(", airline='").append(airline).append('\'')
        .append(", seatMaps=").append(seatMaps)
        .append(", errors=").append(errors)
        .append(", warnings=").append(warnings)
        .append('}')
        .toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.processingDurationMillis);
    // Each boolean goes out as a single byte, 1 for true and 0 for false.
    dest.writeByte(this.authorisedAPI ? (byte) 1 : (byte) 0);
    dest.writeByte(this.success ? (byte) 1 : (byte) 0);
    dest.writeString(this.airline);
    // each list is preceded by a flag byte telling whether it is present
    if (this.seatMaps == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeList(this.seatMaps);
    }
    if (this.errors == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeList(this.errors);
    }
    if (this.warnings == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeList(this.warnings);
    }
  }

  /**
   * Private, so code outside this class can rebuild a SeatMaps from a parcel only through CREATOR.
   */
  private SeatMaps(Parcel in) {
    this.processingDurationMillis = in.readInt();
    // Any nonzero byte reads as true, which matches the 1 written for true.
    this.authorisedAPI = in.readByte() != 0;
    this.success = in.readByte() != 0;
    this.airline = in.readString();
    // Flags are read in the order seatMaps, errors, warnings, the same order they were written.
    // Swapping two blocks would hand one list's data to another field.
    if (in.readByte() == 0x01) {
      this.seatMaps = new ArrayList<>();
      in.readList(this.seatMaps, SeatMap.class.getClassLoader());
    } else {
      this.seatMaps = null;
    }
    if (in.readByte() == 0x01) {
      this.errors = new ArrayList<>();
      in.readList(this.errors, Error.class.getClassLoader());
    } else {
      this.errors = null;
    }
    if (in.readByte() == 0x01) {
      this.warnings = new ArrayList<>();
      // Warnings come back as plain strings. A list that was null when written is restored as
      // null, and an empty one as an empty list.
      in.readList(this.warnings, String.class.getClassLoader());
    } else {
      this.warnings = null;
    }
  }

  /**
   * Android finds this field by the name CREATOR and calls it to rebuild a SeatMaps from a parcel.
   * newArray builds the typed arrays it asks for.
   */
  public static final Parcelable.Creator<SeatMaps> CREATOR =
      new Parcelable.Creator<SeatMaps>() {
        @Override
        public SeatMaps createFromParcel(Parcel source) {
          return new SeatMaps(source);
        }

        @Override
        public SeatMaps[] newArray(int size) {
          return new SeatMaps[size];
        }
      };
}
