/*
 * Describes one image in a slide set: its image reference, an action type with its action value,
 * and a confirmation message with two button labels. Each of those three texts is held twice, once
 * in a plain field and once in an _en field. The object can be Java-serialized or parcelled, and
 * writeToParcel and the Parcel constructor used by CREATOR share a fixed order of nine strings.
 * The only constructor declared takes a Parcel, so Java code can call new only with a parcel.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SlideImage implements Serializable, Parcelable {

	/**
	 * Keeping this value fixed lets Java-serialized copies stay readable; changing it breaks them
	 * with InvalidClassException.
	 */
	public static final long serialVersionUID = 4212961081300514608L;

	public String img;
	public String actionType;
	public String action;

	/**
	 * The three _en texts sit alongside the three plain ones below. Nothing in this class chooses
	 * between the two sets, so callers pick which one to show.
	 */
	public String confirmationMessage_en;
	public String confirmationButton_en;
	public String cancelButton_en;

	public String confirmationMessage;
	public String confirmationButton;
	public String cancelButton;



	public String getAction() {
		return action;
	}

	public String getActionType() {
		return actionType;
	}

	public String getCancelButton() {
		return cancelButton;
	}

	public String getCancelButton_en() {
		return cancelButton_en;
	}

	public String getConfirmationButton() {
		return confirmationButton;
	}

	public String getConfirmationButton_en() {
		return confirmationButton_en;
	}

	public String getConfirmationMessage() {
		return confirmationMessage;
	}

	public String getConfirmationMessage_en() {
		return confirmationMessage_en;
	}

	public String getImg() {
		return img;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public void setCancelButton(String cancelButton) {
		this.cancelButton = cancelButton;
	}

	public void setCancelButton_en(String cancelButton_en) {
		this.cancelButton_en = cancelButton_en;
	}

	public void setConfirmationButton(String confirmationButton) {
		this.confirmationButton = confirmationButton;
	}

	public void setConfirmationButton_en(String confirmationButton_en) {
		this.confirmationButton_en = confirmationButton_en;
	}

	public void setConfirmationMessage(String confirmationMessage) {
		this.confirmationMessage = confirmationMessage;
	}

	public void setConfirmationMessage_en(String confirmationMessage_en) {
		this.confirmationMessage_en = confirmationMessage_en;
	}

	public void setImg(String img) {
		this.img = img;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * All nine values are strings, written as img, actionType, action, then the three _en texts,
	 * then the three plain texts. flags is ignored.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(img);
		dest.writeString(actionType);
		dest.writeString(action);

		dest.writeString(confirmationMessage_en);
		dest.writeString(confirmationButton_en);
		dest.writeString(cancelButton_en);
		dest.writeString(confirmationMessage);
		dest.writeString(confirmationButton);
		dest.writeString(cancelButton);

	}

	public static final Parcelable.Creator<SlideImage> CREATOR = new Parcelable.Creator<SlideImage>() {

		@Override
		public SlideImage createFromParcel(Parcel source) {
			return new SlideImage(source);
		}

		@Override
		public SlideImage[] newArray(int size) {
			return new SlideImage[size];
		}
	};

	/**
	 * Reads the nine strings back in the order writeToParcel wrote them; a null that was written
	 * comes back as null.
	 */
	public SlideImage(Parcel in) {
		img = in.readString();
		actionType = in.readString();
		action = in.readString();

		confirmationMessage_en = in.readString();
		confirmationButton_en = in.readString();
		cancelButton_en = in.readString();
		confirmationMessage = in.readString();
		confirmationButton = in.readString();
		cancelButton = in.readString();
	}

}
