/*
 * Holds one passenger's boarding pass record and carries it between Android components as a
 * Parcel, or through Java serialization. Every field is public and also has a getter and setter,
 * so callers can read or change state either way. The Parcel constructor reads values back in
 * exactly the order writeToParcel writes them, so any added, removed or reordered field must
 * change in both methods together. The one Date field travels as epoch milliseconds, with -1
 * standing for null.
 */
package aero.developer.itravel.foo.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

/**
 * Java serialization writes every non-static, non-transient field, including the image bytes,
 * while the Parcel path writes only what writeToParcel lists.
 */
public class BoardingPass implements Serializable, Parcelable {

	/**
	 * Stored serialized instances can be read back only while this value stays the same. Changing
	 * it makes older streams fail with InvalidClassException.
	 */
	public static final long serialVersionUID = 6229653296523901453L;

	public int bpId;
	public String depAirport;
	public String arrivalAirport;
	public String seat;
	public String cabinClassName;
	public String sequence;
	public int depScheduled;
	public boolean bpInhibit;
	public String passbookUrl;
	public String webPageUrl;
	public String pngImageUrl;
	public String firstName;
	public String lastName;
	public String flightNumber;
	public String bookingRef;
	public String eTicket;
	public boolean mobileCheckIn;
	public String operatingAirline;
	public String boardingHHmm;
	/**
	 * This is the only Date field and it may be null. When parcelled, a Date whose getTime() is
	 * exactly -1 reads back as null, because that value marks a missing date.
	 */
	public Date boardingDateReserve;
	public String boardingDate;
	public String departureDate;
	public String arrivalDate;
	public String fqtv;
	public String ffnLevel;
	public String samsungTicketId;
	/**
	 * Not taken by the long constructor, so it stays null unless set through the setter, read from
	 * a Parcel or restored by serialization.
	 */
	public String apiTicketId;

	/**
	 * Like apiTicketId, neither flag nor image is a constructor argument. They start as false and
	 * null and change only through their setters, a Parcel or serialization.
	 */
	public boolean addedToWallet = false;
	/**
	 * Parcel's writeByteArray and createByteArray keep a null array as null, so a missing image
	 * survives the round trip.
	 */
	public byte[] cachedBoardingPassImage = null;

	/**
	 * Each argument is stored by reference with no copying. A caller that later mutates the passed
	 * Date will see the change in this object.
	 */
	public BoardingPass(int bpId, String depAirport, String arrivalAirport, String seat, String cabinClassName,
						String sequence, int depScheduled, boolean bpInhibit, String passbookUrl,
						String webPageUrl, String pngImageUrl, String firstName, String lastName, String flightNumber,
						String bookingRef, String eTicket, boolean mobileCheckIn, String operatingAirline,
						String boardingHHmm, Date boardingDateReserve, String boardingDate,
						String departureDate, String arrivalDate, String fqtv, String ffnLevel,
						String samsungTicketId) {
		super();
		this.bpId = bpId;
		this.depAirport = depAirport;
		this.arrivalAirport = arrivalAirport;
		this.seat = seat;
		this.cabinClassName = cabinClassName;
		this.sequence = sequence;
		this.depScheduled = depScheduled;
		this.bpInhibit = bpInhibit;
		this.passbookUrl = passbookUrl;
		this.webPageUrl = webPageUrl;
		this.pngImageUrl = pngImageUrl;
		this.firstName = firstName;
		this.lastName = lastName;
		this.flightNumber = flightNumber;
		this.bookingRef = bookingRef;
		this.eTicket = eTicket;
		this.mobileCheckIn = mobileCheckIn;
		this.operatingAirline = operatingAirline;
		this.boardingHHmm = boardingHHmm;
		this.boardingDateReserve = boardingDateReserve;
		this.boardingDate = boardingDate;
		this.departureDate = departureDate;
		this.arrivalDate = arrivalDate;
		this.fqtv = fqtv;
		this.ffnLevel = ffnLevel;
		this.samsungTicketId = samsungTicketId;
	}

	/**
	 * Leaves every field at its Java default: null for objects, 0 for ints and false for booleans.
	 * It suits callers that fill the object through setters.
	 */
	public BoardingPass() {
	}

	public String getApiTicketId() {
		return apiTicketId;
	}

