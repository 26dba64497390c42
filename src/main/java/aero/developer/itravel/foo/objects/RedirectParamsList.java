/*
 * Holds five strings, Qs, PID, MD, ES and SPID, and moves them between Android components only
 * through a Parcel, because it does not implement Serializable. The Parcel constructor reads the
 * strings in the same order writeToParcel writes them, and CREATOR is how the framework reaches
 * that constructor.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class RedirectParamsList implements Parcelable {


	public String Qs;
	
	public String PID;
	
	public String MD;
	
	public String ES;
	
	public String SPID;
	
	public RedirectParamsList() {
	}

	/**
	 * The order Qs, PID, MD, ES, SPID must match writeToParcel; since all five are strings,
	 * swapping two lines silently exchanges their values.
	 */
	public RedirectParamsList(final Parcel in) {
		super();

		this.Qs = in.readString();
		this.PID = in.readString();
		this.MD = in.readString();
		this.ES = in.readString();
		this.SPID = in.readString();
	}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int aFlags) {
        dest.writeString(this.Qs);
        dest.writeString(this.PID);
        dest.writeString(this.MD);
        dest.writeString(this.ES);
        dest.writeString(this.SPID);
    }
    
    /**
     * Static, so it is set up when the class loads even though it is declared after the methods;
     * the framework finds it by the name CREATOR.
     */
    public static final Parcelable.Creator<RedirectParamsList> CREATOR = new Parcelable.Creator<RedirectParamsList>() {

		@Override
		public RedirectParamsList createFromParcel(final Parcel source) {
			return new RedirectParamsList(source);
		}

		@Override
		public RedirectParamsList[] newArray(final int size) {
			return new RedirectParamsList[size];
		}
	};

	public String getES() {
		return ES;
	}

	public String getMD() {
		return MD;
	}

	public String getPID() {
		return PID;
	}

	public String getQs() {
		return Qs;
	}

	public String getSPID() {
		return SPID;
	}

	public void setES(String eS) {
		ES = eS;
	}

	public void setMD(String mD) {
		MD = mD;
	}

	public void setPID(String pID) {
		PID = pID;
	}

	public void setQs(String qs) {
		Qs = qs;
	}

	public void setSPID(String sPID) {
		SPID = sPID;
	}

	@Override
	public String toString() {
		// Each value is shown in single quotes, so a null field appears as 'null'.
		return new StringBuilder("RedirectParamsList{")
                .append("Qs='")
                .append(Qs).append('\'')
                .append(", PID='")
                .append(PID).append('\'')
                .append(", MD='")
                .append(MD).append('\'')
                .append(", ES='")
                .append(ES).append('\'')
                .append(", SPID='")
                .append(SPID).append('\'')
                .append('}')
                .toString();
	}
}
