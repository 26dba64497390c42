/*
 * Reads org.json values without throwing: each helper returns a value or a fallback and swallows
 * parse and type exceptions. The fallbacks differ by helper (null, an empty container, -1, 0 or
 * false), and a few keys get special defaults. A caller must therefore know which helper it uses
 * to tell a missing value from a stored one.
 */
package app.booking.support;

import aero.developer.itravel.foo.objects.AllowedSsr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {

    private static final List<String> EMPTY_STRING_LIST = new ArrayList<>();

    public static JSONObject parseJsonObject(String dataString) {
        JSONObject jObj = null;
        if (dataString != null) {
            try {
                // A null string gives null. Any other text gives an empty object unless its first
                // value parses as an object, so "[1]" or malformed text yields {} rather than
                // null.
                jObj = new JSONObject();
                Object jObjCheck = new JSONTokener(dataString).nextValue();
                if (jObjCheck instanceof JSONObject) {
                    jObj = (JSONObject) jObjCheck;
                }
            } catch (Exception e) {
            }
        }
        return jObj;
    }

    public static JSONArray parseJsonArray(String dataString) {
        JSONArray jArr = null;
        if (dataString != null) {
            try {
                // Mirrors parseJsonObject: a null string gives null, and text such as "{}" or
                // malformed input gives an empty JSONArray.
                jArr = new JSONArray();
                Object jObjCheck = new JSONTokener(dataString).nextValue();
                if (jObjCheck instanceof JSONArray) {
                    jArr = (JSONArray) jObjCheck;
                }
            } catch (Exception e) {
            }
        }
        return jArr;
    }

    public static JSONObject optJsonObjectAt(JSONArray jsonArray, int location) {
        return jsonArray != null ? jsonArray.optJSONObject(location) : null;
    }

    public static JSONArray optJsonArrayAt(JSONArray jsonArray, int location) {
        return jsonArray != null ? jsonArray.optJSONArray(location) : null;
    }

    public static JSONObject optJsonObjectOf(JSONObject jsonObject, String key) {
        JSONObject jsonObjectHolder = null;
        if (jsonObject != null) {
            // A null object gives null and an absent key gives an empty object. A present value
            // that is not an object gives null from optJSONObject.
            jsonObjectHolder = new JSONObject();
            if (jsonObject.has(key)) {
                jsonObjectHolder = jsonObject.optJSONObject(key);
            }
        }
        return jsonObjectHolder;
    }

    public static JSONArray optJsonArrayOf(JSONObject jsonObject, String key) {
        JSONArray jsonArrayHolder = null;
        if (jsonObject != null) {
            jsonArrayHolder = new JSONArray();
            if (jsonObject.has(key)) {
                jsonArrayHolder = jsonObject.optJSONArray(key);
            } else if (key.equalsIgnoreCase("passengers")) {
                jsonArrayHolder = jsonObject.optJSONArray("passenger");
            }

        }
        return jsonArrayHolder;
    }

    public static String optStringAt(JSONArray jsonArray, int location) {
        return jsonArray != null ? jsonArray.optString(location) : null;
    }

    public static String optNullableString(JSONObject jsonObject, String key) {
        String stringHolder = null;
        // Both JSON null and an absent key give Java null instead of text.
        if (jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(key)) {
            stringHolder = jsonObject.optString(key);
        }
        return stringHolder;
    }

    /**
     * A null object or absent key gives -1. The value is read with optLong, so 2.9 returns 2 and
     * non-numeric text returns 0.
     */
    public static long optLong(JSONObject jsonObject, String key) {
        long longHolder = -1;
        if (jsonObject != null && jsonObject.has(key)) {
            longHolder = jsonObject.optLong(key);
        }
        return longHolder;
    }

    public static Boolean optBooleanOrDefault(JSONObject jsonObject, String key) {
        // An absent key gives false, except boarded, AllowBooking and checkedIn (in any case),
        // which default to true. A null object gives false. Present values go through optBoolean,
        // so the text "true" also counts as true.
        boolean booleanHolder = false;
        if (jsonObject != null) {
            if (jsonObject.has(key)) {
                booleanHolder = jsonObject.optBoolean(key);
            } else if (key.equalsIgnoreCase("boarded")) {
                booleanHolder = true;
            } else if (key.equalsIgnoreCase("AllowBooking")) {
                booleanHolder = true;
            } else if (key.equalsIgnoreCase("checkedIn")) {
                booleanHolder = true;
            }
        }
        return booleanHolder;
    }

    public static double optDoubleOf(JSONObject jsonObject, String key) {
        // A null object or absent key gives 0, which looks the same as a stored 0. A present
        // non-numeric value gives NaN from optDouble.
        double doubleHolder = 0;
        if (jsonObject != null && jsonObject.has(key)) {
            doubleHolder = jsonObject.optDouble(key);
        }
        return doubleHolder;
    }

    public static Map<String, String> optStringMap(JSONObject jsonObject, String key) {
        // Gives null for a null object and an empty map for an absent key. If reading the value or
        // an entry throws, the map keeps only the entries added before the failure.
        Map<String, String> mapHolder = null;
        if (jsonObject != null) {
            mapHolder = new HashMap<>();
            if (jsonObject.has(key)) {
                try {
                    JSONObject faresJsonObject = jsonObject.getJSONObject(key);
                    Iterator<String> fareKeys = faresJsonObject.keys();
                    while (fareKeys.hasNext()) {
                        String fareKey = fareKeys.next();
                        mapHolder.put(fareKey, faresJsonObject.getString(fareKey));
                    }
                } catch (JSONException jsonException) {
                }
            }
        }
        return mapHolder;
    }


    public static Map<String, AllowedSsr> optAllowedSsrMap(JSONObject jsonObject, String key) {
        Map<String, AllowedSsr> mapHolder = null;
        if (jsonObject != null) {
            mapHolder = new HashMap<>();
            if (jsonObject.has(key)) {
                try {
                    JSONObject faresJsonObject = jsonObject.getJSONObject(key);
                    Iterator<String> keys = faresJsonObject.keys();
                    while (keys.hasNext()) {
                        String keyStringHolder = keys.next();
                        // Each entry must be an object; the first one that is not ends the loop.
                        // Fields absent from an entry keep AllowedSsr's defaults.
                        JSONObject jsonObject1 = faresJsonObject.getJSONObject(keyStringHolder);
                        AllowedSsr anAllowedSsr = new AllowedSsr();

                        if (jsonObject1.has("ssrDescription")) {
                            anAllowedSsr.setSsrDescription(jsonObject1.getString("ssrDescription"));
                        }
                        if (jsonObject1.has("individualSsr")) {
                            anAllowedSsr.setIndividualSsr(jsonObject1.getBoolean("individualSsr"));
                        }
                        if (jsonObject1.has("groupName")) {
                            anAllowedSsr.setGroupName(jsonObject1.getString("groupName"));
                        }

                        mapHolder.put(keyStringHolder, anAllowedSsr);
                    }
                } catch (JSONException jsonException) {

                }

            }
        }
        return mapHolder;
    }

    public static String optIntString(JSONObject jsonObject, String key) {
        String stringHolder = null;
        if (jsonObject != null && jsonObject.has(key)) {
            // optInt truncates, so 4.7 becomes "4" and non-numeric text becomes "0". A null object
            // or absent key gives null.
            int intHolder = jsonObject.optInt(key);
            stringHolder = String.valueOf(intHolder);
        }
        return stringHolder;
    }

    public static List<String> toStringList(JSONArray jsonArray) {
        List<String> stringList = new ArrayList<>();
        // The array must not be null. Each element is added through toString, so the number 5
        // becomes "5".
        for (int index = 0; index < jsonArray.length(); ++index) {
            try {
                Object fieldValue = jsonArray.get(index);
                stringList.add(fieldValue.toString());
            } catch (JSONException jsonException) {
            }
        }
        return stringList;
    }

    public static int optIntAt(JSONArray jsonArray, int position) {
        // A null array gives -1, but an index out of range or a non-numeric element gives 0 from
        // optInt.
        return jsonArray != null ? jsonArray.optInt(position) : -1;
    }

    public static int optInt(JSONObject jsonObject, String key) {
        // -1 marks a null object or absent key; a present non-numeric value gives 0.
        int intHolder = -1;
        if (jsonObject != null && jsonObject.has(key)) {
            intHolder = jsonObject.optInt(key);
        }
        return intHolder;
    }

}
