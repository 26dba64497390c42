/*
 * Holds an airport, flight number, event, flight date, a list of channel strings, a GcmTokenId, a
 * language and an airline, all as public fields. The seven-argument constructor sets every field
 * except Airline, which only setAirline or a direct field write fills. Language is read and
 * written through getLanguageCode and setLanguageCode. As a Parcelable, writeToParcel flattens the
 * object and CREATOR rebuilds it through the private Parcel constructor. That constructor reads
 * the same values in the same order, including a presence byte before the channel list.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class NotificationSubscribe implements Parcelable {

    public String      Airport;
    public String      FlightNumber;
    public String      Event;
    public String      FlightDate;
    /**
     * Null and empty stay distinct across a parcel: null writes flag 0 and reads back as null,
     * while an empty list writes flag 1 plus an empty list and reads back as a new empty list.
     */
    public ArrayList<String>  Channel;
    public String      GcmTokenId;
    public String      Language;
    public String      Airline;

    public NotificationSubscribe() {

    }

    /**
     * Stores the caller's channel list itself, not a copy, so later changes to that list show in
     * this object.
     */
    public NotificationSubscribe(String airport, String flightNumber, String event, String flightDate,
            ArrayList<String> channel, String gcmTokenId, String language) {

        Airport = airport;
        FlightNumber = flightNumber;
        Event = event;
        FlightDate = flightDate;
        Channel = channel;
        GcmTokenId = gcmTokenId;
        Language = language;
    }

    public String getAirline() {

        return Airline;
    }

    public String getAirport() {

        return Airport;
    }

    public ArrayList<String> getChannel() {

        return Channel;
    }

    public String getEvent() {

        return Event;
    }

    public String getFlightDate() {

        return FlightDate;
    }

    public String getFlightNumber() {

        return FlightNumber;
    }

    public String getGcmTokenId() {

        return GcmTokenId;
    }

    public String getLanguageCode() {

        return Language;
    }

    public void setAirline(String airLine) {

        Airline = airLine;
    }

    public void setAirport(String airport) {

        Airport = airport;
    }

    public void setChannel(ArrayList<String> channel) {

        Channel = channel;
    }

    public void setEvent(String event) {

        Event = event;
    }

    public void setFlightDate(String flightDate) {

        FlightDate = flightDate;
    }

    public void setFlightNumber(String flightNumber) {

        FlightNumber = flightNumber;
    }

    public void setGcmTokenId(String gcmTokenId) {

        GcmTokenId = gcmTokenId;
    }

    public void setLanguageCode(String languageCode) {

        Language = languageCode;
    }

    @Override
    public String toString() {

        return "NotificationSubscribe{" +
                "Airport='" + Airport + '\'' +
                ", FlightNumber='" + FlightNumber + '\'' +
                ", Event='" + Event + '\'' +
                ", FlightDate='" + FlightDate + '\'' +
                ", Channel=" + Channel +
                ", GcmTokenId='" + GcmTokenId + '\'' +
                ", Language='" + Language + '\'' +
                ", Airline='" + Airline + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Writes must stay in the order the Parcel constructor reads them: four strings, the
        // channel flag and list, then three strings.
        dest.writeString(Airport);
        dest.writeString(FlightNumber);
        dest.writeString(Event);
        dest.writeString(FlightDate);

        // presence flag for the channel list
        if (Channel == null) {
            dest.writeByte((byte) (0));
        } else {

            dest.writeByte((byte) (1));
            // writeList tags each element with its type, and readList uses that tag on the reading
            // side.
            dest.writeList(this.Channel);
        }

        dest.writeString(GcmTokenId);
        dest.writeString(Language);
        dest.writeString(Airline);
    }

    private NotificationSubscribe(Parcel in) {

        Airport = in.readString();
        FlightNumber = in.readString();
        Event = in.readString();
        FlightDate = in.readString();

        // Only 1 restores a list; writeToParcel writes just 0 or 1, so 0 leads to null.
        byte typeByte = in.readByte();

        if (typeByte == 1) {

            // readList adds into an existing list, so a fresh one is created first; String's class
            // loader resolves the elements.
            Channel = new ArrayList<String>();
            in.readList(this.Channel, String.class.getClassLoader());

        } else {
            Channel = null;
        }

        GcmTokenId = in.readString();
        Language = in.readString();
        Airline = in.readString();
    }

    public static final Parcelable.Creator<NotificationSubscribe> CREATOR = new Parcelable.Creator<NotificationSubscribe>() {
        public NotificationSubscribe createFromParcel(Parcel in) {
            return new NotificationSubscribe(in);
        }

        public NotificationSubscribe[] newArray(int size) {
            return new NotificationSubscribe[size];
        }
    };
}
