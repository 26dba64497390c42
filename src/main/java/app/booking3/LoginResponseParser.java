/*
 * Builds a LoggedUser from a login response JSON object, doing all the work in the constructor and
 * exposing the result through the public loggedUser field. Errors, warnings and a few status flags
 * are read first, and if any error was read, parsing stops there. Otherwise it copies scalar
 * profile fields with JsonUtils helpers and deserializes nested lists with Gson from their JSON
 * text. First and last names are then resolved from two alternative key pairs.
 */
package app.booking3;

import app.booking.support.JsonUtils;

import aero.developer.itravel.foo.objects.LoggedUser;
import aero.developer.itravel.foo.objects.login.Beneficiary;

import app.itinerary.util.ItineraryUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponseParser {

	/**
	 * Created eagerly so callers get a non-null LoggedUser even when the constructor returns early
	 * on null input or on errors.
	 */
	public LoggedUser loggedUser = new LoggedUser();
	
	
	public LoginResponseParser(JSONObject jsonObj) {
		// With null input nothing at all is set on loggedUser, not even the error or warning
		// lists.
		if (jsonObj == null) return;
		
        JSONArray propJSONArray = JsonUtils.optJsonArrayOf(jsonObj, "Errors");
        // The list is assigned even when the Errors key is absent, so callers see an empty list;
        // the early-return check below relies on getErrors being non-null.
        List<aero.developer.itravel.foo.objects.Error> errors = new ArrayList<aero.developer.itravel.foo.objects.Error>();
        if (propJSONArray != null) {
            // The header has no update clause; the index returned by readError is the only thing
            // that advances the loop.
            for (int index=0; index < propJSONArray.length(); ) {
                aero.developer.itravel.foo.objects.Error error = new aero.developer.itravel.foo.objects.Error();
                JSONObject errorJSONObj = JsonUtils.optJsonObjectAt(propJSONArray, index);
                // fills the error from its JSON object, adds it to the list and returns the next index
                index = ItineraryUtils.readError(errorJSONObj, "code", error, errorJSONObj, "type", errorJSONObj, "message", errorJSONObj, "userDisplayType", errorJSONObj, "clientErrorType", errorJSONObj, "details", errors, error, index, 1);
            }
        }
        loggedUser.setErrors(errors);
        // These values, like the errors and warnings, are set before the early return, so a failed
        // login still reports them.
        loggedUser.setAuthorisedAPI(JsonUtils.optBooleanOrDefault(jsonObj, "authorisedAPI"));
        loggedUser.setSuccess(JsonUtils.optBooleanOrDefault(jsonObj, "success"));        
        loggedUser.setAirline(JsonUtils.optNullableString(jsonObj, "airline"));

        // ###### Warning ######
        propJSONArray = JsonUtils.optJsonArrayOf(jsonObj, "Warnings");
        List<String> warningsStr = new ArrayList<>();
        if (propJSONArray != null) {
            // The loop body is empty: each pass calls addArrayItem with the warnings list, and the
            // index it returns drives the loop.
            for (int index=0; index < propJSONArray.length(); index = ItineraryUtils.addArrayItem(propJSONArray, index, warningsStr, index, 1)) {}
        }
        loggedUser.setWarnings(warningsStr);   
        
        // Any error ends parsing here, leaving profile fields, beneficiaries, activity, telephone
        // and address lists and names untouched.
        if (loggedUser.getErrors().isEmpty() == false) return;
            
        loggedUser.setBaseMiles(JsonUtils.optInt(jsonObj, "baseMiles"));
        loggedUser.setBirthDate(JsonUtils.optNullableString(jsonObj, "birthDate"));
        loggedUser.setBonusMiles(JsonUtils.optInt(jsonObj, "bonusMiles"));
        loggedUser.setBalance(JsonUtils.optInt(jsonObj, "balance"));
        loggedUser.setStartTier(JsonUtils.optNullableString(jsonObj, "starTier"));
        loggedUser.setStarTierDescription(JsonUtils.optNullableString(jsonObj, "starTierDescription"));
        loggedUser.setTier(JsonUtils.optNullableString(jsonObj, "tier"));
        loggedUser.setTierDescription(JsonUtils.optNullableString(jsonObj, "tierDescription"));
        loggedUser.setEmailAddress(JsonUtils.optNullableString(jsonObj, "emailAddress"));
        loggedUser.setExpiredMiles(JsonUtils.optInt(jsonObj, "expiredMiles"));
        loggedUser.setExpireDate(JsonUtils.optNullableString(jsonObj, "expiryDate"));
        loggedUser.setGender(JsonUtils.optNullableString(jsonObj, "gender"));
        loggedUser.setGivenNames(JsonUtils.optNullableString(jsonObj, "givenNames"));
        loggedUser.setTitle(JsonUtils.optNullableString(jsonObj, "title"));
        loggedUser.setIssueCountry(JsonUtils.optNullableString(jsonObj, "issueCountry"));
        loggedUser.setIssueDate(JsonUtils.optNullableString(jsonObj, "issueDate"));
        loggedUser.setMemberType(JsonUtils.optNullableString(jsonObj, "memberType"));
        loggedUser.setNationality(JsonUtils.optNullableString(jsonObj, "nationality"));
        // The nickName key is read twice, into setNickname here and into setNickName further down.
        loggedUser.setNickname(JsonUtils.optNullableString(jsonObj, "nickName"));
        loggedUser.setPassportNum(JsonUtils.optNullableString(jsonObj, "passportNum"));
        loggedUser.setPreviousStatementDate(JsonUtils.optNullableString(jsonObj, "previousStatementDate"));
        loggedUser.setResponseCode(JsonUtils.optNullableString(jsonObj, "responseCode"));
        loggedUser.setResponseMessage(JsonUtils.optNullableString(jsonObj, "responseMessage"));
        loggedUser.setSpouseMpacc(JsonUtils.optNullableString(jsonObj, "spouseMpacc"));
        loggedUser.setPreviousStatementBalance(JsonUtils.optInt(jsonObj, "previousStatementBalance"));
        loggedUser.setSpouseBalance(JsonUtils.optInt(jsonObj, "spouseBalance"));
        loggedUser.setStayTierPoints(JsonUtils.optInt(jsonObj, "stayTierPoints"));
        loggedUser.setUsedMiles(JsonUtils.optInt(jsonObj, "usedMiles"));
        loggedUser.setCurrentTierBalance(JsonUtils.optInt(jsonObj, "currentTierBalance"));
        loggedUser.setNextTierPoints(JsonUtils.optInt(jsonObj, "nextTierPoints"));
        loggedUser.setSurname(JsonUtils.optNullableString(jsonObj, "surname"));
        loggedUser.setMemberId(JsonUtils.optNullableString(jsonObj, "memberId"));
        loggedUser.setSessionId(JsonUtils.optNullableString(jsonObj, "sessionId"));
        loggedUser.setPatronymic(JsonUtils.optNullableString(jsonObj, "patronymic"));
        loggedUser.setNotifyType(JsonUtils.optNullableString(jsonObj, "notifyType"));
        loggedUser.setNextTierType(JsonUtils.optNullableString(jsonObj, "nextTierType"));
        loggedUser.setNextTierDescription(JsonUtils.optNullableString(jsonObj, "nextTierDescription"));
        loggedUser.setNationalIdNum(JsonUtils.optNullableString(jsonObj, "nationalIdNum"));
        loggedUser.setLanguage(JsonUtils.optNullableString(jsonObj, "language"));
        loggedUser.setForcePasswordChange(JsonUtils.optNullableString(jsonObj, "forcePasswordChange"));
        loggedUser.setCurrentTierExpDate(JsonUtils.optNullableString(jsonObj, "currentTierExpDate"));
        loggedUser.setTransId(JsonUtils.optNullableString(jsonObj, "transId"));
        loggedUser.setShopType(JsonUtils.optNullableString(jsonObj, "shopType"));
        loggedUser.setNickName(JsonUtils.optNullableString(jsonObj, "nickName"));		 	 
        loggedUser.setAllowBooking(JsonUtils.optBooleanOrDefault(jsonObj, "AllowBooking"));
        loggedUser.setNatIdExpDate(JsonUtils.optNullableString(jsonObj, "natIdExpDate"));
        loggedUser.setLpType(JsonUtils.optNullableString(jsonObj, "lpType"));		 	 
        loggedUser.setStatusCode(JsonUtils.optNullableString(jsonObj, "statusCode"));
        loggedUser.setStatusDescription(JsonUtils.optNullableString(jsonObj, "statusDescription"));	
        loggedUser.setPhotoURL(JsonUtils.optNullableString(jsonObj, "photoURL"));
        loggedUser.setSelfRedemptionBooking(JsonUtils.optBooleanOrDefault(jsonObj, "selfRedemptionBooking"));
        loggedUser.setOtherRedemptionBooking(JsonUtils.optBooleanOrDefault(jsonObj, "otherRedemptionBooking"));

    	// One Gson instance deserializes every nested list below. Each list arrives as JSON text
    	// fetched with getString, and a JSONException there is swallowed, leaving that list at its
    	// initial value. Malformed text inside the string raises Gson's JsonSyntaxException, which
    	// is not caught and escapes the constructor.
    	Gson gsonObj = new Gson();
    	
        List<Beneficiary> beneficiariesList = null;
        if (jsonObj.has("beneficiariesList")) {
        	try {
                // Arrays.asList wraps the parsed array in a fixed-size list. The setter is reached
                // only on success, so with the key absent or unreadable setBeneficiariesList is
                // never called.
                beneficiariesList = Arrays.asList(gsonObj.fromJson(jsonObj.getString("beneficiariesList"), Beneficiary[].class));
                loggedUser.setBeneficiariesList(beneficiariesList);
        	} catch (JSONException e) {};            
        }
        
        List expiringList = new ArrayList<>();
		// The type token, built with this parser, supplies the generic list type Gson deserializes
		// into. The list variable is raw, so its element type comes only from that token.
		Type listLoggedUserActivityType = new LoggedUserActivityListType(this).getType();
		// activityExpiringList takes precedence over expriringActivities, and the second key is
		// tried only when the first is absent, not when reading the first fails. Gson turns the
		// text null into a null list rather than an empty one.
		if (jsonObj.has("activityExpiringList")) {
			try {
				expiringList = gsonObj.fromJson(jsonObj.getString("activityExpiringList"), listLoggedUserActivityType);
			} catch (JSONException e) {};
		} else if (jsonObj.has("expriringActivities")) {
			try {
				expiringList = gsonObj.fromJson(jsonObj.getString("expriringActivities"), listLoggedUserActivityType);
			} catch (JSONException e) {};
		}
        List activitiesList = new ArrayList<>();
		Type listActivitiesType = new ActivitiesListType(this).getType();
        // Same precedence as above: activityList first, and activities only when activityList is
        // missing.
        if (jsonObj.has("activityList")) {
 	        try {
 	 	        activitiesList = gsonObj.fromJson(jsonObj.getString("activityList"), listActivitiesType);
 	        } catch (JSONException e) {};
        } else if (jsonObj.has("activities")) {
 	        try {
 	 	        activitiesList = gsonObj.fromJson(jsonObj.getString("activities"), listActivitiesType);
 	        } catch (JSONException e) {};
        }
        
        List personTelephoneList = new ArrayList<>();
		Type listPersonTelephoneType = new PersonTelephoneListType(this).getType();
        // Only personTelephone is consulted; without it the telephone list stays empty.
        if (jsonObj.has("personTelephone")) {
 	        try {
 	        	personTelephoneList = gsonObj.fromJson(jsonObj.getString("personTelephone"), listPersonTelephoneType);
 	        } catch (JSONException e) {};
        }
        
        List personAddresList = new ArrayList<>();
        Type listPersonAddressType = new PersonAddressListType(this).getType();
        if (jsonObj.has("personAddress")) {
 	        try {
 	 	        personAddresList = gsonObj.fromJson(jsonObj.getString("personAddress"), listPersonAddressType);
 	        } catch (JSONException e) {};
        }
        // The address list is stored right away, while the telephone and activity lists are stored
        // at the very end; the name logic in between reads none of them.
        loggedUser.setPersonAddress(personAddresList);
        
        // givenNames, read above, takes priority, and only when it is null or empty does firstName
        // come from the firstName key. For example, an empty givenNames plus a firstName key in
        // the JSON gives that key's value.
        if (loggedUser.getGivenNames() == null || loggedUser.getGivenNames().equalsIgnoreCase("")) loggedUser.setFirstName(JsonUtils.optNullableString(jsonObj, "firstName"));
        else loggedUser.setFirstName(loggedUser.getGivenNames());
 	   
        // Same rule for the last name: surname if it is non-empty, otherwise the lastName key.
        if (loggedUser.getSurname() == null || loggedUser.getSurname().equalsIgnoreCase("")) loggedUser.setLastName(JsonUtils.optNullableString(jsonObj, "lastName"));
        else loggedUser.setLastName(loggedUser.getSurname());
        
        // Each of these lists is an empty ArrayList unless its key was found and parsed.
        loggedUser.setPersonTelephoneList(personTelephoneList);
        loggedUser.setActivityExpiringList(expiringList);
        loggedUser.setActivities(activitiesList);		
	
    }

}
