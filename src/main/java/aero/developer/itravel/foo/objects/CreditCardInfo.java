/*
 * Adds list-selection state to card payment data: whether the card is selected, and its position
 * in a list, where -1 means no position has been set. An instance can be built by copying an
 * existing CreditCardPaymentInfo, with or without a selected flag, or rebuilt from a Parcel. When
 * it is parcelled, the parent's fields come first and the two extra fields follow. clone goes
 * through the parent's clone so that the list fields are fresh copies.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCardInfo extends CreditCardPaymentInfo implements Parcelable {

	public static final long	serialVersionUID	= 665693656805553925L;

	public boolean						selected			= false;

	/**
	 * -1 is the default and means no list position has been assigned.
	 */
	public int							positionInList		= -1;

	public CreditCardInfo() {

	}

	/**
	 * @return the positionInList
	 */
	public int getPositionInList() {

		return positionInList;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected() {

		return selected;
	}

	/**
	 * @param positionInList
	 *            the positionInList to set
	 */
	public void setPositionInList( int positionInList) {

		this.positionInList = positionInList;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	public void setSelected( boolean selected) {

		this.selected = selected;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		super.writeToParcel(dest, flags);
		// The boolean is stored as one byte: 1 for true, 0 for false.
		dest.writeByte((byte) (selected ? 1 : 0));
		// The Parcel constructor reads the card fields, selected and then positionInList in this
		// same order.
		dest.writeInt(positionInList);
	}

	@Override
	public CreditCardInfo clone() {
		// super.clone copies the payment fields and gives emails and addressLines new list
		// objects. The copying constructor then takes those fresh lists, so the result shares no
		// lists with this object. positionInList is set separately because that constructor does
		// not copy it.
		CreditCardInfo info = new CreditCardInfo(super.clone(), selected);
		info.setPositionInList(positionInList);
		return info;
	}

	// parcel part
	public CreditCardInfo(Parcel in) {
		super(in);
		// Any non-zero byte is read as true.
		this.selected = in.readByte() != 0;
		this.positionInList = in.readInt();
	}

	/**
	 * Hides the parent's CREATOR, so unparcelling through CreditCardInfo.CREATOR yields a
	 * CreditCardInfo and also reads the two extra fields.
	 */
	public static final Parcelable.Creator<CreditCardInfo>	CREATOR	= new Parcelable.Creator<CreditCardInfo>() {
																		@Override
																		public CreditCardInfo createFromParcel(Parcel source) {
																			return new CreditCardInfo(source);
																		}

																		@Override
																		public CreditCardInfo[] newArray(int size) {
																			return new CreditCardInfo[size];
																		}
																	};

	/**
	 * Copies the card, holder, key and billing-address fields from the given info. details,
	 * authDetails and type are not copied and stay null, and selected stays false. A null argument
	 * throws NullPointerException.
	 */
	public CreditCardInfo(aero.developer.itravel.foo.objects.CreditCardPaymentInfo creditcardInfo) {
		super();
		setCardCode(creditcardInfo.getCardCode());
		setCardType(creditcardInfo.getCardType());
		setCardNumber(creditcardInfo.getCardNumber());
		setCcv(creditcardInfo.getCcv());
		setexpireDate_MMyyyy(creditcardInfo.getexpireDate_MMyyyy());
		setCardHolderName(creditcardInfo.getCardHolderName());
		setKeyForDataSafe(creditcardInfo.getKeyForDataSafe());
		setAddressLines(creditcardInfo.getAddressLines());
		setCity(creditcardInfo.getCity());
		setState(creditcardInfo.getState());
		setPostCode(creditcardInfo.getPostCode());
		setCountryCode(creditcardInfo.getCountryCode());
		setEmails(creditcardInfo.getEmails());

	}

	/**
	 * Makes the same copy as the one-argument constructor and also sets the selected flag;
	 * positionInList stays -1.
	 */
	public CreditCardInfo(aero.developer.itravel.foo.objects.CreditCardPaymentInfo creditcardInfo, boolean pselected) {
		super();
		setCardCode(creditcardInfo.getCardCode());
		setCardType(creditcardInfo.getCardType());
		setCardNumber(creditcardInfo.getCardNumber());
		setCcv(creditcardInfo.getCcv());
		setexpireDate_MMyyyy(creditcardInfo.getexpireDate_MMyyyy());
		setCardHolderName(creditcardInfo.getCardHolderName());
		setKeyForDataSafe(creditcardInfo.getKeyForDataSafe());
		setSelected(pselected);
		setAddressLines(creditcardInfo.getAddressLines());
		setCity(creditcardInfo.getCity());
		setState(creditcardInfo.getState());
		setPostCode(creditcardInfo.getPostCode());
		setCountryCode(creditcardInfo.getCountryCode());
		setEmails(creditcardInfo.getEmails());

	}

}
