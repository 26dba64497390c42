/*
 * Holds one logged-in member's account, profile, tier, miles and session data as public fields,
 * with plain getters and setters. A few accessors turn null Boolean flags into defaults. The
 * object moves between components in two independent ways. One is Java serialization. The other is
 * an Android Parcel, written by writeToParcel and read back by the Parcel constructor through
 * CREATOR. Those two methods share a strict field order: a value written in one position must be
 * read in the same position, or every later read is shifted. toString prints almost every field
 * but masks the password bytes.
 */
package aero.developer.itravel.foo.objects;

import aero.developer.itravel.foo.objects.login.Beneficiary;
import aero.developer.itravel.foo.objects.login.Transaction;
import aero.developer.itravel.foo.objects.profile.AdditionalDoc;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Java serialization covers every non-transient instance field by default, Password included,
 * while the Parcel path carries only the fields that writeToParcel lists.
 */
public class LoggedUser implements Serializable, Parcelable {

	/**
	 * Both flags start true, so a freshly constructed object reads as authorised and successful
	 * until a response sets them otherwise.
	 */
	public boolean authorisedAPI = true;
	public boolean success = true;
	public String airline = null;
	public String responseCode = null;
	public String lastName = null;
	public String firstName = null;
	public String memberId = null;
	public String tier = null;
	public double balance = 0;
	public String transId = null;
	public String nickName = null;
	/**
	 * In a Parcel this travels as epoch milliseconds, with -1 standing for null.
	 */
	public Date LoggedinDate = null;
	/**
	 * The raw password bytes are held here. writeToParcel never writes them, so a copy rebuilt
	 * from a Parcel has null here. toString prints only whether they are set.
	 */
	public byte[] Password = null;
	/**
	 * These five lists start empty rather than null. The Parcel constructor replaces each with
	 * null when the writer saw null, so code reading a parcelled copy must handle null as well as
	 * empty.
	 */
	public List<LoggedUser_Activity> activityExpiringList = new ArrayList<>();
	public List<Activities> activities = new ArrayList<>();
	public List<Error> Errors = new ArrayList<>();
	public List<String> Warnings = new ArrayList<>();
	public List<Transaction> historyTransactions = new ArrayList<>();

	public int baseMiles;
	public String birthDate;
	public int bonusMiles;
	public String startTier;
	public String starTierDescription;
	public String tierDescription;
	public String emailAddress;
	public int expiredMiles;
	public String expireDate;
	public String gender;
	public String givenNames;
	public String title;
	public String issueCountry;
	public String issueDate;
	public String nationality;
	/**
	 * This field is separate from nickName. Each has its own getter, setter and Parcel slot, and
	 * setting one leaves the other unchanged.
	 */
	public String nickname;
	public String passportNum;
	public String previousStatementDate;
	public String memberType;
	public String responseMessage;
	public String spouseMpacc;
	public int previousStatementBalance;
	public int spouseBalance;
	public int stayTierPoints;
	public int usedMiles;
	public int currentTierBalance;
	public int nextTierPoints;
	public String surname;
	public String sessionId;
	public String notifyType;
	public String nextTierDescription;
	public String language;
	public String currentTierExpDate;
	public String forcePasswordChange;
	public String nationalIdNum;
	public String nextTierType;
	public String patronymic;
	public String shopType;
	/**
	 * This is a boxed Boolean defaulting to true. It can still become null through the public
	 * field, the setter or a Parcel byte of 2, and getAllowBooking turns null back into true.
	 */
	public Boolean allowBooking = true;

