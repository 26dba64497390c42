/*
 * Wraps a Passenger profile with a selection flag. The copy constructor pulls each listed
 * attribute from an existing Passenger through its getters into this instance's setters, and the
 * selected field backs the overridden isSelected and setSelected.
 */
package aero.developer.itravel.foo.objects.profile;

public class PassengerSelect extends Passenger {

	public static final long serialVersionUID = -7240683828731597001L;

	public PassengerSelect(){
		super();
	}
	
	/**
	 * Starts false under both constructors. The copy constructor does not read the source's
	 * selection, so a copy always begins unselected.
	 */
	public boolean selected = false;

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * A null p throws NullPointerException at the first getter call.
	 */
	public PassengerSelect(Passenger p) {
		super();

		setPassengerId(p.getPassengerId());
		setTitle(p.getTitle());
		setMiddleName(p.getMiddleName());
		setDocumentId(p.getDocumentId());
		setAdditionalDocs(p.getAdditionalDocs());
		setCountryOfIssueISO(p.getCountryOfIssueISO());
		setNationalityISO(p.getNationalityISO());

		setPassportNumber(p.getPassportNumber());
		setPassportExpiryDate(p.getPassportExpiryDate());
		setProgramNumber(p.getProgramNumber());
		setProgramType(p.getProgramType());
		setSpecialMeal(p.getSpecialMeal());
		setWheelchair(p.getWheelchair());
		setVisionDisability(p.getVisionDisability());
		setTier(p.getTier());
		setLoggedUser(p.getLoggedUser());

		setInfant(p.getInfant());
		setDateOfBirth(p.getDateOfBirth());
		setEmail(p.getEmail());
		setPhoneCode(p.getPhoneCode());
		setPhoneNumber(p.getPhoneNumber());
		setFirstName(p.getFirstName());
		setLastName(p.getLastName());
		setGender(p.getGender());

		setHearingDisability(p.getHearingDisability());
		setIsMainUser(p.getIsMainUser());
	}

}
