package app.booking3;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "paramList" object of a payment post reply into a map of its keys and values. These
 * are the form fields posted to the payment page, in the order the JSON object iterates them.
 */
public class ParamListParser {

    /**
     * A null object gives an empty map.
     */
    public static Map<String, Object> parse(JSONObject paramList) throws JSONException {
        Map<String, Object> params = new HashMap<>();
        if (paramList != null) {
            Iterator<String> keys = paramList.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, paramList.get(key));
            }
        }
        return params;
    }
}
