/*
 * Holds one day's forecast as fourteen strings and lets it travel either as Java Serializable or
 * as an Android Parcelable. The strings cover the date, day name, high, low and feels-like
 * temperatures, day and night phrases, precipitation chances with units, and icons. equals and
 * hashCode compare all fourteen fields null-safely, so two records built from the same strings are
 * equal and hash alike. The Parcel path depends on order: writeToParcel writes the fields in one
 * fixed sequence, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same sequence.
 */
package aero.developer.itravel.foo.objects.weather;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

public class ForecastWeatherRecord implements  Serializable, Parcelable {
    /**
     * All values stay as text, so temperatures and percentages are never parsed or range-checked
     * in this class.
     */
    public String forecastDate;
    public String dayName;
    public String highTemperatureValue;
    public String lowTemperatureValue;
    public String feelsLikeHighTemperature;
    public String feelsLikeLowTemperature;
    public String phrase;
    public String probabilityOfPrecip;
    /**
     * Units sit in their own field beside probabilityOfPrecip; the two are set, compared and
     * parcelled independently.
     */
    public String probabilityOfPrecipUnits;
    public String nightPhrase;
    public String nightIcon;
    public String nightProbabilityOfPrecip;
    public String nightProbabilityOfPrecipUnits;
    /**
     * icon comes last in every ordered pass: the constructor, toString, equals, hashCode,
     * writeToParcel and the Parcel constructor all handle it after nightProbabilityOfPrecipUnits,
     * not beside nightIcon.
     */
    public String icon;

    /**
     * Fourteen String parameters of one type mean a swapped argument compiles without complaint.
     * The order here follows the field order, ending with nightProbabilityOfPrecipUnits and then
     * icon.
     */
    public ForecastWeatherRecord(String forecastDate, String dayName,
                                 String highTemperatureValue, String lowTemperatureValue,
                                 String feelsLikeHighTemperature, String feelsLikeLowTemperature,
                                 String phrase, String probabilityOfPrecip, String probabilityOfPrecipUnits,
                                 String nightPhrase, String nightIcon, String nightProbabilityOfPrecip,
                                 String nightProbabilityOfPrecipUnits, String icon) {
        this.forecastDate = forecastDate;
        this.dayName = dayName;
        this.highTemperatureValue = highTemperatureValue;
        this.lowTemperatureValue = lowTemperatureValue;
        this.feelsLikeHighTemperature = feelsLikeHighTemperature;
        this.feelsLikeLowTemperature = feelsLikeLowTemperature;
        this.phrase = phrase;
        this.probabilityOfPrecip = probabilityOfPrecip;
        this.probabilityOfPrecipUnits = probabilityOfPrecipUnits;
        this.nightPhrase = nightPhrase;
        this.nightIcon = nightIcon;
        this.nightProbabilityOfPrecip = nightProbabilityOfPrecip;
        this.nightProbabilityOfPrecipUnits = nightProbabilityOfPrecipUnits;
        this.icon = icon;
    }

    public String getDayName() {
        return dayName;
    }

    public String getFeelsLikeHighTemperature() {
        return feelsLikeHighTemperature;
    }

    public String getFeelsLikeLowTemperature() {
        return feelsLikeLowTemperature;
    }


    public String getForecastDate() {
        return forecastDate;
    }

    public String getHighTemperatureValue() {
        return highTemperatureValue;
    }

    public String getIcon() {
        return icon;
    }

    public String getLowTemperatureValue() {
        return lowTemperatureValue;
    }

    public String getNightIcon() {
        return nightIcon;
    }

    public String getNightPhrase() {
        return nightPhrase;
    }

    public String getNightProbabilityOfPrecip() {
        return nightProbabilityOfPrecip;
    }

    public String getNightProbabilityOfPrecipUnits() {
        return nightProbabilityOfPrecipUnits;
    }

    public String getPhrase() {
        return phrase;
    }

    public String getProbabilityOfPrecip() {
        return probabilityOfPrecip;
    }

    public String getProbabilityOfPrecipUnits() {
        return probabilityOfPrecipUnits;
    }