	public String getArrivalAirport() {
		return arrivalAirport;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public String getBoardingDate() {
		return boardingDate;
	}

	public Date getBoardingDateReserve() {
		return boardingDateReserve;
	}

	public String getBoardingHHmm() {
		return boardingHHmm;
	}

	public String getBookingRef() {
		return bookingRef;
	}

	public int getBpId() {
		return bpId;
	}

	public String getCabinClassName() {
		return cabinClassName;
	}

	/**
	 * Returns the stored array itself. Writing into it changes this object's image, and that
	 * change shows in toString and in the next parcel or serialization.
	 */
	public byte[] getCachedBoardingPassImage() {
		return cachedBoardingPassImage;
	}

	public String getDepAirport() {
		return depAirport;
	}

	public int getDepScheduled() {
		return depScheduled;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public String getFfnLevel() {
		return ffnLevel;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public String getFqtv() {
		return fqtv;
	}

	public String getLastName() {
		return lastName;
	}

	public String getOperatingAirline() {
		return operatingAirline;
	}

	public String getPassbookUrl() {
		return passbookUrl;
	}

	public String getPngImageUrl() {
		return pngImageUrl;
	}

	public String getSamsungTicketId() {
		return samsungTicketId;
	}

	public String getSeat() {
		return seat;
	}

	public String getSequence() {
		return sequence;
	}

	public String getWebPageUrl() {
		return webPageUrl;
	}

	public String geteTicket() {
		return eTicket;
	}

	public boolean isAddedToWallet() {
		return addedToWallet;
	}

	public boolean isBpInhibit() {
		return bpInhibit;
	}

	public boolean isMobileCheckIn() {
		return mobileCheckIn;
	}

	public void setAddedToWallet(boolean addedToWallet) {
		this.addedToWallet = addedToWallet;
	}

	public void setApiTicketId(String apiTicketId) {
		this.apiTicketId = apiTicketId;
	}

	public void setArrivalAirport(String arrivalAirport) {
		this.arrivalAirport = arrivalAirport;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public void setBoardingDate(String boardingDate) {
		this.boardingDate = boardingDate;
	}

	public void setBoardingDateReserve(Date boardingDateReserve) {
		this.boardingDateReserve = boardingDateReserve;
	}

	public void setBoardingHHmm(String boardingHHmm) {
		this.boardingHHmm = boardingHHmm;
	}

	public void setBookingRef(String bookingRef) {
		this.bookingRef = bookingRef;
	}

	public void setBpId(int bpId) {
		this.bpId = bpId;
	}

	public void setBpInhibit(boolean bpInhibit) {
		this.bpInhibit = bpInhibit;
	}

	public void setCabinClassName(String cabinClassName) {
		this.cabinClassName = cabinClassName;
	}

	public void setCachedBoardingPassImage(byte[] cachedBoardingPassImage) {
		this.cachedBoardingPassImage = cachedBoardingPassImage;
	}

	public void setDepAirport(String depAirport) {
		this.depAirport = depAirport;
	}

	public void setDepScheduled(int depScheduled) {
		this.depScheduled = depScheduled;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	public void setFfnLevel(String ffnLevel) {
		this.ffnLevel = ffnLevel;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	public void setFqtv(String fqtv) {
		this.fqtv = fqtv;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setMobileCheckIn(boolean mobileCheckIn) {
		this.mobileCheckIn = mobileCheckIn;
	}

	public void setOperatingAirline(String operatingAirline) {
		this.operatingAirline = operatingAirline;
	}

	public void setPassbookUrl(String passbookUrl) {
		this.passbookUrl = passbookUrl;
	}

	public void setPngImageUrl(String pngImageUrl) {
		this.pngImageUrl = pngImageUrl;
	}

	public void setSamsungTicketId(String samsungTicketId) {
		this.samsungTicketId = samsungTicketId;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public void setWebPageUrl(String webPageUrl) {
		this.webPageUrl = webPageUrl;
	}

	public void seteTicket(String eTicket) {
		this.eTicket = eTicket;
	}

	/**
	 * Every field is printed, null values included. Strings are wrapped in single quotes, so null
	 * shows as 'null'.
	 */
	@Override
	public String toString() {
		// Arrays.toString lists each image byte as a number, so the output grows with the image
		// size. It prints null when no image is cached.
		return "BoardingPass{" +
				"bpId=" + bpId +
				", depAirport='" + depAirport + '\'' +
				", arrivalAirport='" + arrivalAirport + '\'' +
				", seat='" + seat + '\'' +
				", cabinClassName='" + cabinClassName + '\'' +
				", sequence='" + sequence + '\'' +
				", depScheduled=" + depScheduled +
				", bpInhibit=" + bpInhibit +
				", passbookUrl='" + passbookUrl + '\'' +
				", webPageUrl='" + webPageUrl + '\'' +
				", pngImageUrl='" + pngImageUrl + '\'' +
				", firstName='" + firstName + '\'' +
				", lastName='" + lastName + '\'' +
				", flightNumber='" + flightNumber + '\'' +
				", bookingRef='" + bookingRef + '\'' +
				", eTicket='" + eTicket + '\'' +
				", mobileCheckIn=" + mobileCheckIn +
				", operatingAirline='" + operatingAirline + '\'' +
				", boardingHHmm='" + boardingHHmm + '\'' +
				", boardingDateReserve=" + boardingDateReserve +
				", boardingDate='" + boardingDate + '\'' +
				", departureDate='" + departureDate + '\'' +
				", arrivalDate='" + arrivalDate + '\'' +
				", fqtv='" + fqtv + '\'' +
				", ffnLevel='" + ffnLevel + '\'' +
				", samsungTicketId='" + samsungTicketId + '\'' +
				", apiTicketId='" + apiTicketId + '\'' +
				", addedToWallet=" + addedToWallet +
				", cachedBoardingPassImage=" + Arrays.toString(cachedBoardingPassImage) +
				'}';
	}

	/**
	 * Reads fields in the same sequence writeToParcel wrote them. A mismatch in order or type
	 * silently shifts every later value into the wrong field rather than failing at once.
	 */
	public BoardingPass(Parcel in) {
		bpId = in.readInt();
		depAirport = in.readString();
		arrivalAirport = in.readString();
		seat = in.readString();
		cabinClassName = in.readString();
		sequence = in.readString();
		depScheduled = in.readInt();
		// Booleans travel as single bytes, and any nonzero byte counts as true.
		bpInhibit = in.readByte() != 0;
		passbookUrl = in.readString();
		webPageUrl = in.readString();
		pngImageUrl = in.readString();
		firstName = in.readString();
		lastName = in.readString();
		flightNumber = in.readString();
		bookingRef = in.readString();
		eTicket = in.readString();
		mobileCheckIn = in.readByte() != 0;
		operatingAirline = in.readString();
		boardingHHmm = in.readString();
		// -1 marks a missing boarding date
		long tmpBoardingDateReserve = in.readLong();
		// For example, a boarding Date of 1700000000000 ms is written as that long and read back
		// as an equal Date, while a null Date is written as -1 and read back as null.
		boardingDateReserve = tmpBoardingDateReserve != -1 ? new Date(tmpBoardingDateReserve) : null;
		boardingDate = in.readString();
		departureDate = in.readString();
		arrivalDate = in.readString();
		fqtv = in.readString();
		ffnLevel = in.readString();
		samsungTicketId = in.readString();
		// apiTicketId, addedToWallet and the image come last in the stream because writeToParcel
		// also writes them last.
		apiTicketId = in.readString();
		addedToWallet = in.readByte() != 0;
		cachedBoardingPassImage = in.createByteArray();
	}

	/**
	 * Android looks up this public static CREATOR field to rebuild instances. createFromParcel
	 * delegates to the Parcel constructor, and newArray supplies typed arrays for parcelled lists.
	 */
	public static final Creator<BoardingPass> CREATOR = new Creator<BoardingPass>() {
		@Override
		public BoardingPass createFromParcel(Parcel in) {
			return new BoardingPass(in);
		}

		@Override
		public BoardingPass[] newArray(int size) {
			return new BoardingPass[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero declares that the parcelled contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(bpId);
		dest.writeString(depAirport);
		dest.writeString(arrivalAirport);
		dest.writeString(seat);
		dest.writeString(cabinClassName);
		dest.writeString(sequence);
		dest.writeInt(depScheduled);
		// Booleans are written as 1 or 0 because Parcel has no writeBoolean in the API level this
		// code targets here, and the reader turns nonzero back into true.
		dest.writeByte((byte) (bpInhibit ? 1 : 0));
		dest.writeString(passbookUrl);
		dest.writeString(webPageUrl);
		dest.writeString(pngImageUrl);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(flightNumber);
		dest.writeString(bookingRef);
		dest.writeString(eTicket);
		dest.writeByte((byte) (mobileCheckIn ? 1 : 0));
		dest.writeString(operatingAirline);
		dest.writeString(boardingHHmm);
		// getTime() gives epoch milliseconds, and -1 stands in for a null Date. The Parcel
		// constructor checks for that exact value.
		dest.writeLong(boardingDateReserve != null ? boardingDateReserve.getTime() : -1);
		dest.writeString(boardingDate);
		dest.writeString(departureDate);
		dest.writeString(arrivalDate);
		dest.writeString(fqtv);
		dest.writeString(ffnLevel);
		dest.writeString(samsungTicketId);
		dest.writeString(apiTicketId);
		dest.writeByte((byte) (addedToWallet ? 1 : 0));
		// Written last, so its length-prefixed bytes are the final item the Parcel constructor
		// reads with createByteArray.
		dest.writeByteArray(cachedBoardingPassImage);
	}

}