	/**
	 * Unlike the lists above, these two and beneficiariesList start null and stay null until set.
	 */
	public List<PersonTelephone> personTelephoneList;
	public List<PersonAddress> personAddress;
	/**
	 * The map is parcelled with writeValue and readValue rather than the presence-byte scheme used
	 * for the lists.
	 */
	@Deprecated
	public HashMap<String, AdditionalDoc> additionalDocs;
	public List<Beneficiary> beneficiariesList;
	public String statusCode;
	public String statusDescription;
	public String lpType;
	public String photoURL;
	/**
	 * Both flags are boxed and default to false. Their is-accessors report null as false without
	 * storing anything.
	 */
	public Boolean selfRedemptionBooking = false;
	public Boolean otherRedemptionBooking = false;
	public String natIdExpDate;

	/**
	 * Java serialization checks this value against the one recorded in a stream. Changing it makes
	 * previously serialized instances fail to deserialize with InvalidClassException.
	 */
	public static final long serialVersionUID = 7542328520054157619L;

	/**
	 * This constructor keeps every field initializer as its default: empty lists for the first
	 * five lists, true for authorisedAPI, success and allowBooking, false for the redemption
	 * flags, and null or zero elsewhere.
	 */
	public LoggedUser() {
	}

	/**
	 * The stored array itself is returned, not a copy, so writing into it changes the password
	 * this object holds.
	 */
	public byte[] getPassword() {
		return Password;
	}

	/**
	 * Only the reference is kept, so later changes the caller makes to the array are visible
	 * through this object.
	 */
	public void setPassword(byte[] password) {
		Password = password;
	}

	/**
	 * The live list is returned, so adding to it changes this object. It is null if a Parcel
	 * carried null here.
	 */
	public List<Activities> getActivities() {
		return activities;
	}

	public List<LoggedUser_Activity> getActivityExpiringList() {
		return activityExpiringList;
	}

	/**
	 * The map reference itself is returned, and it is null unless it has been set.
	 */
	@Deprecated
	public HashMap<String, AdditionalDoc> getAdditionalDocs() {
		return additionalDocs;
	}

	public String getAirline() {
		return airline;
	}

	/**
	 * A null is replaced by true and written back into the field, so later reads, toString and
	 * writeToParcel all see true. For example, after setAllowBooking(null) this returns true, and
	 * the Parcel then gets byte 1 instead of 2.
	 */
	public Boolean getAllowBooking() {
		if (allowBooking == null)
			return allowBooking = true;

		return allowBooking;
	}

	public double getBalance() {
		return balance;
	}

	public int getBaseMiles() {
		return baseMiles;
	}