    /**
     * Every setter changes a field that feeds equals and hashCode. A record mutated while it sits
     * in a HashSet or serves as a HashMap key is left in the wrong bucket and can no longer be
     * found.
     */
    public void setDayName(String dayName) {
        this.dayName = dayName;
    }

    public void setFeelsLikeHighTemperature(String feelsLikeHighTemperature) {
        this.feelsLikeHighTemperature = feelsLikeHighTemperature;
    }

    public void setFeelsLikeLowTemperature(String feelsLikeLowTemperature) {
        this.feelsLikeLowTemperature = feelsLikeLowTemperature;
    }

    public void setForecastDate(String forecastDate) {
        this.forecastDate = forecastDate;
    }

    public void setHighTemperatureValue(String highTemperatureValue) {
        this.highTemperatureValue = highTemperatureValue;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLowTemperatureValue(String lowTemperatureValue) {
        this.lowTemperatureValue = lowTemperatureValue;
    }

    public void setNightIcon(String nightIcon) {
        this.nightIcon = nightIcon;
    }

    public void setNightPhrase(String nightPhrase) {
        this.nightPhrase = nightPhrase;
    }

    public void setNightProbabilityOfPrecip(String nightProbabilityOfPrecip) {
        this.nightProbabilityOfPrecip = nightProbabilityOfPrecip;
    }

    public void setNightProbabilityOfPrecipUnits(String nightProbabilityOfPrecipUnits) {
        this.nightProbabilityOfPrecipUnits = nightProbabilityOfPrecipUnits;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public void setProbabilityOfPrecip(String probabilityOfPrecip) {
        this.probabilityOfPrecip = probabilityOfPrecip;
    }

    public void setProbabilityOfPrecipUnits(String probabilityOfPrecipUnits) {
        this.probabilityOfPrecipUnits = probabilityOfPrecipUnits;
    }

    @Override
    public String toString() {
        return "ForecastWeatherRecord{" +
                "forecastDate='" + forecastDate + '\'' +
                ", dayName='" + dayName + '\'' +
                ", highTemperatureValue='" + highTemperatureValue + '\'' +
                ", lowTemperatureValue='" + lowTemperatureValue + '\'' +
                ", feelsLikeHighTemperature='" + feelsLikeHighTemperature + '\'' +
                ", feelsLikeLowTemperature='" + feelsLikeLowTemperature + '\'' +
                ", phrase='" + phrase + '\'' +
                ", probabilityOfPrecip='" + probabilityOfPrecip + '\'' +
                ", probabilityOfPrecipUnits='" + probabilityOfPrecipUnits + '\'' +
                ", nightPhrase='" + nightPhrase + '\'' +
                ", nightIcon='" + nightIcon + '\'' +
                ", nightProbabilityOfPrecip='" + nightProbabilityOfPrecip + '\'' +
                ", nightProbabilityOfPrecipUnits='" + nightProbabilityOfPrecipUnits + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // An identity check skips the fourteen field comparisons when a record is compared with
        // itself.
        if (this == o) {
            return true;
        }
        // An exact class check, rather than instanceof, means a subclass instance never equals a
        // plain record, which keeps equals symmetric.
        if (o == null || ForecastWeatherRecord.class != o.getClass()) {
            return false;
        }
        ForecastWeatherRecord that = (ForecastWeatherRecord) o;
        // Objects.equals treats two nulls as equal and a null against a value as unequal, so
        // records with missing fields compare without a NullPointerException. The && chain stops
        // at the first field that differs.
        return Objects.equals(forecastDate, that.forecastDate) &&
                Objects.equals(dayName, that.dayName) &&
                Objects.equals(highTemperatureValue, that.highTemperatureValue) &&
                Objects.equals(lowTemperatureValue, that.lowTemperatureValue) &&
                Objects.equals(feelsLikeHighTemperature, that.feelsLikeHighTemperature) &&
                Objects.equals(feelsLikeLowTemperature, that.feelsLikeLowTemperature) &&
                Objects.equals(phrase, that.phrase) &&
                Objects.equals(probabilityOfPrecip, that.probabilityOfPrecip) &&
                Objects.equals(probabilityOfPrecipUnits, that.probabilityOfPrecipUnits) &&
                Objects.equals(nightPhrase, that.nightPhrase) &&
                Objects.equals(nightIcon, that.nightIcon) &&
                Objects.equals(nightProbabilityOfPrecip, that.nightProbabilityOfPrecip) &&
                Objects.equals(nightProbabilityOfPrecipUnits, that.nightProbabilityOfPrecipUnits) &&
                Objects.equals(icon, that.icon);
    }

    @Override
    public int hashCode() {
        // 31-based hash that starts from the first field's hash
        int result = Objects.hashCode(forecastDate);
        // Each step multiplies the running result by 31 and adds the next field's hash, with null
        // fields adding 0. If forecastDate hashes to 2 and dayName to 5, the result here becomes
        // 31*2+5 = 67. Field order matters, int overflow wraps around without error, and the same
        // fourteen fields as in equals are used, so equal records always hash alike.
        result = 31 * result + Objects.hashCode(dayName);
        result = 31 * result + Objects.hashCode(highTemperatureValue);
        result = 31 * result + Objects.hashCode(lowTemperatureValue);
        result = 31 * result + Objects.hashCode(feelsLikeHighTemperature);
        result = 31 * result + Objects.hashCode(feelsLikeLowTemperature);
        result = 31 * result + Objects.hashCode(phrase);
        result = 31 * result + Objects.hashCode(probabilityOfPrecip);
        result = 31 * result + Objects.hashCode(probabilityOfPrecipUnits);
        result = 31 * result + Objects.hashCode(nightPhrase);
        result = 31 * result + Objects.hashCode(nightIcon);
        result = 31 * result + Objects.hashCode(nightProbabilityOfPrecip);
        result = 31 * result + Objects.hashCode(nightProbabilityOfPrecipUnits);
        result = 31 * result + Objects.hashCode(icon);
        return result;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of {@link #writeToParcel(Parcel, int)},
     * the return value of this method must include the
     * {@link #CONTENTS_FILE_DESCRIPTOR} bit.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    @Override
    public int describeContents() {
        // Only strings are written below, so no special-object bits apply and the bitmask is 0.
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not read. writeString also accepts null, and readString later returns it as
        // null. This sequence is the whole wire format, because a Parcel carries no field names;
        // the Parcel constructor must read the fields in exactly this order.
        dest.writeString(forecastDate);
        dest.writeString(dayName);
        dest.writeString(highTemperatureValue);
        dest.writeString(lowTemperatureValue);
        dest.writeString(feelsLikeHighTemperature);
        dest.writeString(feelsLikeLowTemperature);
        dest.writeString(phrase);
        dest.writeString(probabilityOfPrecip);
        dest.writeString(probabilityOfPrecipUnits);
        dest.writeString(nightPhrase);
        dest.writeString(nightIcon);
        dest.writeString(nightProbabilityOfPrecip);
        dest.writeString(nightProbabilityOfPrecipUnits);
        dest.writeString(icon);
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild a Parcelable, and
     * createFromParcel hands the work to the Parcel constructor below.
     */
    public static final Creator<ForecastWeatherRecord> CREATOR = new Creator<ForecastWeatherRecord>() {
        @Override
        public ForecastWeatherRecord createFromParcel(Parcel in) {
            return new ForecastWeatherRecord(in);
        }

        @Override
        public ForecastWeatherRecord[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new ForecastWeatherRecord[size];
        }
    };

    /**
     * Reads in the same order that writeToParcel wrote. If a field is added to one method but not
     * the other, every later value shifts. For example, a new field written after dayName but not
     * read here would land in highTemperatureValue.
     */
    public ForecastWeatherRecord(Parcel in) {
        forecastDate = in.readString();
        dayName = in.readString();
        highTemperatureValue = in.readString();
        lowTemperatureValue = in.readString();
        feelsLikeHighTemperature = in.readString();
        feelsLikeLowTemperature = in.readString();
        phrase = in.readString();
        probabilityOfPrecip = in.readString();
        probabilityOfPrecipUnits = in.readString();
        nightPhrase = in.readString();
        nightIcon = in.readString();
        nightProbabilityOfPrecip = in.readString();
        nightProbabilityOfPrecipUnits = in.readString();
        // icon is read last, matching its last write; a count mismatch would leave the parcel
        // position wrong for anything read after this record.
        icon = in.readString();
    }
}
