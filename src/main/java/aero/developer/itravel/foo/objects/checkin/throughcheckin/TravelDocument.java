/*
 * Holds a passenger's travel documents and addresses together with an infant flag, and is nested
 * in both Passenger and InfantPassenger. Its Parcel format is the infant byte, then for each list
 * a presence byte followed by the list only when that byte is 1. A null list therefore comes back
 * null rather than empty.
 */
package aero.developer.itravel.foo.objects.checkin.throughcheckin;

import aero.developer.itravel.foo.objects.Address;
import aero.developer.itravel.foo.objects.Document;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TravelDocument implements Parcelable
{
	public boolean infant;

	public List <Document> documents = null;

	public List <Address> addresses;

	public List <Address> getAddresses ()
	{
		return addresses;
	}

	public List <Document> getDocuments ()
	{
		return documents;
	}

	public boolean isInfant ()
	{
		return infant;
	}

	public void setAddresses (List <Address> addresses)
	{
		this.addresses = addresses;
	}

	public void setDocuments (List <Document> documents)
	{
		this.documents = documents;
	}

	public void setInfant (boolean infant)
	{
		this.infant = infant;
	}

	@Override
	public String toString () {
		final StringBuilder sb = new StringBuilder ("TravelDocument{");
		sb.append ("infant=").append (infant);
		sb.append (", documents=").append (documents);
		sb.append (", addresses=").append (addresses);
		sb.append ('}');
		return sb.toString ();
	}

	@Override
	public int describeContents () { return 0; }

	@Override
	public void writeToParcel (Parcel dest, int flags) {
		dest.writeByte (this.infant ? (byte) 1 : (byte) 0);
		// writeList puts each element through Parcel.writeValue, so every Document and Address
		// must be a value type the Parcel can write.
		if (this.documents == null) {
			dest.writeByte ((byte) 0);
		} else {
			dest.writeByte ((byte) 1);
			dest.writeList (this.documents);
		}
		if (this.addresses == null) {
			dest.writeByte ((byte) 0);
		} else {
			dest.writeByte ((byte) 1);
			dest.writeList (this.addresses);
		}
	}

    public TravelDocument() {}

	/**
	 * Keeps the given lists themselves, so later changes the caller makes to them show up here.
	 */
	public TravelDocument (boolean infant, List <Document> documents, List <Address> addresses) {
		this.infant = infant;
		this.documents = documents;
		this.addresses = addresses;
	}

	public TravelDocument (Parcel in) {
		this.infant = in.readByte () != 0;
		// Only a byte of exactly 1 counts as present, matching what writeToParcel writes. The
		// restored list is always a fresh ArrayList, whatever List type was written.
		if (in.readByte () == 1) {
			this.documents = new ArrayList <> ();
			in.readList (this.documents, Document.class.getClassLoader ());
		} else {
			this.documents = null;
		}
		if (in.readByte () == 1) {
			this.addresses = new ArrayList <> ();
			in.readList (this.addresses, Address.class.getClassLoader ());
		} else {
			this.addresses = null;
		}
	}

	public static final Parcelable.Creator <TravelDocument> CREATOR = new Parcelable.Creator <TravelDocument> () {
		@Override
		public TravelDocument createFromParcel (Parcel source) {
			return new TravelDocument (source);
		}

		@Override
		public TravelDocument[] newArray (int size) {
			return new TravelDocument[size];
		}
	};
}