	public List<Beneficiary> getBeneficiariesList() {
		return beneficiariesList;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public int getBonusMiles() {
		return bonusMiles;
	}

	public int getCurrentTierBalance() {
		return currentTierBalance;
	}

	public String getCurrentTierExpDate() {
		return currentTierExpDate;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	/**
	 * This is the same list object the field holds. It may be null after setErrors(null) or after
	 * a Parcel round trip that carried null.
	 */
	public List<Error> getErrors() {
		return Errors;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public int getExpiredMiles() {
		return expiredMiles;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getForcePasswordChange() {
		return forcePasswordChange;
	}

	public String getGender() {
		return gender;
	}

	public String getGivenNames() {
		return givenNames;
	}

	public List<Transaction> getHistoryTransactions() {
		return historyTransactions;
	}

	public String getIssueCountry() {
		return issueCountry;
	}

	public String getIssueDate() {
		return issueDate;
	}


	public String getLanguage() {
		return language;
	}

	public String getLastName() {
		return lastName;
	}

	public Date getLoggedinDate() {
		return LoggedinDate;
	}

	public String getLpType() {
		return lpType;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getMemberType() {
		return memberType;
	}

	public String getNatIdExpDate() {
		return natIdExpDate;
	}

	public String getNationalIdNum() {
		return nationalIdNum;
	}

	public String getNationality() {
		return nationality;
	}

	public String getNextTierDescription() {
		return nextTierDescription;
	}

	public int getNextTierPoints() {
		return nextTierPoints;
	}

	public String getNextTierType() {
		return nextTierType;
	}

	/**
	 * This returns nickName. getNickname below returns the separate nickname field.
	 */
	public String getNickName() {
		return nickName;
	}

	public String getNickname() {
		return nickname;
	}

	public String getNotifyType() {
		return notifyType;
	}

	public String getPassportNum() {
		return passportNum;
	}

	public String getPatronymic() {
		return patronymic;
	}

	public List<PersonAddress> getPersonAddress() {
		return personAddress;
	}

	public List<PersonTelephone> getPersonTelephoneList() {
		return personTelephoneList;
	}

	public String getPhotoURL() {
		return photoURL;
	}

	public int getPreviousStatementBalance() {
		return previousStatementBalance;
	}

	public String getPreviousStatementDate() {
		return previousStatementDate;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getShopType() {
		return shopType;
	}

	public int getSpouseBalance() {
		return spouseBalance;
	}

	public String getSpouseMpacc() {
		return spouseMpacc;
	}

	public String getStarTierDescription() {
		return starTierDescription;
	}

	public String getStartTier() {
		return startTier;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public int getStayTierPoints() {
		return stayTierPoints;
	}

	public String getSurname() {
		return surname;
	}

	public String getTier() {
		return tier;
	}

	public String getTierDescription() {
		return tierDescription;
	}

	public String getTitle() {
		return title;
	}

	public String getTransId() {
		return transId;
	}

	public int getUsedMiles() {
		return usedMiles;
	}

	public List<String> getWarnings() {
		return Warnings;
	}

	/**
	 * This is true by default and stays so unless setAuthorisedAPI or a Parcel sets it false.
	 */
	public boolean isAuthorisedAPI() {
		return authorisedAPI;
	}


	/**
	 * A null flag reads as false here, but the field itself stays null, so toString prints null
	 * and writeToParcel still writes byte 2.
	 */
	public boolean isOtherRedemptionBooking() {
		if (otherRedemptionBooking != null)
			return otherRedemptionBooking;
		else
			return false;
	}


	/**
	 * The same null-to-false rule as isOtherRedemptionBooking applies, again without changing the
	 * stored field.
	 */
	public boolean isSelfRedemptionBooking() {
		if (selfRedemptionBooking != null)
			return selfRedemptionBooking;
		else
			return false;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setActivities(List<Activities> activities) {
		this.activities = activities;
	}

	public void setActivityExpiringList(List<LoggedUser_Activity> activityExpiringList) {
		this.activityExpiringList = activityExpiringList;
	}

	@Deprecated
	public void setAdditionalDocs(HashMap<String, AdditionalDoc> additionalDocs) {
		this.additionalDocs = additionalDocs;
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	/**
	 * This accepts null, which the next getAllowBooking call converts to true and stores.
	 */
	public void setAllowBooking(Boolean allowBooking) {
		this.allowBooking = allowBooking;
	}

	public void setAuthorisedAPI(boolean authorisedAPI) {
		this.authorisedAPI = authorisedAPI;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setBaseMiles(int baseMiles) {
		this.baseMiles = baseMiles;
	}

	public void setBeneficiariesList(List<Beneficiary> beneficiariesList) {
		this.beneficiariesList = beneficiariesList;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public void setBonusMiles(int bonusMiles) {
		this.bonusMiles = bonusMiles;
	}

	public void setCurrentTierBalance(int currentTierBalance) {
		this.currentTierBalance = currentTierBalance;
	}

	public void setCurrentTierExpDate(String currentTierExpDate) {
		this.currentTierExpDate = currentTierExpDate;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	/**
	 * The list is stored by reference. Passing null makes getErrors return null, and writeToParcel
	 * then writes the presence byte 0.
	 */
	public void setErrors(List<Error> errors) {
		Errors = errors;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public void setExpiredMiles(int expiredMiles) {
		this.expiredMiles = expiredMiles;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setForcePasswordChange(String forcePasswordChange) {
		this.forcePasswordChange = forcePasswordChange;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setGivenNames(String givenNames) {
		this.givenNames = givenNames;
	}

	public void setHistoryTransactions(List<Transaction> historyTransactions) {
		this.historyTransactions = historyTransactions;
	}

	public void setIssueCountry(String issueCountry) {
		this.issueCountry = issueCountry;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}


	public void setLanguage(String language) {
		this.language = language;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * A null date is parcelled as -1 and read back as null.
	 */
	public void setLoggedinDate(Date loggedinDate) {
		LoggedinDate = loggedinDate;
	}

	public void setLpType(String lpType) {
		this.lpType = lpType;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	public void setNatIdExpDate(String natIdExpDate) {
		this.natIdExpDate = natIdExpDate;
	}

	public void setNationalIdNum(String nationalIdNum) {
		this.nationalIdNum = nationalIdNum;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public void setNextTierDescription(String nextTierDescription) {
		this.nextTierDescription = nextTierDescription;
	}

	public void setNextTierPoints(int nextTierPoints) {
		this.nextTierPoints = nextTierPoints;
	}

	public void setNextTierType(String nextTierType) {
		this.nextTierType = nextTierType;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNotifyType(String notifyType) {
		this.notifyType = notifyType;
	}

	/**
	 * The parameter is a primitive boolean, autoboxed on assignment, so this setter can never
	 * store null. Only direct field access or a Parcel can.
	 */
	public void setOtherRedemptionBooking(boolean otherRedemptionBooking) {
		this.otherRedemptionBooking = otherRedemptionBooking;
	}

	public void setPassportNum(String passportNum) {
		this.passportNum = passportNum;
	}

	public void setPatronymic(String patronymic) {
		this.patronymic = patronymic;
	}

	public void setPersonAddress(List<PersonAddress> personAddress) {
		this.personAddress = personAddress;
	}

	public void setPersonTelephoneList(List<PersonTelephone> personTelephoneList) {
		this.personTelephoneList = personTelephoneList;
	}

	public void setPhotoURL(String photoURL) {
		this.photoURL = photoURL;
	}

	public void setPreviousStatementBalance(int previousStatementBalance) {
		this.previousStatementBalance = previousStatementBalance;
	}

	public void setPreviousStatementDate(String previousStatementDate) {
		this.previousStatementDate = previousStatementDate;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	/**
	 * This setter also takes a primitive, so it always stores a non-null Boolean.
	 */
	public void setSelfRedemptionBooking(boolean selfRedemptionBooking) {
		this.selfRedemptionBooking = selfRedemptionBooking;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setShopType(String shopType) {
		this.shopType = shopType;
	}

	public void setSpouseBalance(int spouseBalance) {
		this.spouseBalance = spouseBalance;
	}

	public void setSpouseMpacc(String spouseMpacc) {
		this.spouseMpacc = spouseMpacc;
	}

	public void setStarTierDescription(String starTierDescription) {
		this.starTierDescription = starTierDescription;
	}

	public void setStartTier(String startTier) {
		this.startTier = startTier;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public void setStayTierPoints(int stayTierPoints) {
		this.stayTierPoints = stayTierPoints;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public void setTier(String tier) {
		this.tier = tier;
	}

	public void setTierDescription(String tierDescription) {
		this.tierDescription = tierDescription;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTransId(String transId) {
		this.transId = transId;
	}

	public void setUsedMiles(int usedMiles) {
		this.usedMiles = usedMiles;
	}

	/**
	 * The reference is stored as given, so null is allowed and later travels through the Parcel as
	 * the presence byte 0.
	 */
	public void setWarnings(List<String> warnings) {
		Warnings = warnings;
	}


	/**
	 * Fields are appended in declaration order, with strings quoted and collections printed
	 * through their own toString. natIdExpDate is not included, and Password is reduced to a
	 * marker.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("LoggedUser{");
		sb.append("authorisedAPI=").append(authorisedAPI);
		sb.append(", success=").append(success);
		sb.append(", airline='").append(airline).append('\'');
		sb.append(", responseCode='").append(responseCode).append('\'');
		sb.append(", lastName='").append(lastName).append('\'');
		sb.append(", firstName='").append(firstName).append('\'');
		sb.append(", memberId='").append(memberId).append('\'');
		sb.append(", tier='").append(tier).append('\'');
		sb.append(", balance=").append(balance);
		sb.append(", transId='").append(transId).append('\'');
		sb.append(", nickName='").append(nickName).append('\'');
		sb.append(", LoggedinDate=").append(LoggedinDate);
		// Only whether a password is present is printed: "[hidden]" when set, "null" otherwise.
		// The bytes never reach the text.
		sb.append(", Password=").append(Password != null ? "[hidden]" : "null");
		sb.append(", activityExpiringList=").append(activityExpiringList);
		sb.append(", activities=").append(activities);
		sb.append(", Errors=").append(Errors);
		sb.append(", Warnings=").append(Warnings);
		sb.append(", historyTransactions=").append(historyTransactions);
		sb.append(", baseMiles=").append(baseMiles);
		sb.append(", birthDate='").append(birthDate).append('\'');
		sb.append(", bonusMiles=").append(bonusMiles);
		sb.append(", startTier='").append(startTier).append('\'');
		sb.append(", starTierDescription='").append(starTierDescription).append('\'');
		sb.append(", tierDescription='").append(tierDescription).append('\'');
		sb.append(", emailAddress='").append(emailAddress).append('\'');
		sb.append(", expiredMiles=").append(expiredMiles);
		sb.append(", expireDate='").append(expireDate).append('\'');
		sb.append(", gender='").append(gender).append('\'');
		sb.append(", givenNames='").append(givenNames).append('\'');
		sb.append(", title='").append(title).append('\'');
		sb.append(", issueCountry='").append(issueCountry).append('\'');
		sb.append(", issueDate='").append(issueDate).append('\'');
		sb.append(", nationality='").append(nationality).append('\'');
		sb.append(", nickname='").append(nickname).append('\'');
		sb.append(", passportNum='").append(passportNum).append('\'');
		sb.append(", previousStatementDate='").append(previousStatementDate).append('\'');
		sb.append(", memberType='").append(memberType).append('\'');
		sb.append(", responseMessage='").append(responseMessage).append('\'');
		sb.append(", spouseMpacc='").append(spouseMpacc).append('\'');
		sb.append(", previousStatementBalance=").append(previousStatementBalance);
		sb.append(", spouseBalance=").append(spouseBalance);
		sb.append(", stayTierPoints=").append(stayTierPoints);
		sb.append(", usedMiles=").append(usedMiles);
		sb.append(", currentTierBalance=").append(currentTierBalance);
		sb.append(", nextTierPoints=").append(nextTierPoints);
		sb.append(", surname='").append(surname).append('\'');
		sb.append(", sessionId='").append(sessionId).append('\'');
		sb.append(", notifyType='").append(notifyType).append('\'');
		sb.append(", nextTierDescription='").append(nextTierDescription).append('\'');
		sb.append(", language='").append(language).append('\'');
		sb.append(", currentTierExpDate='").append(currentTierExpDate).append('\'');
		sb.append(", forcePasswordChange='").append(forcePasswordChange).append('\'');
		sb.append(", nationalIdNum='").append(nationalIdNum).append('\'');
		sb.append(", nextTierType='").append(nextTierType).append('\'');
		sb.append(", patronymic='").append(patronymic).append('\'');
		sb.append(", shopType='").append(shopType).append('\'');
		// The raw field is printed here, so a null shows as null even though getAllowBooking would
		// report true.
		sb.append(", allowBooking=").append(allowBooking);
		sb.append(", personTelephoneList=").append(personTelephoneList);
		sb.append(", personAddress=").append(personAddress);
		sb.append(", additionalDocs=").append(additionalDocs);
		sb.append(", beneficiariesList=").append(beneficiariesList);
		sb.append(", statusCode='").append(statusCode).append('\'');
		sb.append(", statusDescription='").append(statusDescription).append('\'');
		sb.append(", lpType='").append(lpType).append('\'');
		sb.append(", photoURL='").append(photoURL).append('\'');
		// The raw boxed values are printed, so null appears as null rather than the false that the
		// is-accessors return.
		sb.append(", selfRedemptionBooking=").append(selfRedemptionBooking);
		sb.append(", otherRedemptionBooking=").append(otherRedemptionBooking);
		sb.append('}');
		return sb.toString();
	}


	/**
	 * Zero tells Android that the flattened data contains no special objects such as file
	 * descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * The sequence of writes is the wire format, and the Parcel constructor reads in exactly this
	 * order. A new field needs its write and its read at matching positions, or every value after
	 * it is read into the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each primitive boolean takes one byte, 1 or 0. The reader treats any non-zero byte as
		// true.
		dest.writeByte((byte) (authorisedAPI ? 1 : 0));
		dest.writeByte((byte) (success ? 1 : 0));
		dest.writeString(airline);
		dest.writeString(responseCode);
		dest.writeString(lastName);
		dest.writeString(firstName);
		dest.writeString(memberId);
		dest.writeString(tier);
		dest.writeDouble(balance);
		dest.writeString(transId);
		dest.writeString(nickName);
		// Writing -1 for a null date lets a primitive long carry absence. The reader maps -1 back
		// to null.
		dest.writeLong(LoggedinDate != null ? LoggedinDate.getTime() : -1);
		// Each list is preceded by a presence byte: 0 for null, 1 followed by the list. A null
		// list comes back as null, while an empty list comes back as a new empty ArrayList. For
		// example, Errors = null writes 0, and the reader leaves Errors null instead of empty.
		if (activityExpiringList == null)
			dest.writeByte((byte) 0);
		else {
			dest.writeByte((byte) 1);
			dest.writeList(activityExpiringList);
		}
		if (activities == null)
			dest.writeByte((byte) 0);
		else {
			dest.writeByte((byte) 1);
			dest.writeList(activities);
		}
		if (Errors == null)
			dest.writeByte((byte) 0);
		else {
			dest.writeByte((byte) 1);
			dest.writeList(Errors);
		}
		if (Warnings == null)
			dest.writeByte((byte) 0);
		else {
			dest.writeByte((byte) 1);
			dest.writeList(Warnings);
		}
		if (historyTransactions == null)
			dest.writeByte((byte) 0);
		else {
			dest.writeByte((byte) 1);
			dest.writeList(historyTransactions);
		}
		dest.writeInt(baseMiles);
		dest.writeString(birthDate);
		dest.writeInt(bonusMiles);
		dest.writeString(startTier);
		dest.writeString(starTierDescription);
		dest.writeString(tierDescription);
		dest.writeString(emailAddress);
		dest.writeInt(expiredMiles);
		dest.writeString(expireDate);
		dest.writeString(gender);
		dest.writeString(givenNames);
		dest.writeString(title);
		dest.writeString(issueCountry);
		dest.writeString(issueDate);
		dest.writeString(nationality);
		dest.writeString(nickname);
		dest.writeString(passportNum);
		dest.writeString(previousStatementDate);
		dest.writeString(memberType);
		dest.writeString(responseMessage);
		dest.writeString(spouseMpacc);
		dest.writeInt(previousStatementBalance);
		dest.writeInt(spouseBalance);
		dest.writeInt(stayTierPoints);
		dest.writeInt(usedMiles);
		dest.writeInt(currentTierBalance);
		dest.writeInt(nextTierPoints);
		dest.writeString(surname);
		dest.writeString(sessionId);
		dest.writeString(notifyType);
		dest.writeString(nextTierDescription);
		dest.writeString(language);
		dest.writeString(currentTierExpDate);
		dest.writeString(forcePasswordChange);
		dest.writeString(nationalIdNum);
		dest.writeString(nextTierType);
		dest.writeString(patronymic);
		dest.writeString(shopType);
		// The boxed Boolean uses three states in one byte: 2 for null, 1 for true and 0 for false.
		if (allowBooking == null)
			dest.writeByte((byte) 2);
		else
			dest.writeByte((byte) (allowBooking ? 1 : 0));
		if (personTelephoneList == null)
			dest.writeByte((byte) 0);
		else {
			dest.writeByte((byte) 1);
			dest.writeList(personTelephoneList);
		}
		if (personAddress == null)
			dest.writeByte((byte) 0);
		else {
			dest.writeByte((byte) 1);
			dest.writeList(personAddress);
		}
		// writeValue records a type tag, so both null and a populated map round-trip without a
		// separate presence byte.
		dest.writeValue(additionalDocs);
		if (beneficiariesList == null)
			dest.writeByte((byte) 0);
		else {
			dest.writeByte((byte) 1);
			dest.writeList(beneficiariesList);
		}
		dest.writeString(statusCode);
		dest.writeString(statusDescription);
		dest.writeString(lpType);
		dest.writeString(photoURL);
		// Both redemption flags use the same tri-state byte as allowBooking, so a null here
		// survives the round trip as null.
		if (selfRedemptionBooking == null)
			dest.writeByte((byte) 2);
		else
			dest.writeByte((byte) (selfRedemptionBooking ? 1 : 0));
		if (otherRedemptionBooking == null)
			dest.writeByte((byte) 2);
		else
			dest.writeByte((byte) (otherRedemptionBooking ? 1 : 0));
		// This is the final value written, and the Parcel constructor reads it last.
		dest.writeString(natIdExpDate);
	}


	/**
	 * Android finds this static field by name when rebuilding a LoggedUser from a Parcel.
	 * createFromParcel hands the Parcel to the constructor below, and newArray returns an array
	 * whose slots are all null.
	 */
	public static final Creator<LoggedUser> CREATOR = new Creator<LoggedUser>() {
		@Override
		public LoggedUser createFromParcel(Parcel pc) {
			return new LoggedUser(pc);
		}

		@Override
		public LoggedUser[] newArray(int size) {
			return new LoggedUser[size];
		}
	};


	/**
	 * Field initializers run before these reads, so any field not read here keeps its initializer
	 * value. Password is such a field and stays null. The reads must mirror writeToParcel one for
	 * one and in the same order.
	 */
	public LoggedUser(Parcel pc) {
		authorisedAPI = pc.readByte() != 0;
		success = pc.readByte() != 0;
		airline = pc.readString();
		responseCode = pc.readString();
		lastName = pc.readString();
		firstName = pc.readString();
		memberId = pc.readString();
		tier = pc.readString();
		balance = pc.readDouble();
		transId = pc.readString();
		nickName = pc.readString();
		long date_mills = pc.readLong();
		// This decodes the sentinel: -1 becomes null, and any other value becomes a Date at those
		// milliseconds. For example, 0 gives the epoch instant.
		LoggedinDate = (date_mills != -1) ? new Date(date_mills) : null;
		// Only a presence byte of exactly 1 rebuilds the list. readList fills the new ArrayList,
		// using the element class's loader to resolve the element types. Any other byte leaves the
		// field null.
		if (pc.readByte() == 1) {
			activityExpiringList = new ArrayList<>();
			pc.readList(activityExpiringList, LoggedUser_Activity.class.getClassLoader());
		}
		else
			activityExpiringList = null;
		if (pc.readByte() == 1) {
			activities = new ArrayList<>();
			pc.readList(activities, Activities.class.getClassLoader());
		}
		else
			activities = null;
		if (pc.readByte() == 1) {
			Errors = new ArrayList<>();
			pc.readList(Errors, Error.class.getClassLoader());
		}
		else
			Errors = null;
		if (pc.readByte() == 1) {
			Warnings = new ArrayList<>();
			pc.readList(Warnings, String.class.getClassLoader());
		}
		else
			Warnings = null;
		if (pc.readByte() == 1) {
			historyTransactions = new ArrayList<>();
			pc.readList(historyTransactions, Transaction.class.getClassLoader());
		}
		else
			historyTransactions = null;
		baseMiles = pc.readInt();
		birthDate = pc.readString();
		bonusMiles = pc.readInt();
		startTier = pc.readString();
		starTierDescription = pc.readString();
		tierDescription = pc.readString();
		emailAddress = pc.readString();
		expiredMiles = pc.readInt();
		expireDate = pc.readString();
		gender = pc.readString();
		givenNames = pc.readString();
		title = pc.readString();
		issueCountry = pc.readString();
		issueDate = pc.readString();
		nationality = pc.readString();
		nickname = pc.readString();
		passportNum = pc.readString();
		previousStatementDate = pc.readString();
		memberType = pc.readString();
		responseMessage = pc.readString();
		spouseMpacc = pc.readString();
		previousStatementBalance = pc.readInt();
		spouseBalance = pc.readInt();
		stayTierPoints = pc.readInt();
		usedMiles = pc.readInt();
		currentTierBalance = pc.readInt();
		nextTierPoints = pc.readInt();
		surname = pc.readString();
		sessionId = pc.readString();
		notifyType = pc.readString();
		nextTierDescription = pc.readString();
		language = pc.readString();
		currentTierExpDate = pc.readString();
		forcePasswordChange = pc.readString();
		nationalIdNum = pc.readString();
		nextTierType = pc.readString();
		patronymic = pc.readString();
		shopType = pc.readString();
		byte allowBookingByte = pc.readByte();
		// A byte of 2 restores null, 0 gives false, and any other value gives true, matching the
		// writer's 2, 0 and 1.
		allowBooking = (allowBookingByte == 2) ? null : allowBookingByte != 0;
		if (pc.readByte() == 1) {
			personTelephoneList = new ArrayList<>();
			pc.readList(personTelephoneList, PersonTelephone.class.getClassLoader());
		}
		else
			personTelephoneList = null;
		if (pc.readByte() == 1) {
			personAddress = new ArrayList<>();
			pc.readList(personAddress, PersonAddress.class.getClassLoader());
		}
		else
			personAddress = null;
		// readValue returns Object, so the result is cast to the map type without a runtime check
		// on its keys or values. It is null when the writer wrote null.
		additionalDocs = (HashMap<String, AdditionalDoc>) pc.readValue(AdditionalDoc.class.getClassLoader());
		if (pc.readByte() == 1) {
			beneficiariesList = new ArrayList<>();
			pc.readList(beneficiariesList, Beneficiary.class.getClassLoader());
		}
		else
			beneficiariesList = null;

		// These four strings follow the beneficiaries list, in the same order as the writer.
		statusCode = pc.readString();
		statusDescription = pc.readString();
		lpType = pc.readString();
		photoURL = pc.readString();

		byte byte_selfRedemptionBooking = pc.readByte();
		// The same tri-state decoding as allowBooking applies, so a null written as 2 comes back
		// as null rather than false.
		selfRedemptionBooking = (byte_selfRedemptionBooking == 2) ? null : byte_selfRedemptionBooking != 0;

		byte byte_otherRedemptionBooking = pc.readByte();
		otherRedemptionBooking = (byte_otherRedemptionBooking == 2) ? null : byte_otherRedemptionBooking != 0;
		// This final read consumes the value writeToParcel wrote last.
		natIdExpDate = pc.readString();
	}

}
