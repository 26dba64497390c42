/*
 * Holds a flightNumbers string together with a flag saying whether check-in is allowed, and is
 * Java-serializable so it can be stored inside RangeMap.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;

public class RangeMapItem implements Serializable{

	public static final long serialVersionUID = -8569021061424482403L;

	public String flightNumbers = null;
	/**
	 * The only constructor takes both values, so these field defaults are always overwritten when
	 * an item is created.
	 */
	public boolean checkinAllowed = false;

	public RangeMapItem(String flightNumbers, boolean checkinAllowed) {
		this.flightNumbers = flightNumbers;
		this.checkinAllowed = checkinAllowed;
	}

	public String getFlightNumbers() {
		return flightNumbers;
	}

	public boolean isCheckinAllowed() {
		return checkinAllowed;
	}

	public void setCheckinAllowed(boolean checkinAllowed) {
		this.checkinAllowed = checkinAllowed;
	}

	public void setFlightNumbers(String flightNumbers) {
		this.flightNumbers = flightNumbers;
	}

	@Override
	public String toString() {
		// Prints flightNumbers unquoted, and a null value shows as null.
		return new StringBuilder("RangeMapItem [flightNumbers=")
                .append(flightNumbers)
                .append(", checkinAllowed=")
                .append(checkinAllowed)
                .append("]")
                .toString();
	}


}
