/*
 * Holds extra configuration: per-language slide lists, plain slide lists, sweepstakes content,
 * airline codes with names, extra menu entries, a support number, invite texts and a last-update
 * string. The localized getters choose a list for the app's current language, fall back to "en",
 * and return an empty list when neither exists. getOperatedBy turns an operator code into a name
 * from operatedByAirlines. The Parcel form holds only lastUpdate, slides, destinationSlides,
 * operatedByAirlines, supportNumber and extraMenu. The localized maps, sweepStakesContent and
 * signUpInviteText are not written, so they are null in an instance rebuilt from a Parcel.
 */
package aero.developer.itravel.foo.objects.additionaldata;

import app.account.PreferencesFragment;

import aero.developer.itravel.foo.objects.DestinationItem;
import aero.developer.itravel.foo.objects.ExtraMenu;
import aero.developer.itravel.foo.objects.SlideImage;
import aero.developer.itravel.foo.objects.SweepStakesDetails;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdditionalConfig implements Serializable, Parcelable {

    /**
     * Keys are language codes, looked up with PreferencesFragment.getCurrentLanguage() and then
     * DEFAULT_SELECTED_LANGUAGE.
     */
    public Map<String, List<SlideImage>> localizedSlides;
    public Map<String, List<DestinationItem>> localizedDestinationSlides;

    /**
     * Not read by getLocalizedSlides, which uses localizedSlides instead. This list is the one
     * written to the Parcel.
     */
    public List<SlideImage> slides;

    public List<DestinationItem> destinationSlides;

    public Map<String, SweepStakesDetails> sweepStakesContent;
    public List<OperatedByAirline> operatedByAirlines;
    @SerializedName("extra_menu")
    public List<ExtraMenu> extraMenu;

    public String supportNumber;

    public Map<String, String> signUpInviteText;

    public String lastUpdate;
    /**
     * Fallback key used when the current language has no list or has an empty one.
     */
    public static final String DEFAULT_SELECTED_LANGUAGE = "en";

    public List<ExtraMenu> getExtraMenu() {
        return extraMenu;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public List<SlideImage> getLocalizedSlides() {
        if (localizedSlides != null) {
            String currentLanguage = PreferencesFragment.getCurrentLanguage();
            // The current language wins only if its list is present and non-empty. Example: "fr"
            // maps to an empty list and "en" to three slides, so the three "en" slides are
            // returned. The "en" list is returned even when it is empty. The list returned is the
            // map's own object, so changes to it change this config.
            if (!TextUtils.isEmpty(currentLanguage) && localizedSlides.get(currentLanguage)!=null && !localizedSlides.get(currentLanguage).isEmpty()) return localizedSlides.get(currentLanguage);
            else
                if (localizedSlides.get(DEFAULT_SELECTED_LANGUAGE)!=null) return localizedSlides.get(DEFAULT_SELECTED_LANGUAGE);
                else return new ArrayList<>();
        }
        // A null map gives a new empty list, so this method never returns null.
        return new ArrayList<>();
    }

    /**
     * Same choice as getLocalizedSlides: a non-empty list for the current language, else the "en"
     * list if present, else a new empty list, never null.
     */
    public List<DestinationItem> getLocalizedDestinationSlides() {
        if (localizedDestinationSlides != null) {
            String currentLanguage = PreferencesFragment.getCurrentLanguage();
            if (!TextUtils.isEmpty(currentLanguage) && localizedDestinationSlides.get(currentLanguage)!=null && !localizedDestinationSlides.get(currentLanguage).isEmpty()) return localizedDestinationSlides.get(currentLanguage);
            else
                if (localizedDestinationSlides.get(DEFAULT_SELECTED_LANGUAGE)!=null) return localizedDestinationSlides.get(DEFAULT_SELECTED_LANGUAGE);
                else return new ArrayList<>();
        }
        return new ArrayList<>();
    }

    public Map<String, SweepStakesDetails> getSweepStakesContent() {
        return sweepStakesContent;
    }

    /**
     * Matching ignores case and stops at the first match. With no list, an empty list or no
     * matching code, the code itself comes back. Example: "ab" with no "AB" entry returns "ab".
     */
    public String getOperatedBy(String operatorCode) {
        if (operatedByAirlines != null && !operatedByAirlines.isEmpty()) {
            for (OperatedByAirline operatedByAirline : operatedByAirlines) {
                if(operatedByAirline.getCode().equalsIgnoreCase(operatorCode)) {
                    return operatedByAirline.getName();
                }
            }
        }
        return operatorCode;
    }

    public String getSupportNumber() {
        return supportNumber;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public Map<String, String> getSignUpInviteText() {
        return signUpInviteText;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel out, int flags) {
        // Every write here must match the reads in the Parcel constructor in both order and kind.
        // A shift in either method misreads every field after it.
        out.writeString(lastUpdate);
        // Each list is preceded by a flag byte: 0 for null, or 1 followed by the list. This lets a
        // null list come back as null rather than as an empty list.
        if (slides == null) {
            out.writeByte((byte) (0x00)); //0 Is false
        } else {
            out.writeByte((byte) (0x01));
            out.writeList(slides);
        }
        if (destinationSlides == null) {
            out.writeByte((byte) (0x00)); //0 Is false
        } else {
            out.writeByte((byte) (0x01));
            out.writeList(destinationSlides);
        }
        if (operatedByAirlines == null) {
            out.writeByte((byte) (0x00)); //0 Is false
        } else {
            out.writeByte((byte) (0x01));
            out.writeList(operatedByAirlines);
        }
        out.writeString(supportNumber);
        if (extraMenu == null) {
            out.writeByte((byte) (0x00)); //0 Is false
        } else {
            out.writeByte((byte) (0x01));
            out.writeList(extraMenu);
        }
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Fields that are not in the Parcel
     * keep their default value of null.
     */
    public AdditionalConfig(Parcel in){
        lastUpdate = in.readString();
        // Only the byte 0x01 means a list follows. Any other byte leaves the field null and reads
        // nothing more for it.
        if (in.readByte() == 0x01) {
            slides = new ArrayList<SlideImage>();
            in.readList(slides, SlideImage.class.getClassLoader());
        } else {
            slides = null;
        }
        if (in.readByte() == 0x01) {
            destinationSlides = new ArrayList<>();
            in.readList(destinationSlides, DestinationItem.class.getClassLoader());
        } else {
            destinationSlides = null;
        }
        if (in.readByte() == 0x01) {
            operatedByAirlines = new ArrayList<>();
            in.readList(operatedByAirlines, OperatedByAirline.class.getClassLoader());
        } else {
            operatedByAirlines = null;
        }
        supportNumber = in.readString();
        if (in.readByte() == 0x01) {
            extraMenu = new ArrayList<>();
            in.readList(extraMenu, ExtraMenu.class.getClassLoader());
        } else {
            extraMenu = null;
        }

    }

    /**
     * Android rebuilds instances from a Parcel through this CREATOR, which calls the Parcel
     * constructor.
     */
    public static final Creator<AdditionalConfig> CREATOR = new Creator<AdditionalConfig>() {
        public AdditionalConfig createFromParcel(Parcel in) {
            return new AdditionalConfig(in);
        }

        public AdditionalConfig[] newArray(int size) {
            return new AdditionalConfig[size];
        }
    };

    public static final long serialVersionUID = 6971665296750331139L;

}
