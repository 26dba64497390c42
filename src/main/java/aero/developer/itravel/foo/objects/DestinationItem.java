/*
 * Holds one destination entry: an image, an action type, an airport code, a city name, an action,
 * and two sets of confirmation texts (a message, a confirm button and a cancel button). One set
 * carries the _en suffix and one does not. The class is Serializable and Parcelable. writeToParcel
 * writes all eleven strings in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that order. Apart from parcelling, the class only stores and returns values.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DestinationItem implements Serializable, Parcelable {

    public static final long serialVersionUID = 3535001832039335981L;
    public String img;
    public String actionType;
    public String airportCode;
    public String cityName;
    public String action;
    public String confirmationMessage_en;//The english version of confirmation message
    public String confirmationButton_en;// The english version of confirmation button text
    public String cancelButton_en;// The english version of cancel button text
    /**
     * These are the unsuffixed counterparts of the three _en fields. The code stores and parcels
     * both sets side by side and never chooses between them.
     */
    public String confirmationMessage;
    public String confirmationButton;
    public String cancelButton;


    public String getImg() {
        return img;
    }

    public String getActionType() {
        return actionType;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAction() {
        return action;
    }

    public String getConfirmationMessage_en() {
        return confirmationMessage_en;
    }

    public String getConfirmationButton_en() {
        return confirmationButton_en;
    }

    public String getCancelButton_en() {
        return cancelButton_en;
    }

    public String getConfirmationMessage() {
        return confirmationMessage;
    }

    public String getConfirmationButton() {
        return confirmationButton;
    }

    public String getCancelButton() {
        return cancelButton;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setConfirmationMessage_en(String confirmationMessage_en) {
        this.confirmationMessage_en = confirmationMessage_en;
    }

    public void setConfirmationButton_en(String confirmationButton_en) {
        this.confirmationButton_en = confirmationButton_en;
    }

    public void setCancelButton_en(String cancelButton_en) {
        this.cancelButton_en = cancelButton_en;
    }

    public void setConfirmationMessage(String confirmationMessage) {
        this.confirmationMessage = confirmationMessage;
    }

    public void setConfirmationButton(String confirmationButton) {
        this.confirmationButton = confirmationButton;
    }

    public void setCancelButton(String cancelButton) {
        this.cancelButton = cancelButton;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes eleven strings in a fixed order that the Parcel constructor must read back
        // identically. writeString accepts null, so unset fields round-trip as null.
        dest.writeString(img);
        dest.writeString(actionType);
        dest.writeString(airportCode);
        dest.writeString(cityName);
        dest.writeString(action);
        dest.writeString(confirmationMessage_en);
        dest.writeString(confirmationButton_en);
        dest.writeString(cancelButton_en);
        dest.writeString(confirmationMessage);
        dest.writeString(confirmationButton);
        dest.writeString(cancelButton);
    }

    /**
     * Android rebuilds DestinationItem from a Parcel through this public static CREATOR field.
     */
    public static final Creator<DestinationItem> CREATOR = new Creator<DestinationItem>() {
        @Override
        public DestinationItem createFromParcel(Parcel in) {
            return new DestinationItem(in);
        }

        @Override
        public DestinationItem[] newArray(int size) {
            return new DestinationItem[size];
        }
    };

    /**
     * This is the only declared constructor, and it is public. Because there is no no-argument
     * constructor, code that builds an item directly must do so from a Parcel.
     */
    public DestinationItem(Parcel in) {
        img = in.readString();
        actionType = in.readString();
        airportCode = in.readString();
        cityName = in.readString();
        action = in.readString();
        confirmationMessage_en = in.readString();
        confirmationButton_en = in.readString();
        cancelButton_en = in.readString();
        confirmationMessage = in.readString();
        confirmationButton = in.readString();
        cancelButton = in.readString();
    }
}
