/*
 * Builds a DCSCodes value from a response object and publishes it in the dcsCodes field once every
 * part is filled. Scalar fields are read first. Then each of four code arrays (document types,
 * flight statuses, check-in statuses and API statuses) is turned by parseCodeMap into a map from
 * code to meaning. Finally the Errors and Warnings arrays are collected through ItineraryUtils
 * helpers. A null input leaves dcsCodes null.
 */
package app.booking3;

import app.booking.support.JsonUtils;

import aero.developer.itravel.foo.objects.DCSCodes;

import app.itinerary.util.ItineraryUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DCSCodesParser {

    public DCSCodes dcsCodes;

    public DCSCodesParser(final JSONObject jsonDCSCodesObject) {

        if (jsonDCSCodesObject != null) {

            // This local shadows the field, so every setter below writes to the local object, and
            // the field is assigned only at the end.
            final DCSCodes dcsCodes = new DCSCodes();

            dcsCodes.setAirline(JsonUtils.optNullableString(jsonDCSCodesObject, "airline"));
            // This key is read through optIntString, whereas DealsLoader reads the same key with
            // optInt.
            dcsCodes.setProcessingDurationMillis(JsonUtils.optIntString(jsonDCSCodesObject, "processingDurationMillis"));
            dcsCodes.setSuccess(JsonUtils.optBooleanOrDefault(jsonDCSCodesObject, "success"));
            dcsCodes.setAuthorisedAPI(JsonUtils.optBooleanOrDefault(jsonDCSCodesObject, "authorisedAPI"));

            //Add Document types
            final JSONArray jsonDocumentTypes = JsonUtils.optJsonArrayOf(jsonDCSCodesObject, "documentTypes");
            // A missing documentTypes key makes this map null, not empty, because parseCodeMap
            // returns null for a null array; the same holds for the three maps below.
            final HashMap<String, String> documentTypeHashMap = parseCodeMap(jsonDocumentTypes);
            dcsCodes.setDocumentTypes(documentTypeHashMap);

            //Add Flight statuses
            final JSONArray jsonFlightStatuses = JsonUtils.optJsonArrayOf(jsonDCSCodesObject, "flightStatuses");
            final HashMap<String, String> flightStatusMap = parseCodeMap(jsonFlightStatuses);
            dcsCodes.setFlightStatuses(flightStatusMap);

            //Add CheckIn Statuses
            final JSONArray jsonCheckInStatuses = JsonUtils.optJsonArrayOf(jsonDCSCodesObject, "checkInStatuses");
            final HashMap<String, String> checkinStatusMap = parseCodeMap(jsonCheckInStatuses);
            dcsCodes.setCheckInStatuses(checkinStatusMap);

            //Add API Statuses
            final JSONArray jsonAPIStatuses = JsonUtils.optJsonArrayOf(jsonDCSCodesObject, "APIStatuses");
            final HashMap<String, String> apiStatusMap = parseCodeMap(jsonAPIStatuses);
            dcsCodes.setAPIStatuses(apiStatusMap);

            //Add Errors
            final JSONArray jsonDCSCodesObjectErrors = JsonUtils.optJsonArrayOf(jsonDCSCodesObject, "Errors");

            ArrayList<aero.developer.itravel.foo.objects.Error> errors = new ArrayList<>();

            if (jsonDCSCodesObjectErrors != null) {
                aero.developer.itravel.foo.objects.Error error;
                JSONObject e;
                // readError fills the error from the object, adds it to the list and returns the next index
                for (int l = 0; l < jsonDCSCodesObjectErrors.length(); l = ItineraryUtils.readError(e,
                        "code", error,
                        e, "type",
                        e, "message",
                        e, "userDisplayType",
                        e, "clientErrorType",
                        e, "details", errors, error, l, 1)) {
                    // error and e are declared outside the loop and set here; the body runs before
                    // the update clause on every pass, so readError always receives a new Error
                    // and the object at the current index.
                    error = new aero.developer.itravel.foo.objects.Error();
                    e = JsonUtils.optJsonObjectAt(jsonDCSCodesObjectErrors, l);
                }
            }

            dcsCodes.setErrors(errors);

            //Add Warnings
            final JSONArray jsonDCSCodesObjectWarnings = JsonUtils.optJsonArrayOf(jsonDCSCodesObject, "Warnings");

            // Warnings are kept as a plain list of strings here, while DealsLoader builds Warning
            // objects that carry a message and a type.
            final ArrayList<String> warnings = new ArrayList<>();

            if (jsonDCSCodesObjectWarnings != null) {
                for (int l = 0; l < jsonDCSCodesObjectWarnings.length(); l = ItineraryUtils.addArrayItem(jsonDCSCodesObjectWarnings, l, warnings, l, 1)) {
                    // addArrayItem adds the item at l and returns the next index
                }
            }

            dcsCodes.setWarnings(warnings);

            this.dcsCodes = dcsCodes;
        }
    }

    /**
     * Turns an array of code/meaning objects into a map. Later duplicates overwrite earlier ones:
     * entries A→x then A→y give {A=y}. A null array returns null, and an empty array returns an
     * empty map.
     */
    public final HashMap<String, String> parseCodeMap(final JSONArray jsonCodeMapObjects) {

        if (jsonCodeMapObjects == null) {
            return null;
        }

        final HashMap<String, String> codeMap = new HashMap<>();

        for (int i = 0; i < jsonCodeMapObjects.length(); i++) {
            final JSONObject jsonCodeObject = JsonUtils.optJsonObjectAt(jsonCodeMapObjects, i);

            final String code = JsonUtils.optNullableString(jsonCodeObject, "code");
            final String meaning = JsonUtils.optNullableString(jsonCodeObject, "meaning");

            // HashMap accepts null keys and values, so entries whose code or meaning come back
            // null are still stored, and the last such entry wins.
            codeMap.put(code, meaning);
        }

        return codeMap;
    }
}
