/*
 * Turns a booking JSON object into the CheckinAdvanced held in the checkinAdvanced field, which
 * only the constructor fills. The infant flag is copied, each addresses element becomes an
 * AdvancedCheckinAddress and each documents element becomes a Document. Nested code arrays are
 * flattened to string lists by parseStringList. Missing address or document arrays give empty
 * lists rather than null, and a null booking object leaves checkinAdvanced a fresh object on which
 * no setter has been called.
 */
package app.booking3;

import app.booking.support.JsonUtils;

import aero.developer.itravel.foo.objects.AdvancedCheckinAddress;
import aero.developer.itravel.foo.objects.CheckinAdvanced;
import aero.developer.itravel.foo.objects.Document;

import app.itinerary.util.ItineraryUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckinAdvancedParser {

    /**
     * Created eagerly and final, so the field is never null, even when the constructor receives
     * null.
     */
    public final CheckinAdvanced checkinAdvanced = new CheckinAdvanced();

    public CheckinAdvancedParser(JSONObject jsonBookingObject) {

        if (jsonBookingObject != null) {

            // Both arrays are looked up before any setter runs, and either may come back null; the
            // guards below turn a null array into an empty list.
            JSONArray addresses = JsonUtils.optJsonArrayOf(jsonBookingObject, "addresses");
            JSONArray documents = JsonUtils.optJsonArrayOf(jsonBookingObject, "documents");


            checkinAdvanced.setInfant(JsonUtils.optBooleanOrDefault(jsonBookingObject, "infant"));


            // One address per array element, in array order, so two identical entries give two
            // addresses.
            List<AdvancedCheckinAddress> checkinAddresses = new ArrayList<>();

            if (addresses != null) {
                for (int i = 0; i < addresses.length(); i++) {
                    AdvancedCheckinAddress address = new AdvancedCheckinAddress();
                    JSONObject obj = JsonUtils.optJsonObjectAt(addresses, i);

                    address.setType(JsonUtils.optNullableString(obj, "type"));
                    address.setCityName(JsonUtils.optNullableString(obj, "cityName"));
                    address.setPostalCode(JsonUtils.optNullableString(obj, "postalCode"));
                    address.setStateCode(JsonUtils.optNullableString(obj, "stateCode"));
                    address.setCountryName(JsonUtils.optNullableString(obj, "countryName"));
                    // A missing countryCodes key gives an empty list, not null, because
                    // parseStringList always starts from a new empty list.
                    address.setCountryCodes(parseStringList(JsonUtils.optJsonArrayOf(obj, "countryCodes")));

                    checkinAddresses.add(address);
                }
            }
            checkinAdvanced.setAddresses(checkinAddresses);


            List<Document> allDocuments = new ArrayList<>();


            if (documents != null && documents.length() > 0) {
                for (int i = 0; i < documents.length(); i++) {

                    JSONObject documentObj = JsonUtils.optJsonObjectAt(documents, i);

                    Document document = new Document();
                    document.setBirthDate(JsonUtils.optNullableString(documentObj, "birthDate"));
                    document.setNationality(JsonUtils.optNullableString(documentObj, "nationality"));
                    document.setBirthPlace(JsonUtils.optNullableString(documentObj, "birthPlace"));
                    document.setDocId(JsonUtils.optNullableString(documentObj, "docId"));
                    // docType is the only numeric document field and is read with optInt; every
                    // other field here is a nullable string.
                    document.setDocType(JsonUtils.optInt(documentObj, "docType"));
                    document.setExpireDate(JsonUtils.optNullableString(documentObj, "expireDate"));

                    document.setGivenName(JsonUtils.optNullableString(documentObj, "givenName"));
                    document.setMiddleName(JsonUtils.optNullableString(documentObj, "middleName"));
                    document.setSurname(JsonUtils.optNullableString(documentObj, "surname"));

                    document.setGender(JsonUtils.optNullableString(documentObj, "gender"));
                    document.setDocIssueLocation(JsonUtils.optNullableString(documentObj, "docIssueLocation"));
                    document.setApplicableCountry(JsonUtils.optNullableString(documentObj, "applicableCountry"));
                    document.setEffectiveDate(JsonUtils.optNullableString(documentObj, "effectiveDate"));
                    document.setEffectiveDate(JsonUtils.optNullableString(documentObj, "effectiveDate"));
                    JSONArray docIssueCountryCodes = JsonUtils.optJsonArrayOf(documentObj, "docIssueCountryCodes");
                    document.setDocIssueCountryCodes(parseStringList(docIssueCountryCodes));


                    allDocuments.add(document);
                }
            }

            // Set even when no documents were present, so the documents property holds an empty
            // list rather than staying unset.
            checkinAdvanced.setDocuments(allDocuments);
        }
    }



    /**
     * Copies the items of a JSON array into a new list in array order, letting addArrayItem both
     * add the item and produce the next index. A null array returns an empty list; an array of two
     * codes returns a two-element list in the same order.
     */
    public final List<String> parseStringList(final JSONArray jsonArray) {
        ArrayList<String> codes = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i = ItineraryUtils.addArrayItem(jsonArray, i, codes, i, 1)) {
                // addArrayItem adds the item at i and returns the next index
            }
        }
        return codes;
    }

}
