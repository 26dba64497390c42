package app.booking3;

import app.booking.support.JsonUtils;

import aero.developer.itravel.foo.objects.CallCenter;
import aero.developer.itravel.foo.objects.ContactDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds one CallCenter per element of the input array. An entry that fails is skipped, and
 * parsing goes on with the next one.
 */
public class CallCenterParser {

    /**
     * Never null. It stays empty when the constructor gets a null array.
     */
    public List<CallCenter> callCenters = new ArrayList<>();

    public CallCenterParser(JSONArray jsonCallCenter) {

        // An exception drops only the failing entry, because add happens only at the end of
        // each pass.
        if (jsonCallCenter != null) {
            for (int idx = 0; idx < jsonCallCenter.length(); idx++) {
                try {
                    CallCenter callCenter = new CallCenter();
                    List<ContactDetails> contactDetailsList = new ArrayList<>();

                    JSONObject callCenterObj = JsonUtils.optJsonObjectAt(jsonCallCenter, idx);

                    JSONObject titlesObj = JsonUtils.optJsonObjectOf(callCenterObj, "titles");
                    // parseStringMap calls keys() without a null check, so a null titles object
                    // throws here and, through the catch, skips this entry.
                    callCenter.setTitles(parseStringMap(titlesObj));

                    callCenter.setDescriptionLink(JsonUtils.optNullableString(callCenterObj, "descriptionLink"));


                    // contactDetails is read as a string and then parsed into an array, unlike
                    // titles, which is read directly as an object.
                    JSONArray contactDetails = JsonUtils.parseJsonArray(JsonUtils.optNullableString(callCenterObj, "contactDetails"));
                    for (int idx_contactDetails = 0; idx_contactDetails < contactDetails.length(); idx_contactDetails++) {
                        ContactDetails contactDetail = new ContactDetails();

                        JSONObject contactDetailObj = JsonUtils.optJsonObjectAt(contactDetails, idx_contactDetails);
                        contactDetail.setContact(JsonUtils.optNullableString(contactDetailObj, "contact"));
                        contactDetail.setPhone(JsonUtils.optBooleanOrDefault(contactDetailObj, "phone"));
                        contactDetail.setFax(JsonUtils.optBooleanOrDefault(contactDetailObj, "fax"));
                        contactDetail.setEmail(JsonUtils.optBooleanOrDefault(contactDetailObj, "email"));

                        //Get Descriptions
                        JSONObject j = JsonUtils.optJsonObjectOf(contactDetailObj, "descriptions");
                        contactDetail.setDescriptions(parseStringMap(j));

                        contactDetail.setTextOnly(JsonUtils.optBooleanOrDefault(contactDetailObj, "textOnly"));

                        contactDetailsList.add(contactDetail);
                    }

                    callCenter.setContactDetails(contactDetailsList);
                    callCenters.add(callCenter);
                } catch (Exception e) {
                    // The failing entry is skipped
                }
            }
        }
    }

    /**
     * Copies every key with its value read through optNullableString. The map keeps no key order.
     * Requires a non-null object, since keys() is called on it directly.
     */
    public final HashMap<String, String> parseStringMap(JSONObject jsonObject) {
        HashMap<String, String> map = new HashMap<>();
        Iterator iter = jsonObject.keys();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            String value = JsonUtils.optNullableString(jsonObject, key);
            map.put(key, value);
        }
        return map;
    }
}
