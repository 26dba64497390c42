/*
 * Plain Java-serializable bean with three public String fields, a getter and setter for each, and
 * a toString that quotes each value. Nothing checks or converts the values, so null or any text is
 * kept exactly as set.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;

/**
 * Position of an airline office. The coordinates are kept as the strings the configuration sends
 * ("latitude", "longitude", "accuracy"); callers parse them.
 */
public class GeoLocation implements Serializable {

    /**
     * Fixed stream version, so serialized instances still read back after compatible changes to
     * the class.
     */
    public static final long serialVersionUID = 1L;

    public String accuracy = null;
    public String latitude = null;
    public String longitude = null;

    public String getAccuracy() {
        return accuracy;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside the quotes, for example latitude='null'.
        return "GeoLocation{" +
                "accuracy='" + accuracy + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }
}
