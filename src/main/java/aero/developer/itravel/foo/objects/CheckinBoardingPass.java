/*
 * Carries the outcome of a check-in that yields boarding passes: processing time, success and
 * authorisation flags, airline, error and warning lists, the boarding passes and a bar code
 * string. CheckInObj holds one of these. It moves between components by Parcel and also declares
 * Serializable. Each of the three lists is preceded in the parcel by a flag byte, so null and
 * empty lists stay distinct after a round trip, and the read and write methods must keep the same
 * order.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckinBoardingPass implements Serializable, Parcelable {

    public static final long serialVersionUID = 6156102216948932075L;
    public int processingDurationMillis;
    public boolean authorisedAPI;
    public boolean success;
    public String airline;
    public List<Error> Errors;
    public List<String> Warnings;
    public List<BoardingPass> boardingPassList;
    public String pngBarCode;

    /**
     * Only Errors and Warnings get empty lists here; boardingPassList and the strings stay null,
     * the number 0 and the flags false.
     */
    public CheckinBoardingPass() {
        Errors = new ArrayList<Error>();
        Warnings = new ArrayList<String>();
    }

    /**
     * Stores the given lists by reference, so later changes the caller makes to them show up here,
     * and null lists stay null.
     */
    public CheckinBoardingPass(int processingDurationMillis, boolean authorisedAPI, boolean success, String airline, List<Error> errors, List<String> warnings, List<BoardingPass> boardingPassList, String pngBarCode) {
        this.processingDurationMillis = processingDurationMillis;
        this.authorisedAPI = authorisedAPI;
        this.success = success;
        this.airline = airline;
        Errors = errors;
        Warnings = warnings;
        this.boardingPassList = boardingPassList;
        this.pngBarCode = pngBarCode;
    }

    // Parcelling part
    public CheckinBoardingPass(Parcel in) {
        // Read order mirrors writeToParcel: the int, two boolean bytes, airline, the three flagged
        // lists, then pngBarCode last.
        this.processingDurationMillis = in.readInt();
        // Any non-zero byte reads as true, while writeToParcel writes only 1 or 0.
        this.authorisedAPI = in.readByte() != 0;
        this.success = in.readByte() != 0;
        this.airline = in.readString();

        // 0x01 means a list follows; otherwise the field becomes null and nothing more is read for
        // it.
        if (in.readByte() == 0x01) {
            Errors = new ArrayList<Error>();
            in.readList(Errors, Error.class.getClassLoader());
        } else {
            Errors = null;
        }

        if (in.readByte() == 0x01) {
            Warnings = new ArrayList<String>();
            // Warnings hold strings, so the String class loader is enough to rebuild them.
            in.readList(Warnings, String.class.getClassLoader());
        } else {
            Warnings = null;
        }

        if (in.readByte() == 0x01) {
            boardingPassList = new ArrayList<BoardingPass>();
            in.readList(boardingPassList, BoardingPass.class.getClassLoader());
        } else {
            boardingPassList = null;
        }
        // pngBarCode is written after the lists, so it must also be read after them.
        this.pngBarCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.processingDurationMillis);
        dest.writeByte(this.authorisedAPI ? (byte) 1 : (byte) 0);
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.airline);

        // Writes 0x00 alone for a null list, or 0x01 followed by the list, so an empty list comes
        // back empty rather than null.
        if (Errors == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(Errors);
        }

        if (Warnings == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(Warnings);
        }

        if (boardingPassList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(boardingPassList);
        }
        // Kept last to match the final read in the Parcel constructor.
        dest.writeString(this.pngBarCode);
    }

    public static final Parcelable.Creator<CheckinBoardingPass> CREATOR = new Parcelable.Creator<CheckinBoardingPass>() {
        @Override
        public CheckinBoardingPass createFromParcel(Parcel source) {
            return new CheckinBoardingPass(source);
        }

        @Override
        public CheckinBoardingPass[] newArray(int size) {
            return new CheckinBoardingPass[size];
        }
    };

    public String getAirline() {
        return airline;
    }

    public List<BoardingPass> getBoardingPassList() {
        return boardingPassList;
    }

    public List<Error> getErrors() {
        return Errors;
    }

    public String getPngBarCode() {
        return pngBarCode;
    }

    public int getProcessingDurationMillis() {
        return processingDurationMillis;
    }

    public List<String> getWarnings() {
        return Warnings;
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

    public void setBoardingPassList(List<BoardingPass> boardingPassList) {
        this.boardingPassList = boardingPassList;
    }

    public void setErrors(List<Error> errors) {
        Errors = errors;
    }

    public void setPngBarCode(String pngBarCode) {
        this.pngBarCode = pngBarCode;
    }

    public void setProcessingDurationMillis(int processingDurationMillis) {
        this.processingDurationMillis = processingDurationMillis;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setWarnings(List<String> warnings) {
        Warnings = warnings;
    }

    @Override
    public String toString() {
        // Puts airline and pngBarCode in quotes and prints the lists through their own toString.
        return "CheckinBoardingPass{" +
                "processingDurationMillis=" + processingDurationMillis +
                ", authorisedAPI=" + authorisedAPI +
                ", success=" + success +
                ", airline='" + airline + '\'' +
                ", Errors=" + Errors +
                ", Warnings=" + Warnings +
                ", boardingPassList=" + boardingPassList +
                ", pngBarCode='" + pngBarCode + '\'' +
                '}';
    }
}
