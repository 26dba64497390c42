/*
 * Describes one route between a departure airport and an arrival airport, together with four
 * boolean settings for that route. It supports Java serialization only, not parceling. It has no
 * equals or hashCode, so instances compare by identity.
 */
package aero.developer.itravel.foo.objects;

import java.io.Serializable;

public class MapCheckInEnabledRoute implements Serializable{
	 /**
	 * Java Serialization Serial version UID
	 */
	public static final long serialVersionUID = -2382293773456761098L;
	/**
	 * With the no-argument constructor, all four flags default to false and both airports to null.
	 */
	public boolean inhibitBPP;
	public boolean passportRequired;
	public boolean genderRequired;
	public boolean nationalityRequired;
	public String depAirport;
	public String arrAirport;
	public MapCheckInEnabledRoute() {
	}
	public MapCheckInEnabledRoute(boolean inhibitBPP, boolean passportRequired,
			boolean genderRequired, boolean nationalityRequired,
			String depAirport, String arrAirport) {
		super();
		this.inhibitBPP = inhibitBPP;
		this.passportRequired = passportRequired;
		this.genderRequired = genderRequired;
		this.nationalityRequired = nationalityRequired;
		this.depAirport = depAirport;
		this.arrAirport = arrAirport;
	}
	public boolean isInhibitBPP() {
		return inhibitBPP;
	}
	public void setInhibitBPP(boolean inhibitBPP) {
		this.inhibitBPP = inhibitBPP;
	}
	public boolean isPassportRequired() {
		return passportRequired;
	}
	public void setPassportRequired(boolean passportRequired) {
		this.passportRequired = passportRequired;
	}
	public boolean isGenderRequired() {
		return genderRequired;
	}
	public void setGenderRequired(boolean genderRequired) {
		this.genderRequired = genderRequired;
	}
	public boolean isNationalityRequired() {
		return nationalityRequired;
	}
	public void setNationalityRequired(boolean nationalityRequired) {
		this.nationalityRequired = nationalityRequired;
	}
	public String getDepAirport() {
		return depAirport;
	}
	public void setDepAirport(String depAirport) {
		this.depAirport = depAirport;
	}
	public String getArrAirport() {
		return arrAirport;
	}
	public void setArrAirport(String arrAirport) {
		this.arrAirport = arrAirport;
	}
	@Override
	public String toString() {
		// Lists all six fields in declaration order; null airports print as the text null.
		return "MapCheckInEnabledRoute [inhibitBPP=" + inhibitBPP
				+ ", passportRequired=" + passportRequired
				+ ", genderRequired=" + genderRequired
				+ ", nationalityRequired=" + nationalityRequired
				+ ", depAirport=" + depAirport + ", arrAirport=" + arrAirport
				+ "]";
	}
	
}
